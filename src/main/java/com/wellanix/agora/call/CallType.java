package com.wellanix.agora.call;

/**
 * Which side of a one-to-one call this page is: the caller or the one who answers.
 */
public enum CallType {
    CALL(1),
    ACCEPT(2);

    private final int type;

    CallType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The side for a value passed in an Intent; an unknown value is a call. */
    public static CallType getInstance(int type) {
        for (CallType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return CALL;
    }
}
