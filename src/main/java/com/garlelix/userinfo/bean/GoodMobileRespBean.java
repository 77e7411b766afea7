/*
 * Wraps a list of GoodMobileBean items behind one getter, null until filled from outside.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GoodMobileRespBean {
    private List<GoodMobileBean> list;

    public List<GoodMobileBean> getList() {
        return list;
    }

}
