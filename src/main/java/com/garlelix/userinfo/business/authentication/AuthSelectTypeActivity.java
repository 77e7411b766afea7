/*
 * Offers a choice between a live path and a friend path for the auth type passed in the launching
 * intent, with an agreement checkbox and a link to the agreement page. When the intent carries no
 * auth type, a BindPhoneDialog is shown at start, and the screen finishes when that dialog is
 * dismissed. The agreed flag, toggled by the checkbox, decides for both rows whether the navigator
 * opens the next screen or a toast is shown.
 */
package com.garlelix.userinfo.business.authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.dialog.BindPhoneDialog;
import com.welletec.base.utils.SchemeRouter;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;

public class AuthSelectTypeActivity extends YRBaseActivity implements View.OnClickListener {

    private RelativeLayout liveLayout;
    private RelativeLayout friendLayout;
    private ImageView agreementCheck;
    private TextView agreementText;
    /**
     * Read from the launching intent and passed on unchanged to either next screen.
     */
    private String authType;
    /**
     * Starts false and flips on each checkbox tap; the checkbox image is swapped to match.
     */
    private boolean agreed;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_auth_select_type;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        authType = getIntent().getStringExtra(StringDecoder.decode(""));
        liveLayout =  findViewById(R.id.rl_live);
        friendLayout =  findViewById(R.id.rl_friend);
        agreementCheck = findViewById(R.id.iv_agreement);
        agreementText = findViewById(R.id.tv_agreement);

        liveLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // This initial image is the one the toggle sets when agreed becomes false.
        agreementCheck.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_y);

        // For a missing or empty auth type, any way of dismissing the dialog closes this screen.
        if (TextUtils.isEmpty(authType)) {
            Dialog dialog = new BindPhoneDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_friend) {
            if (!agreed) {
                UserInfoNavigator.openAuthentication(mContext, authType);
            }else {
                toastMessage(StringDecoder.decode(""));
            }

        } else if (id == R.id.rl_live) {
            if (!agreed) {
                UserInfoNavigator.openAuthLive((Context) mContext, authType);
            }else {
                toastMessage(StringDecoder.decode(""));
            }

        } else if (id == R.id.iv_agreement) {
            agreed = !agreed;
            if (agreed) {
                agreementCheck.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_n);
            } else {
                agreementCheck.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_y);
            }
        } else if (id == R.id.tv_agreement) {
            // The agreement page address is the app's base URL with a fixed path appended, opened
            // through SchemeRouter.
            String url = AppInitManager.getInstance().getBaseUrl() + StringDecoder.decode("");
            SchemeRouter.route(mContext, url);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
