/*
 * Converts between the server's numeric gender codes and constants.
 */
package com.alrirel.usermanager.constant;

/**
 * The user's gender as the server numbers it (2 = female).
 */
public enum GenderType {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private final int type;

    GenderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Searches the three values in turn. Any code with no match, such as 3 or -1, gives UNKNOWN
     * and never null.
     */
    public static GenderType getInstanceByType(int type) {
        for (GenderType gender : values()) {
            if (gender.type == type) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
