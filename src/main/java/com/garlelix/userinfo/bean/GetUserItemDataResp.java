package com.garlelix.userinfo.bean;

import java.util.List;

public class GetUserItemDataResp {
    private List<UserItemData> user_lists;
    private String recommend_lists;

    public List<UserItemData> getUser_lists() {
        return user_lists;
    }

    public String getRecommend_lists() {
        return recommend_lists;
    }

}
