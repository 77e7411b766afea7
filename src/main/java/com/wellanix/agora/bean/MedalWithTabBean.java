/*
 * Pairs a tab name with a list of MedalBean taken from the user-manager model package.
 */
package com.wellanix.agora.bean;

import com.alrirel.usermanager.model.MedalBean;

import java.util.List;

public class MedalWithTabBean {
    private String name;
    private List<MedalBean> list;

    public String getName() {
        return name;
    }

    public List<MedalBean> getList() {
        return list;
    }
}
