package com.alrirel.usermanager.constant;

/**
 * Where a recharge or a visit started from; its type is sent along with the request.
 */
public enum OriginType {
    ORIGIN_BY_MESSAGE(1),
    ORIGIN_BY_PERSONAL(2),
    ORIGIN_BY_LiveList(3),
    ORIGIN_BY_USERINFO(4),
    ORIGIN_BY_PRIVATE_VIDEO(5),
    ORIGIN_BY_DISCOVER(6),
    ORIGIN_BY_DIALOG_MIZU(7);

    private final int type;

    OriginType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
