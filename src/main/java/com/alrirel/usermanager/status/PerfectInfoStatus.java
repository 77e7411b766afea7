package com.alrirel.usermanager.status;

/**
 * How far the user has completed the profile; the server sends it as a number.
 */
public enum PerfectInfoStatus {
    NotSelectSex(0),
    HaveSelectSex(1);

    private final int type;

    PerfectInfoStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static PerfectInfoStatus getInstanceByType(int type) {
        for (PerfectInfoStatus status : values()) {
            if (status.type == type) {
                return status;
            }
        }
        return NotSelectSex;
    }
}
