/*
 * Gives the PK countdown's two sounds, the ordinary one and the finishing one, as ConfigService
 * constants.
 */
package com.welletec.base.constant;

import com.welletec.base.config.ConfigService;

/**
 * Sounds of the PK countdown.
 */
public class SoundConstants {
    public static final ConfigService PK_TIMER_SOUND_NORMAL = ConfigService.PK_TIMER_SOUND_NORMAL;
    public static final ConfigService PK_TIMER_SOUND_FINISH = ConfigService.PK_TIMER_SOUND_FINISH;
}
