/*
 * Gathers the places the login presenters send the user after a login reply, and forwards each one
 * to LoginRouter. There are two names each for home, the gender page, and the gender page with
 * third-party nickname and avatar. Account choice goes to the login page's chooser.
 */
package com.fensafen.loginmodule;

import android.content.Context;

import com.fensafen.loginmodule.bean.LoginAccountListRespBean;
import com.fensafen.loginmodule.ui.login.LoginActivity;

import java.util.List;

/**
 * 登录成功后的去向，两个登录 presenter 共用（名称不同，去向相同）
 */
public class ConfigService {

    public static void openHome(Context context) {
        LoginRouter.toHome(context);
    }

    public static void navigateHome(Context context) {
        LoginRouter.toHome(context);
    }

    /**
     * The gender page is the perfect-info page, so both go to SexChooseActivity.
     */
    public static void openSelectGender(Context context) {
        LoginRouter.toPerfectInfo(context);
    }

    public static void navigateToPerfectInfo(Context context) {
        LoginRouter.toPerfectInfo(context);
    }

    /**
     * The nickname and avatar are passed through unchanged and may be null.
     */
    public static void openPerfectInfo(Context context, String nickname, String avatar) {
        LoginRouter.toPerfectInfo(context, nickname, avatar);
    }

    public static void navigateToProfile(Context context, String nickname, String avatar) {
        LoginRouter.toPerfectInfo(context, nickname, avatar);
    }

    /**
     * 设备下有多个账号：在登录页上选择其一
     */
    public static void openSelectAccount(Context context, List<LoginAccountListRespBean.UserListBean> accounts) {
        // The chooser only appears when the context is a LoginActivity; any other context does
        // nothing.
        if (context instanceof LoginActivity) {
            ((LoginActivity) context).showAccountChooser(accounts);
        }
    }

    public static void selectAccount(Context context, List<LoginAccountListRespBean.UserListBean> accounts) {
        openSelectAccount(context, accounts);
    }
}
