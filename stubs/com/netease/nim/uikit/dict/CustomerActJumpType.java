// Stand-in for the NetEase IM UIKit (not served): where a live-room activity banner jumps to (codes numbered here: the protocol's values are not known)
package com.netease.nim.uikit.dict;

public enum CustomerActJumpType {
    JUMP_TO_GAME_BOX(1),
    JUMP_TO_GAME_MAGIC_CARD(2),
    JUMP_TO_GAME_TURNTABLE(3),
    JUMP_TO_GUARD(4),
    JUMP_TO_H5(5),
    JUMP_TO_PET_BIG(6),
    JUMP_TO_PET_GET_PRIZE(7),
    JUMP_TO_SEND_GIFT(8),
    JUMP_TO_WISH(9);

    private final int type;

    CustomerActJumpType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static CustomerActJumpType getInstance(int type) {
        for (CustomerActJumpType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
