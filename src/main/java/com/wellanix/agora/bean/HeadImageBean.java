/*
 * Holds one viewer's avatar, uid, live status and grade, all fixed at construction with no
 * setters. In hash-based collections, identity depends on uid alone, so a set or map keeps one
 * entry per uid.
 */
package com.wellanix.agora.bean;

import android.text.TextUtils;

public class HeadImageBean {
    private String avatar;
    private String uid;
    private int live_status;
    private int user_grade;

    public HeadImageBean(String avatar, String uid, int liveStatus, int userGrade) {
        this.avatar = avatar;
        this.uid = uid;
        this.live_status = liveStatus;
        this.user_grade = userGrade;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getUser_grade() {
        return user_grade;
    }

    /** The same viewer, whatever the picture or level it was sent with. */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null uids as equal, so two beans built without a uid match
        // each other; instanceof also lets subclasses match.
        return o instanceof HeadImageBean && TextUtils.equals(uid, ((HeadImageBean) o).uid);
    }

    @Override
    public int hashCode() {
        // This hashes the same single field that equals compares, with 0 for a null uid, so beans
        // that are equal always produce equal hash codes.
        return uid == null ? 0 : uid.hashCode();
    }
}
