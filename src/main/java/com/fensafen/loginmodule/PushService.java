/*
 * Posts a new LoginSuccessEvent on the default EventBus; only subscribers registered at that
 * moment receive it.
 */
package com.fensafen.loginmodule;

import com.alrirel.usermanager.event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录成功（用户信息已保存）后通知各模块，消息中心收到后登录云信
 */
public class PushService {

    public static void init() {
        EventBus.getDefault().post(new LoginSuccessEvent());
    }
}
