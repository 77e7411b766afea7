package com.wellanix.agora.bean;

import java.util.List;

public class NormalActivityBean {

    public static class ParamsEntity {
        private String nickname;
        private int uid;
        private String vname;

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public String getVname() {
            return vname;
        }
    }
}
