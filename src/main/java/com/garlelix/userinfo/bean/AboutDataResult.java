package com.garlelix.userinfo.bean;

import java.util.List;

public class AboutDataResult {
    private String html;

    public String getHtml() {
        return html;
    }

}
