package com.garlelix.userinfo.bean;

import java.util.List;

public class Tags {
    private boolean title;
    private int id;

    public boolean getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

}
