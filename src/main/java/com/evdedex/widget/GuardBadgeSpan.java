package com.evdedex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The fans-club (guard) badge in a chat line, with the club's short name on it.
 */
public class GuardBadgeSpan extends LevelBadgeSpan {

    public GuardBadgeSpan(Context context, Bitmap bitmap, String shortName) {
        super(context, bitmap, shortName);
    }

    @Override
    protected float textOffset(Rect bounds) {
        return bounds.width() * 0.65f;
    }
}
