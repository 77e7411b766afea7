/*
 * Offers two type verifications: personal, confirmed through an AuthTypeDialog, and union, whose
 * text is collected by AuthTypeUnionActivity. Both end in submitAuthType, which sends the type (1
 * for personal, 2 for union) together with unionContent. On success it shows a dialog whose
 * dismissal finishes the screen. The union text comes back through onActivityResult with request
 * code 1 and is stored in the field before the submit reads it.
 */
package com.garlelix.userinfo.business.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.business.authentication.preview.AuthTypeDialog;
import com.garlelix.userinfo.business.authentication.preview.AuthenticationSuccessDialog;

public class AuthTypeActivity extends YRBaseActivity {

    /**
     * Union text returned by AuthTypeUnionActivity; a personal submission sends whatever this
     * holds, which is empty unless a union text was stored earlier.
     */
    private String unionContent = "";
    private AuthTypeDialog typeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_type;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.ll_personage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人认证
                if (typeDialog == null) {
                    typeDialog = new AuthTypeDialog(mContext);
                }
                typeDialog.setOnOkClickListener(new AuthTypeDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        submitAuthType(1);
                    }
                });
                typeDialog.show();
            }
        });
        findViewById(R.id.ll_union).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 公会认证
                Intent intent = new Intent(mContext, AuthTypeUnionActivity.class);
                // Request code 1 is the value onActivityResult checks before it reads the union
                // text.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Both callbacks hide the loading view. On failure the server message is toasted; on success a
     * dialog is shown that finishes this screen when dismissed.
     */
    public void submitAuthType(int type) {
        showLoadingView();
        UserInfoApi.sendGift(type, unionContent)
                .map(ResponseTransformers.<Void>dataTransformer())
                .subscribe(new SimpleObserver<Void>(this) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(Void data) {
                        hideLoadingView();
                        AuthenticationSuccessDialog dialog = new AuthenticationSuccessDialog(AuthTypeActivity.this.mContext, StringDecoder.decode(""), StringDecoder.decode(""));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any returned intent that has the extra with non-empty text
        // submits type 2, while a return without data does nothing.
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra(StringDecoder.decode(""))) {
                    // Stored in the field first, because submitAuthType reads unionContent instead
                    // of taking it as a parameter.
                    unionContent = data.getStringExtra(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(unionContent)) {
                        submitAuthType(2);
                    }
                }
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
