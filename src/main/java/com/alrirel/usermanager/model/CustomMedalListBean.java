package com.alrirel.usermanager.model;

import java.io.Serializable;
import java.util.List;

/**
 * The medals a notification says the user has just won.
 */
public class CustomMedalListBean implements Serializable {
    private List<MedalBean> data_list;

    public List<MedalBean> getData_list() {
        return data_list;
    }
}
