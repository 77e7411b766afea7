/*
 * Holds one user's nickname, profession, avatar and numeric id behind getters; the shown code has
 * no setters or constructor that assign them.
 */
package com.wellanix.agora.business.hangup;

public class HangUpUser {

    private String nickname ;
    private String profession ;
    private String avatar;
    private int userId ;

    public int getUserId() {
        return userId ;
    }

    public String getProfession() {
        return profession;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar ;
    }

}
