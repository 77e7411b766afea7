/*
 * Shows the other party's details after a call, parsed by Gson from a JSON string extra, and lets
 * the user submit a remark or open a complaint route for that user. initEventAndData binds views
 * first and then data, and onNewIntent binds again, so a reused instance shows the newest call's
 * details. Both actions read the user id from infoData, which is filled by the latest bind. The
 * remark is sent through MsgApi.setRemark, which shows the loading view until a response or error
 * arrives. No presenter is used.
 */
package com.wellanix.agora.business.hangup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.google.gson.Gson;
import com.velvonix.messagecenter.api.MsgApi;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HangUpCallInInfoActivity extends YRBaseActivity implements View.OnClickListener {
    public static final String EXTRA_INFO = StringDecoder.decode("");
    private InfoData infoData;
    private ImageView avatarImage;
    private ImageView titleBackImage;
    private TextView contentEdit;
    private TextView nicknameText;
    private TextView durationText;
    private TextView goldText;
    private TextView goldNameText;

    /**
     * Parsing and display run inside one try block, so an exception stops the remaining fields
     * from being set and is only printed.
     */
    private void bindData() {
        try {
            Intent intent = getIntent();
            String info = intent.getStringExtra(EXTRA_INFO);
            Gson gson = new Gson();
            infoData = gson.fromJson(info, InfoData.class);
            // finish() only requests closing; the code after it in this block still runs.
            if (infoData == null) {
                finish();
            }
            ImageLoader.displayImage(mContext, infoData.getAvatar(), avatarImage);
            nicknameText.setText(infoData.getNickname());
            durationText.setText(infoData.getDuration());
            goldText.setText(infoData.getGold());
            goldNameText.setText(infoData.getGold_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_chat_service_comment_in;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        bindData();
    }

    public void initView() {
        avatarImage = findViewById(R.id.avatar);
        contentEdit = findViewById(R.id.et_content);
        nicknameText = findViewById(R.id.nickname);
        durationText = findViewById(R.id.duration);
        goldText = findViewById(R.id.gold);
        goldNameText = findViewById(R.id.gold_name);
        titleBackImage = findViewById(R.id.title_back);
        titleBackImage.setOnClickListener(this);
        findViewById(R.id.complaint).setOnClickListener(this);
        findViewById(R.id.tv_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.complaint) {
            // Passes the user id from the last parsed infoData, as a string, to the complaint
            // route.
            Navigator.openRouteWithValue(this, String.valueOf(infoData.getUser_id()));
        } else if (v.getId() == R.id.tv_btn_confirm) {
            showLoadingView();
            String remark =  contentEdit.getText().toString();
            // The remark is read from the text view at tap time, so an empty field sends an empty
            // remark.
            MsgApi.setRemark(String.valueOf(infoData.getUser_id()), remark).subscribe(new Observer<BaseNewRespBean<Void>>() {
                @Override
                public void onNext(BaseNewRespBean<Void> voidBaseNewRespBean) {
                    // Success hides the loading view and shows the server's message as a toast
                    // when a response body is present.
                    hideLoadingView();
                    if (voidBaseNewRespBean != null) {
                        toastMessage(voidBaseNewRespBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingView();
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
