/*
 * Holds a single url string behind a read-only getter, null until filled.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class VerifyBean {
    private String url;

    public String getUrl() {
        return url;
    }

}
