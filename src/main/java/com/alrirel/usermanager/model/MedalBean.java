package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * A medal of a user: its kind (sub_type), picture and name, and whether the user has it.
 */
public class MedalBean implements Serializable {
    private int id;
    private int sub_type;
    private String icon;
    private String name;
    private int status;

    public int getId() {
        return id;
    }

    public int getSub_type() {
        return sub_type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
