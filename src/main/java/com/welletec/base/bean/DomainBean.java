package com.welletec.base.bean;

import java.io.Serializable;

/**
 * Server addresses handed out when the current ones fail.
 */
public class DomainBean implements Serializable {
    private String api_url;
    private String statistics_url;

    public String getApi_url() {
        return api_url;
    }

    public String getStatistics_url() {
        return statistics_url;
    }

}
