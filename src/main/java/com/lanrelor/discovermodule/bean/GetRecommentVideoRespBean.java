/*
 * Response holding a list of RecommendVideo. No setter is declared, so getLists returns null
 * unless the field is written directly.
 */
package com.lanrelor.discovermodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

public class GetRecommentVideoRespBean extends BaseRespBean {
    private List<RecommendVideo> lists;

    public List<RecommendVideo> getLists() {
        return lists;
    }
}
