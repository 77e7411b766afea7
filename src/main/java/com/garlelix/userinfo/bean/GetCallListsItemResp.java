/*
 * Only the nested CallListsItem carries data, and the call-history activities show its nickname as
 * each row's text.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class GetCallListsItemResp {
    public static class CallListsItem {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

    }


}
