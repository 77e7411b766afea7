package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * The chat bubble frame a user wears (status 1 = worn) and its stretch insets.
 */
public class ChatFrameBean implements Serializable {
    private int status;
    private String image;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

}
