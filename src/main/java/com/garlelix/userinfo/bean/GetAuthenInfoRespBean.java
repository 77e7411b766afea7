/*
 * Holds the verification overview from getGoddessAuthInfo as int status codes and remark strings.
 * Four checks (goddess_auth_video, goddess_auth_image, call_image and call_video) each pair a
 * status with a remark, while realname, join and goddess have a status only.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetAuthenInfoRespBean {
    /**
     * An int field never set reads 0 and a String field reads null, so on this bean a 0 status
     * cannot be told apart from an absent one.
     */
    private int realname_status;
    private int join_status;
    private int goddess_status;
    private int goddess_auth_video_status;
    private int call_image_status;
    private int goddess_auth_image_status;
    private int call_video_status;
    private String goddess_auth_video_remark;
    private String call_image_remark;
    private String call_video_remark;
    private String goddess_auth_image_remark;

    public int getRealname_status() {
        return realname_status;
    }

    public int getJoin_status() {
        return join_status;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getGoddess_auth_video_status() {
        return goddess_auth_video_status;
    }

    public int getCall_image_status() {
        return call_image_status;
    }

    public int getGoddess_auth_image_status() {
        return goddess_auth_image_status;
    }

    public int getCall_video_status() {
        return call_video_status;
    }

    public String getGoddess_auth_video_remark() {
        return goddess_auth_video_remark;
    }

    public String getCall_image_remark() {
        return call_image_remark;
    }

    public String getCall_video_remark() {
        return call_video_remark;
    }

    public String getGoddess_auth_image_remark() {
        return goddess_auth_image_remark;
    }

}
