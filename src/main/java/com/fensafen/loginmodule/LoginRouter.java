/*
 * Builds an intent for each target page and starts it with NEW_TASK and CLEAR_TASK, so the target
 * becomes the only page in a fresh task and the splash or login pages behind it are gone. NEW_TASK
 * also lets a non-activity context start it.
 */
package com.fensafen.loginmodule;

import android.content.Context;
import android.content.Intent;

import com.fensafen.loginmodule.business.sexchoose.SexChooseActivity;
import com.fensafen.loginmodule.ui.login.LoginActivity;

/**
 * 登录模块的页面跳转：首页、完善资料（选择性别）、登录页
 */
public class LoginRouter {

    /**
     * 进入首页，清掉启动/登录页
     */
    public static void toHome(Context context) {
        // the shell's MainActivity, named so that this module builds without it
        Intent intent = new Intent().setClassName(context, "com.dralefen.MainActivity");
        // The target is given by name only. If no activity with that name is registered,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入完善资料（选择性别）页
     */
    public static void toPerfectInfo(Context context) {
        // Both extras are then put as null, so the page reads null for the nickname and the
        // avatar.
        toPerfectInfo(context, null, null);
    }

    /**
     * 进入完善资料页，带上第三方账号的昵称和头像
     */
    public static void toPerfectInfo(Context context, String nickname, String avatar) {
        Intent intent = new Intent(context, SexChooseActivity.class);
        intent.putExtra(SexChooseActivity.EXTRA_NICKNAME, nickname);
        intent.putExtra(SexChooseActivity.EXTRA_AVATAR_PATH, avatar);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入登录页
     */
    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Clearing the task here means back from the login page leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
