package com.garlelix.userinfo.bean;

import java.util.List;

public AboutDataBean getHtml() {
        return html;
    }

}
