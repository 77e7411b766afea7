/*
 * Holds the parsed account list reply: a total and the accounts, each one a uid and a token.
 * LoginActivity shows the uids and logs in with the chosen pair.
 */
package com.fensafen.loginmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 本设备（或手机号）下的账号列表
 */
public class LoginAccountListRespBean {
    private int total;
    private List<UserListBean> user_list;

    public int getTotal() { return total; }
    public List<UserListBean> getUserList() { return user_list; }

    public static class UserListBean implements Serializable {
        private String uid;
        private String token;

        public String getUid() { return uid; }
        public String getToken() { return token; }
    }
}
