/*
 * Settings screen that routes every row and switch click through one handler, asks its presenter
 * for the user's profile on start, and redraws switches and labels when the presenter returns it.
 * State lives in three places: the cached UserDataBean from showUserData, the selected flag on
 * each switch ImageView, and local preferences (VibrateSettings, PromoPrefs). A contact-switch
 * change goes through the presenter and is shown only when it calls updateContactStatus back after
 * the server accepts it. The sound and popup switches flip locally at once. Clicks that read
 * userData expect showUserData to have run first.
 */
package com.garlelix.userinfo.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.gartatia.tool.ToastUtils;
import com.app.base.AppInitManager;
import com.welletec.base.utils.PromoPrefs;
import com.welletec.base.mvp.YRBaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.calvelix.network.NetworkClient;
import com.gartatia.tool.AppUtils;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.dialog.InputDialog;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.bean.UserDataBean;
import com.garlelix.userinfo.utils.VibrateSettings;

/**
 * @description 设置Activity
 */
public class SettingActivity extends YRBaseActivity<SettingContract> implements SettingView, View.OnClickListener {

    private ImageView contactSwitch;
    private ImageView shockSwitch;     //声音震动
    private ImageView imWindowSwitch;  //弹窗开关
    TextView versionText;      //版本号

    LinearLayout contactLayout;
    LinearLayout newVersionLayout;
    TextView weiBindState;
    TextView qqBindState;
    TextView mobileText;
    TextView crashDisplay;

    LinearLayout managerUrlLayout;

