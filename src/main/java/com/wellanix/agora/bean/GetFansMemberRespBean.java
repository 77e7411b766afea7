package com.wellanix.agora.bean;

import java.util.List;

public class GetFansMemberRespBean {
    private List<Object> fans_list;
    private String week_top;

    public List<Object> getFans_list() {
        return fans_list;
    }

    public String getWeek_top() {
        return week_top;
    }
}
