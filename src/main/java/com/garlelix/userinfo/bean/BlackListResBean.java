/*
 * Namespace for BlackListItemBean, the element type that getBlackList returns for each page; each
 * item carries only a nickname.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class BlackListResBean {
    public static class BlackListItemBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

    }


}
