/*
 * Carries four user values (level, endTime, avatar, nickname) between components as a Parcelable.
 * writeToParcel writes them in a fixed order and the Parcel constructor reads them back in that
 * same order. CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.garvidor.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 米足 VIP 页传给各等级 Fragment 的用户信息
 */
public class MizuInfo implements Parcelable {
    private int level;
    private String endTime;
    private String avatar;
    private String nickname;

    public MizuInfo(int level, String endTime, String avatar, String nickname) {
        this.level = level;
        this.endTime = endTime;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int level, then endTime, avatar and
     * nickname. Reordering either side shifts values into the wrong fields.
     */
    protected MizuInfo(Parcel in) {
        level = in.readInt();
        endTime = in.readString();
        avatar = in.readString();
        nickname = in.readString();
    }

    public int getLevel() { return level; }
    public String getEndTime() { return endTime; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(endTime);
        dest.writeString(avatar);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MizuInfo> CREATOR = new Creator<MizuInfo>() {
        @Override
        public MizuInfo createFromParcel(Parcel in) {
            return new MizuInfo(in);
        }

        @Override
        public MizuInfo[] newArray(int size) {
            return new MizuInfo[size];
        }
    };
}
