/*
 * Two lists of preset greeting lines, one under goddess and one under user, exposed through
 * getters only.
 */
package com.velvonix.messagecenter.bean;

import java.util.ArrayList;

/**
 * 快捷打招呼语
 */
public class SayHellow {
    private ArrayList<String> goddess;
    private ArrayList<String> user;

    public ArrayList<String> getGoddess() {
        return goddess;
    }

    public ArrayList<String> getUser() {
        return user;
    }
}
