package com.wellanix.agora.bean;

import java.util.List;

public class RoomFixTimeBean {
    private int count_down;

    public int getCount_down() {
        return count_down;
    }
}
