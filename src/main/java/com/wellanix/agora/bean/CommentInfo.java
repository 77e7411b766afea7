package com.wellanix.agora.bean;

import java.util.List;

public class CommentInfo {
    private String avatar;
    private List<Object> des;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public List<Object> getDes() {
        return des;
    }

    public String getName() {
        return name;
    }
}
