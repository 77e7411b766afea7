package com.welletec.base.permission;

import com.dralefen.StringDecoder;

import java.util.HashMap;

public interface AccessPermission {

    boolean initialized = initialize();

    // Calls the string decoder once when the interface is initialized
    static boolean initialize() {
        StringDecoder.decode("");
        return true;
    }

    boolean isAllowed(HashMap<String, String> extras);
}
