/*
 * Carries only the int login_gender, with a getter and no setter.
 */
package com.fensafen.loginmodule.bean;

/**
 * 提交性别后返回的登录性别
 */
public class SelectLoginGenderRespBean {
    private int login_gender;

    public int getLogin_gender() { return login_gender; }
}
