/*
 * Screen that sends one line of entered text to one of two user-info API calls, chosen by an int
 * mode from the launching intent. initEventAndData reads the hint and mode, initView sets the
 * title and hint and wires the button, and submit sends the request. onSaveInstanceState keeps the
 * hint and mode across recreation.
 */
package com.garlelix.userinfo.business.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.TopBarView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.SettingEventPoster;
import com.garlelix.userinfo.api.UserInfoApi;
import io.reactivex.disposables.Disposable;

public class InputWXOrQQActivity extends YRBaseActivity {

    /**
     * Intent and saved-state key for the optional hint shown in the input field.
     */
    public static final String EXTRA_HINT = StringDecoder.decode("");
    /**
     * Intent and saved-state key for the mode: 1 selects the nickname update, 2 the remark update.
     */
    public static final String EXTRA_TYPE = StringDecoder.decode("");

    private EditText inputView;
    private String hint;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_input_wx_or_qq;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        hint = getIntent().getStringExtra(EXTRA_HINT);
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        // Intent values other than 1 and 2, such as 0 or 3, fall back to 1, the nickname path.
        if (type != 1 && type != 2) {
            type = 1;
        }
        // Saved state, when present, overrides the intent so a recreated screen keeps its mode and
        // hint.
        if (savedInstanceState != null) {
            hint = savedInstanceState.getString(EXTRA_HINT);
            type = savedInstanceState.getInt(EXTRA_TYPE);
        }
        initView();
    }

    private void initView() {
        TopBarView mTopBarView = findViewById(R.id.top_bar_view);
        inputView = findViewById(R.id.et_number);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The two modes differ only in title and default hint; a non-empty hint from the caller
        // replaces the default in either mode.
        if (type == 1) {
            mTopBarView.setTitle(StringDecoder.decode(""));

            if (TextUtils.isEmpty(hint)) {
                inputView.setHint(StringDecoder.decode(""));
            } else {
                inputView.setHint(hint);
            }
        } else {
            mTopBarView.setTitle(StringDecoder.decode(""));

            if (TextUtils.isEmpty(hint)) {
                inputView.setHint(StringDecoder.decode(""));
            } else {
                inputView.setHint(hint);
            }
        }
    }

    private void submit() {
        String number = inputView.getText().toString();
        // Empty input stops here with a toast and sends no request.
        if (TextUtils.isEmpty(number)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }

        showLoadingView();

        // One observer serves both requests: success hides the loading view, shows the server
        // message, posts a settings refresh and closes the screen, while an error only hides the
        // loading view and leaves the screen open.
        SimpleObserver listener = new SimpleObserver<BaseNewRespBean>(this) {
            @Override
            public void handleResult(BaseNewRespBean data) {
                InputWXOrQQActivity.this.hideLoadingView();
                InputWXOrQQActivity.this.toastMessage(data.getMessage());
                SettingEventPoster.postRefreshSettingData();
                InputWXOrQQActivity.this.finish();
            }

            @Override
            public void handleException(Throwable e, String errorMsg, String errorMsg2) {
                InputWXOrQQActivity.this.hideLoadingView();

            }

        };

        // Mode 1 sends the text as the nickname and any other mode as the remark; both responses
        // pass through the new-response transformer first.
        if (1 == type) {
            UserInfoApi.updateUserNickname(number)
                    .map(ResponseTransformers.newRespTransformer())
                    .subscribe(listener);
            Disposable subscribedListener = (Disposable) listener;
        } else {
            UserInfoApi.updateUserRemark(number)
                    .map(ResponseTransformers.newRespTransformer())
                    .subscribe(listener);
            Disposable subscribedListener = (Disposable) listener;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_HINT, hint);
        outState.putInt(EXTRA_TYPE, type);
    }

}
