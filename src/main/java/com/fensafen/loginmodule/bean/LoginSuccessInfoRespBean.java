/*
 * Read-only holder of a successful login's user data: the user id, mobile and profile fields,
 * access_token and authorization, the yunxin_accid and yunxin_token pair, and int status fields
 * for vip, recharge, profile completion, gender and roles. There are getters only, so callers
 * cannot change a value once the object is built.
 */
package com.fensafen.loginmodule.bean;

/**
 * 登录成功返回的用户信息
 */
public class LoginSuccessInfoRespBean {
    private String user_id;
    private String mobile;
    private String nickname;
    private String avatar;
    private String access_token;
    private String authorization;
    private String yunxin_accid;
    private String yunxin_token;
    private int is_vip;
    private int is_vip_recharge;
    private int is_recharge;
    private int perfect_info_status;
    private int gender;
    private int user_roles;
    /**
     * Spelled isFistCalls, unlike the snake-case fields around it; its getter keeps that spelling.
     */
    private int isFistCalls;

    public String getUser_id() { return user_id; }
    public String getMobile() { return mobile; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getAccess_token() { return access_token; }
    public String getAuthorization() { return authorization; }
    public String getYunxin_accid() { return yunxin_accid; }
    public String getYunxin_token() { return yunxin_token; }
    public int getIs_vip() { return is_vip; }
    public int getIs_vip_recharge() { return is_vip_recharge; }
    public int getIs_recharge() { return is_recharge; }
    public int getPerfect_info_status() { return perfect_info_status; }
    public int getGender() { return gender; }
    public int getUser_roles() { return user_roles; }
    public int getIsFistCalls() { return isFistCalls; }
}
