package com.wellanix.agora.bean;

import java.util.List;

public class LiveGameBean {
    private String icon;
    private String sub_icon;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getSub_icon() {
        return sub_icon;
    }

    public String getTitle() {
        return title;
    }
}
