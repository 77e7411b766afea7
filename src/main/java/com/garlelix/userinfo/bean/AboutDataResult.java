/*
 * Wraps the about-page data from getInitStart, whose html member holds an AboutDataBean.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class AboutDataResult {
    private AboutDataBean html;

    public AboutDataBean getHtml() {
        return html;
    }

}
