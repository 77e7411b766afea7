package com.wellanix.agora.bean;

import java.util.List;

/**
 * Wraps a list of anchors, each with a grade, avatar, mark_url, nickname and id. getList returns
 * null while the field is unset.
 */
public class AnchorPKListBean {
    private List<AnchorInfo> list;

    public List<AnchorInfo> getList() {
        return list;
    }

    /**
     * uid is a String here, unlike the int uids of other beans in this package.
     */
    public static class AnchorInfo {
        private int anchor_grade;
        private String avatar;
        private String mark_url;
        private String nickname;
        private String uid;

        public int getAnchor_grade() {
            return anchor_grade;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMark_url() {
            return mark_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
