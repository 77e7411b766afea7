package com.alrirel.usermanager.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
}
