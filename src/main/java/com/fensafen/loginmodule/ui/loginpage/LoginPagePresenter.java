/*
 * Feeds the server-environment page. init shows the module list from AppInitManager and the stored
 * server address; saveServerUrl stores a new address, shows it, and toasts a message from
 * resources.
 */
package com.fensafen.loginmodule.ui.loginpage;

import android.content.Context;

import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.config.ModuleConfig;
import com.welletec.base.config.PreferenceHelper;
import com.mkbb.bbkm.R;

import java.util.List;

public class LoginPagePresenter extends BaseMvpPresenter<LoginPageView> implements LoginPageController {

    public LoginPagePresenter(Context context, LoginPageView view) {
        super(context, view);
    }

    @Override
    public void init() {
        List<ModuleConfig> category = AppInitManager.getInstance().getModules();
        mView.showEnvironments(category);
        // Neither getString nor putString takes a key, so both read and write one fixed entry; the
        // value init shows is whatever saveServerUrl last stored.
        String url = PreferenceHelper.getString(mContext);
        mView.showServerUrl(url);
    }

    @Override
    public void saveServerUrl(String url) {
        PreferenceHelper.putString(mContext, url);
        mView.showServerUrl(url);
        mView.toastMessage(mContext.getString(R.string.login_change_url_need_reboot_app));
    }

}
