package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Switches of the web pages offered beside payment.
 */
public class H5WebConfig implements Serializable {
    private int open_wechat_officialAccounts;

    public int getOpen_wechat_officialAccounts() {
        return open_wechat_officialAccounts;
    }

}
