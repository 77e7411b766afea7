/*
 * Holds two string identifiers, id and fid, each with a getter and no setter.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GoodMobileBean {
    private String id;

    public String getId() {
        return id;
    }

    private String fid;

    public String getFid() {
        return fid;
    }

}
