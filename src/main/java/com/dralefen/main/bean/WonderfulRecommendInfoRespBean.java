/*
 * Response bean holding a list of WonderfulRecommendBean banner items; the list has a getter but
 * no setter.
 */
package com.dralefen.main.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class WonderfulRecommendInfoRespBean extends BaseRespBean {
    private List<WonderfulRecommendBean> lists;

    public List<WonderfulRecommendBean> getLists() {
        return lists;
    }
}
