/*
 * Immutable: code is final and set once in the constructor.
 */
package com.alrirel.usermanager.event;

/**
 * 微信授权绑定返回的 code
 */
public class WeChatBindEvent {
    public final String code;

    public WeChatBindEvent(String code) {
        this.code = code;
    }
}
