/*
 * Response carrying one balance status string, null until setBalance_status is called.
 */
package com.lanrelor.discovermodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;

public class GetSmallPayRespBean extends BaseRespBean {
    private String balance_status;

    public String getBalance_status() {
        return balance_status;
    }

    public void setBalance_status(String balance_status) {
        this.balance_status = balance_status;
    }
}