    /**
     * Last profile passed to showUserData. It stays null until then, and updateContactStatus
     * writes the new contact flag back into it.
     */
    private UserDataBean userData;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views are bound before loading starts because showUserData writes into them.
        initView();
        mPresenter.loadUserData();
    }

    private void initView() {
        contactSwitch = findViewById(R.id.switch_im);
        shockSwitch = findViewById(R.id.shock_switch_im);
        versionText = findViewById(R.id.version_text);

        contactLayout = findViewById(R.id.contact_layout);
        weiBindState = findViewById(R.id.wei_bind_state);
        qqBindState = findViewById(R.id.qq_bind_state);
        mobileText = findViewById(R.id.mobile_text);
        crashDisplay = findViewById(R.id.crash_display);
        newVersionLayout = findViewById(R.id.ll_new_version);
        imWindowSwitch = findViewById(R.id.im_window_switch);
        managerUrlLayout = findViewById(R.id.manager_url_setting);


        contactSwitch.setOnClickListener(this);
        shockSwitch.setOnClickListener(this);
        imWindowSwitch.setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_crash).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.setting_exit_current).setOnClickListener(this);
        findViewById(R.id.youngmodule_ll).setOnClickListener(this);
        findViewById(R.id.qq_number_bind).setOnClickListener(this);
        findViewById(R.id.wei_number_bind).setOnClickListener(this);
        findViewById(R.id.blacklist_ll).setOnClickListener(this);
        findViewById(R.id.manager_url_setting).setOnClickListener(this);
        String versionName = AppUtils.getVersionName(this);
        versionText.setText(versionName);
        // The cache size falls back to empty text if CacheUtil throws, so the screen still opens.
        String size = "";
        try {
            size = CacheUtil.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
        crashDisplay.setText(size);
        // When a newer build is known, the new-version row is shown in place of the plain version
        // text.
        if (AppInitManager.getInstance().hasNewVersion()) {
            newVersionLayout.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.GONE);
        }

        // The popup switch starts from the stored local preference, not from server data.
        imWindowSwitch.setSelected(PromoPrefs.isSplashEnabled(mContext));

        //debug环境，把修改API地址的按钮展示出来
        if (AppInitManager.getInstance().isDebugMode()) {
            managerUrlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateContactStatus(boolean isOpen) {
        // Contact status is kept as 1 for open and 2 for closed, the same codes the presenter
        // sends to the server; for example, isOpen=false stores 2.
        int status = isOpen ? 1 : 2;
        userData.setContact_status(status);
        contactSwitch.setSelected(isOpen);
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in initView, chosen by view id.
        int i = view.getId();
        if (i == R.id.setting_password) {
            String password="";
            String emailStatus="";
            String phone ="";
            // Without a profile, the account-safety screen opens with empty phone and status
            // arguments; each status argument is filled only when its bind flag equals 1.
            if (null != userData) {
                phone = userData.getMobile();
                if (userData.getWechat_bind_status() == 1) {
                    emailStatus = StringDecoder.decode("");
                }
                if (userData.getQq_bind_status() == 1) {
                    password = StringDecoder.decode("");
                }
            }
            UserInfoNavigator.openAccountSafe(mContext, phone, emailStatus, password);
        } else if (i == R.id.switch_im) {
            // Requests the opposite of the stored status: a stored 2 leads to a request to open.
            // The switch is not changed here, but in updateContactStatus once the presenter
            // reports success.
            boolean contactOpen = 1 == userData.getContact_status();
            mPresenter.updateContactStatus(!contactOpen);

        } else if (i == R.id.wei_number_bind) {
            // The trailing code picks the account kind: 1 goes with the getWechat value and 2 with
            // the getQq value.
            UserInfoNavigator.openInputWXOrQQ(mContext, userData.getWechat(), 1);

        } else if (i == R.id.qq_number_bind) {
            UserInfoNavigator.openInputWXOrQQ(mContext, userData.getQq(), 2);

        } else if (i == R.id.shock_switch_im) {
            // The IM notification toggle, the switch state and the stored vibrate flag change
            // together, so showUserData later reads back the same value.
            if (shockSwitch.isSelected()) { // 关闭声音震动
                NIMClient.toggleNotification(false);
                shockSwitch.setSelected(false);
                VibrateSettings.setVibrateEnabled(mContext, false);
            } else {
                NIMClient.toggleNotification(true); // 打开声音震动
                shockSwitch.setSelected(true);
                VibrateSettings.setVibrateEnabled(mContext, true);
            }
        } else if (i == R.id.im_window_switch) {
            // Changes only the local PromoPrefs flag that initView reads when the screen opens.
            if (imWindowSwitch.isSelected()) { // 关闭弹窗
                imWindowSwitch.setSelected(false);
                PromoPrefs.setSplashEnabled(mContext, false);
            } else {
                imWindowSwitch.setSelected(true);
                PromoPrefs.setSplashEnabled(mContext, true);
            }
        } else if (i == R.id.youngmodule_ll) {
            UserInfoNavigator.openYoungPeople(mContext);

        } else if (i == R.id.blacklist_ll) {
            UserInfoNavigator.openIdBlacklist(mContext);

        } else if (i == R.id.check_version) {
            mPresenter.checkVersion();

        } else if (i == R.id.setting_crash) {
            // Clearing the cache asks first; only the positive button clears it, and the negative
            // button does nothing.
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
            builder.setTitle(StringDecoder.decode(""));
            builder.setGravity(Gravity.CENTER);
            builder.setMessage(StringDecoder.decode(""));
            builder.setPositiveText(StringDecoder.decode(""));
            builder.setListener(new CommonDialog.DialogClickListener() {
                @Override
                public void onPosClick() {
                    CacheUtil.clearAllCache(SettingActivity.this);
                    // The size label is reset after clearing because the size read in initView is
                    // now stale.
                    crashDisplay.setText(StringDecoder.decode(""));
                    ToastUtils.showToast(SettingActivity.this.mContext, "");

                }

                @Override
                public void onNegClick() {
                }
            });

            builder.build().show();
        } else if (i == R.id.setting_about) {
            UserInfoNavigator.openSettingAbout(mContext);
        } else if (i == R.id.setting_exit_current) {
            mPresenter.logout();

        } else if (i == R.id.manager_url_setting) {
            // The entered text is sent to NetworkClient as the new server address when confirmed;
            // the left button does nothing. This row is made visible in debug mode.
            InputDialog.Builder inputBuilder = new InputDialog.Builder(mContext);
            inputBuilder.setTitle(StringDecoder.decode(""));
            inputBuilder.setHint(StringDecoder.decode(""));
            inputBuilder.setCancelable(true);
            inputBuilder.setEditable(true);
            inputBuilder.setDefaultValue(StringDecoder.decode(""));
            inputBuilder.setListener(new InputDialog.InputListener() {
                @Override
                public void onConfirm(String text) {
                    NetworkClient.getInstance().setServerUrl(text, StringDecoder.decode(""));
                }

                @Override
                public void OnLeftClickListener() {

                }
            });
            inputBuilder.build().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter reloads the profile here only if a refresh event arrived since the last
        // resume.
        mPresenter.onResume();
    }

    @Override
    protected SettingContract initPresenter() {
        // The presenter receives this activity both as its context and as its view.
        return new SettingPresenter(this, this);
    }

    @Override
    public void showUserData(final UserDataBean userData) {
        // The profile is stored before rendering, so later clicks use the newest data.
        this.userData = userData;

        if (VibrateSettings.isVibrateEnabled(mContext)) {
            shockSwitch.setSelected(true);
        } else {
            shockSwitch.setSelected(false);
        }
        // The contact switch and the two bind rows appear only when gender equals 2. Otherwise the
        // whole block is hidden, and its switch and labels keep whatever they last showed.
        if (userData.getGender() == 2) {
            contactLayout.setVisibility(View.VISIBLE);

            if (userData.getContact_status() == 1) {
                contactSwitch.setSelected(true);
            } else {
                contactSwitch.setSelected(false);
            }

            // An empty or null value counts as unbound, and the label's selected state follows it.
            if (TextUtils.isEmpty(userData.getWechat())) {
                weiBindState.setText(StringDecoder.decode(""));
                weiBindState.setSelected(false);
            } else {
                weiBindState.setText(StringDecoder.decode(""));
                weiBindState.setSelected(true);
            }

            if (TextUtils.isEmpty(userData.getQq())) {
                qqBindState.setText(StringDecoder.decode(""));
                qqBindState.setSelected(false);
            } else {
                qqBindState.setText(StringDecoder.decode(""));
                qqBindState.setSelected(true);
            }
        } else {
            contactLayout.setVisibility(View.GONE);
        }
        // The mobile row shows the number itself when one is present, otherwise a fixed label with
        // selected set to false.
        if (TextUtils.isEmpty(userData.getMobile())) {
            mobileText.setText(StringDecoder.decode(""));
            mobileText.setSelected(false);
        } else {
            mobileText.setText(userData.getMobile());
            mobileText.setSelected(true);
        }
    }

}
