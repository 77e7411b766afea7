/*
 * Immutable: code is final and set once in the constructor.
 */
package com.alrirel.usermanager.event;

/**
 * 微信授权登录返回的 code
 */
public class WeChatLoginEvent {
    public final String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }
}
