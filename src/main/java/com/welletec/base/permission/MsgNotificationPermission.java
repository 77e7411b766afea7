package com.welletec.base.permission;

import com.dralefen.StringDecoder;

import java.util.HashMap;

public interface MsgNotificationPermission {

    boolean initialized = initialize();

    // Calls the string decoder once when the interface is initialized
    static boolean initialize() {
        StringDecoder.decode("");
        return true;
    }

    boolean isAllowShowMsgNotification(HashMap<String, String> extras);
}
