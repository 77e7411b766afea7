/*
 * Holds one count_down int, which is 0 when unset.
 */
package com.wellanix.agora.bean;


public class RoomFixTimeBean {
    private int count_down;

    public int getCount_down() {
        return count_down;
    }
}
