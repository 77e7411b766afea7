/*
 * Response bean whose only payload is a list of DataBean entries, each giving an avatar, an id, a
 * nickname and an online-status int for one user, on top of BaseRespBean's fields.
 */
package com.dralefen.main.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class HelloGoddessRespBean extends BaseRespBean {

    /**
     * Null until set; the getter returns this same list object, so changes made through it show
     * here too.
     */
    private List<DataBean> hello_goddess;

    public List<DataBean> getHello_goddess() {
        return hello_goddess;
    }

    public void setHello_goddess(List<DataBean> hello_goddess) {
        this.hello_goddess = hello_goddess;
    }

    public static class DataBean {

        private String avator;
        private int id;
        private String nickname;
        /**
         * Kept as a raw int; this class maps it to no states.
         */
        private int online_status;

        public String getAvator() {
            return avator;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }
    }
}
