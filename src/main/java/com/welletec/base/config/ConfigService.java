package com.welletec.base.config;

import com.app.base.R;

/**
 * The app's sounds, each with the raw resource that holds it.
 */
public enum ConfigService {
    CALL_AV_CHAT_RING(R.raw.call_av_chat_ring),
    PK_TIMER_SOUND_NORMAL(R.raw.pk_timer_sound_normal),
    PK_TIMER_SOUND_FINISH(R.raw.pk_timer_sound_finish);

    private final int resId;

    ConfigService(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name();
    }

    public int getResId() {
        return resId;
    }
}
