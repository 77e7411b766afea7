package com.app.base.bean;

import java.io.Serializable;

/**
 * A festival result shown in the live room: its pictures, text, the two users it names and how long it stays.
 */
public class YRCommonFestivalBean implements Serializable {
    private String backgroundImg;
    private double scale;
    private String titleImg;
    private String leftTitle;
    private String rightTitle;
    private String middleIcon;
    private String desc;
    private FestivalUser leftUser;
    private FestivalUser rightUser;
    private int duration;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    /** Width / height of the background picture. */
    public double getScale() {
        return scale;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public String getDesc() {
        return desc;
    }

    public FestivalUser getLeftUser() {
        return leftUser;
    }

    public FestivalUser getRightUser() {
        return rightUser;
    }

    /** Seconds the dialog stays. */
    public int getDuration() {
        return duration;
    }

    public static class FestivalUser implements Serializable {
        private String uid;
        private String avatar;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
