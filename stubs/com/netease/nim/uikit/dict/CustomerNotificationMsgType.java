// Stand-in for the NetEase IM UIKit (not served): types of custom notifications and chat room messages (codes numbered here: the protocol's values are not known)
package com.netease.nim.uikit.dict;

public enum CustomerNotificationMsgType {
    APP_NORMAL_POP_DIALOG(1),
    AVCHAT_ACCEPT_BY_API(2),
    AVCHAT_AUTO_CALL(3),
    AVCHAT_CLOSE_CAMERA_BY_WARN(4),
    AVCHAT_GAME(5),
    AVCHAT_GAME_BOX(6),
    AVCHAT_HAND_UP_BY_API(7),
    AVCHAT_INVITED_BY_API(8),
    AVCHAT_NO_MONEY_BY_API(9),
    AVCHAT_REFUSE(10),
    AVCHAT_REWARD_RESULT(11),
    AVCHAT_SETTLEMENT_MONEY_BY_API(12),
    AVCHAT_SET_BLACK(13),
    CHAT_FANS_GUARDIAN_CHANGE(14),
    CHAT_FRAME(15),
    CHAT_GET_MEDAL(16),
    CHAT_LOTTERY_FINISH(17),
    CHAT_MEDAL_STATUS(18),
    CHAT_PK_MVP_MYSTERY_BOX(19),
    CHAT_PK_MVP_STICKER(20),
    LIVE_CLOSING(21),
    LIVE_FLOAT_WINDOW(22),
    LIVE_FOLLOW(23),
    LIVE_GIFT(24),
    LIVE_GIFT_BOX(25),
    LIVE_JOIN(26),
    LIVE_JOIN_FANS(27),
    LIVE_JOIN_GUARDIAN(28),
    LIVE_LEAVE(29),
    LIVE_LOTTERY_START_FINISH(30),
    LIVE_LOTTERY_TO_H5(31),
    LIVE_LUCK_TURNTABLE_NEW(32),
    LIVE_PET_FOOD_PRIZE(33),
    LIVE_PET_FOOD_PRIZE_MORE(34),
    LIVE_PET_RAMPAGE_STATUS(35),
    LIVE_PK_BUFF(36),
    LIVE_PK_CONNECT_ERROR(37),
    LIVE_PK_CRITICAL(38),
    LIVE_PK_FINISH(39),
    LIVE_PK_FIX_TIME(40),
    LIVE_PK_GIFT_LIMIT(41),
    LIVE_PK_PREPARE(42),
    LIVE_PK_RESULT(43),
    LIVE_PK_REVENGER(44),
    LIVE_PK_SMOKE(45),
    LIVE_PK_START(46),
    LIVE_PK_UPDATE(47),
    LIVE_QIX_ATTACK_REWARD(48),
    LIVE_QIX_ATTACK_VALUE(49),
    LIVE_QIX_KILL_REWARD(50),
    LIVE_QIX_WEAKNESS(51),
    LIVE_REFRESH(52),
    LIVE_ROOM_ACTIVITY_NORMAL(53),
    LIVE_SET_MANAGER(54),
    LIVE_SET_MUTE(55),
    LIVE_TREASURE_BOX(56),
    LIVE_VIEW_ERROR(57),
    LIVE_WARN_OR_ILLEGAL(58),
    MAIN_LIVING_TOP(59),
    MID_AUTUMN_ANCHOR_GET(60),
    ROOM_COMMON_FESTIVAL_DIALOG(61),
    ROOM_PK_HELP_RED(62),
    ROOM_PK_HELP_TO_ANCHOR(63),
    ROOM_SWEET_INFO(64),
    ROOM_TOAST_FOCUS_CARD(65),
    ROOM_TOAST_GIFT_BOX_ALL(66),
    ROOM_TOAST_GUARDIAN(67),
    ROOM_TOAST_JOIN_FANS(68),
    ROOM_TOAST_LOTTERY(69),
    ROOM_TOAST_LUCK_GAME_ALL(70),
    ROOM_TOAST_SEND_GIFT_ALL(71),
    ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL(72),
    ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE(73),
    ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT(74),
    ROOM_TOAST_TREASURE_BOX_ALL(75),
    ROOM_TOAST_TRUMPET_HTML(76),
    USER_LEVEL_UPDATE(77),
    MID_AUTUMN_USER_GET_lIVE_ROOM(79),
    AVCHAT_ACCEPT(78);

    private final int type;

    CustomerNotificationMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static CustomerNotificationMsgType getInstance(int type) {
        for (CustomerNotificationMsgType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
