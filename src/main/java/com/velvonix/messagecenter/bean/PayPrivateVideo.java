/*
 * Same shape as PayPrivatePhoto: one read-only balance_status string on top of BaseRespBean.
 */
package com.velvonix.messagecenter.bean;

import com.alrirel.usermanager.model.BaseRespBean;

public class PayPrivateVideo extends BaseRespBean {

    private String balance_status;

    public String getBalance_status() {
        return balance_status;
    }
}
