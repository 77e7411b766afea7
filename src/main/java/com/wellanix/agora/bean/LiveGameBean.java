/*
 * Read-only set of six strings: scale, url, type, icon, sub_icon and title. Because type and scale
 * are text, any numeric or enum use needs parsing by the caller.
 */
package com.wellanix.agora.bean;


public class LiveGameBean {
    private String scale;

    public String getScale() {
        return scale;
    }
    private String url;

    public String getUrl() {
        return url;
    }
    private String type;

    public String getType() {
        return type;
    }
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
