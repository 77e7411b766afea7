/*
 * Screen for editing the fan-club name: the field is focused and the keyboard is asked to show on
 * open. Tapping the top bar's text menu sends non-empty text to
 * AnchorFightingService.modifyFansName, toasts the server message and closes on code 200. The
 * screen also closes right after the request is started, and when the text is empty no request is
 * sent.
 */
package com.wellanix.agora.business.mylive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.TopBarView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class ModifyActivity extends YRBaseActivity {

    private TopBarView topBarView;
    private EditText contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_modify;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceBundle) {
        topBarView=findViewById(R.id.title_layout);
        contentView=findViewById(R.id.et_content);

        topBarView.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {

                // Empty input skips the network call, and the screen still closes below.
                if (!TextUtils.isEmpty(contentView.getText().toString()))
                {
                    AnchorFightingService.modifyFansName(contentView.getText().toString()).subscribe(new Observer<BaseNewRespBean<Void>>() {
                        @Override
                        public void onNext(@NotNull BaseNewRespBean<Void> baseNewRespBean) {
                            toastMessage(baseNewRespBean.getMessage());
                            // Only code 200 closes the screen from the callback; any other code
                            // just toasts the server message.
                            if (baseNewRespBean.getCode()==200)
                            {
                                finish();
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            e.printStackTrace();
                            // Failures show one fixed decoded toast instead of the exception's
                            // text.
                            toastMessage(StringDecoder.decode(""));
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable disposable) {

                        }
                    });
                }
                // This runs straight after subscribe returns, whether or not a request was made.
                finish();
            }

            @Override
            public void onClickImageMenu() {

            }
        });

        // Focus has to be on the field for SOFT_INPUT_STATE_VISIBLE to open the keyboard on it.
        contentView.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the base class receives null.
        return null;
    }
}
