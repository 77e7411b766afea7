/*
 * Decides at launch whether to show a privacy consent dialog, then posts an init event, sets up
 * analytics with a resolved channel and checks a permission before handing off to the presenter.
 * The presenter later routes to the next screen. If the user declines consent, the refusal is
 * reported to the analytics SDK and the screen closes without launching.
 */
package com.fensafen.loginmodule.business.launch;

import android.os.Bundle;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.bean.AppInitEvent;
import com.welletec.base.mvp.AppUtil;
import com.welletec.base.utils.PromoPrefs;
import com.welletec.base.presenter.permission.PermissionRequester;
import com.fensafen.loginmodule.BaseLoginActivity;
import com.fensafen.loginmodule.util.PrivacyDialog;
import com.fensafen.loginmodule.util.ProtocolSpUtil;
import com.mkbb.bbkm.R;
import com.gartatia.tool.AppUtils2;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class LaunchActivity extends BaseLoginActivity<LaunchPresenter> implements LaunchView {

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // When AppUtil already tracks three or more activities, this screen closes at once and
        // none of the launch flow runs.
        if (AppUtil.getActivities().size() >= 3) {
            finish();
            return;
        }

        // The dialog appears only when the init manager requires consent and no stored agreement
        // exists; every other case goes straight to the launch flow.
        if (AppInitManager.getInstance().needsPrivacyConsent()) {
            if (!ProtocolSpUtil.isPrivacyAgreed(mContext)) {
                showPrivacyDialog();
            } else {
                launchAppFlow();
            }
        } else {
            launchAppFlow();
        }
    }


    /**
     * Agreeing stores the flag before launching, so later starts skip the dialog. Cancelling
     * reports a refused grant and finishes without launching.
     */
    public void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(mContext);
        dialog.setOnActionListener(new PrivacyDialog.OnActionListener() {
            @Override
            public void onAgree() {
                ProtocolSpUtil.setPrivacyAgreed(mContext);
                launchAppFlow();
            }

            @Override
            public void onCancel() {
                UMConfigure.submitPolicyGrantResult(getApplicationContext(), false);
                finish();
            }
        });
        dialog.show();
    }


    private void launchAppFlow() {
        // The init event is posted and the announced mark set only while the promo dialog is not
        // recorded as dismissed.
        if(!PromoPrefs.isDialogDismissed(mContext)){
            EventBus.getDefault().post(new AppInitEvent());
            PromoPrefs.markAnnounced(mContext);
        }
        // The channel is resolved before analytics is initialised, so analytics receives the
        // resolved value rather than the raw one.
        String channel = AppUtils2.resolveChannel(LaunchActivity.this, AppInitManager.getInstance().getChannel());
        AppInitManager.getInstance().initUmeng(channel);

        // 申请权限
        PermissionRequester requester = new PermissionRequester(mContext);
        // Both branches end in startWithDelay. The request callback runs whatever the grant result
        // is and only passes a shorter delay argument, 200 instead of 1000.
        if (requester.isGranted(StringDecoder.decode(""))) {
            mPresenter.startWithDelay(1000);
        } else {
            requester.request(new String[]{StringDecoder.decode("")})
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            mPresenter.startWithDelay(200);
                        }
                    });
        }


        // When this activity is not the task root it finishes here, after the permission check and
        // the presenter call have already been started.
        if (!isTaskRoot()) {
            finish();
        }
    }

    /**
     * The empty body keeps the back key from closing the launch screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected LaunchPresenter initPresenter() {
        // The activity serves as both the context and the view.
        return new LaunchPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_launch;
    }
}
