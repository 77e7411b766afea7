/*
 * Carries one string, server_token, read through its getter.
 */
package com.fensafen.loginmodule.bean;

/**
 * 服务端下发的设备 token
 */
public class LoginTokenRespBean {
    private String server_token;

    public String getServer_token() { return server_token; }
}
