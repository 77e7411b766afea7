/*
 * Holds one image string, code_img, read through its getter.
 */
package com.garvidor.pay.bean;

/**
 * 充值二维码信息
 */
public class ErCodeInfo {
    private String code_img;

    public String getCode_img() { return code_img; }
}
