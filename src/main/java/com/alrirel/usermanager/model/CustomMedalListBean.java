/*
 * Wraps the medal list. It is null when absent, and MedalBean being Serializable keeps this class
 * serializable.
 */
package com.alrirel.usermanager.model;

import java.io.Serializable;
import java.util.List;

public class CustomMedalListBean implements java.io.Serializable {
    private List<MedalBean> data_list;

    public List<MedalBean> getData_list() {
        return data_list;
    }

}
