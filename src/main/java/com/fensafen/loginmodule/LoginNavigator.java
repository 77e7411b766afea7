/*
 * Delegates to LoginRouter.toHome, which clears the task before opening home.
 */
package com.fensafen.loginmodule;

import android.content.Context;

/**
 * 完善资料后的跳转
 */
public class LoginNavigator {

    public static void navigateToMain(Context context) {
        LoginRouter.toHome(context);
    }
}
