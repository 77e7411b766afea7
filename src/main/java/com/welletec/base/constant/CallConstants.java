/*
 * Exposes the call ring sound from ConfigService as a constant for the call code.
 */
package com.welletec.base.constant;

import com.welletec.base.config.ConfigService;

/**
 * Sounds of a call.
 */
public class CallConstants {
    public static final ConfigService CALL_AV_CHAT_RING = ConfigService.CALL_AV_CHAT_RING;
}
