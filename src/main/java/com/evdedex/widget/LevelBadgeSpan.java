/*
 * Draws the badge picture through BitmapIconSpan, then writes a white label over it. The label is
 * centred on a point that textOffset places across the badge; GuardBadgeSpan moves that point to
 * 65% of the width.
 */
package com.evdedex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The user's level badge in a chat line: the badge picture with the level written on it.
 */
public class LevelBadgeSpan extends BitmapIconSpan {

    private final String label;

    public LevelBadgeSpan(Context context, Bitmap bitmap, String label) {
        super(context, bitmap);
        this.label = label;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        // With a null label only the picture is drawn.
        if (label == null) {
            return;
        }
        Rect bounds = getDrawable().getBounds();
        // A copy, so the colour, size and alignment changes never reach the text view's own paint.
        Paint labelPaint = new Paint(paint);
        labelPaint.setColor(Color.WHITE);
        // The text is 60% of the badge height; a 20px badge gives 12px text.
        labelPaint.setTextSize(bounds.height() * 0.6f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is set so the glyph box is centred on the line middle. ascent is negative,
        // so with top 0, bottom 40, ascent -10 and descent 3 it gives 20 - (-7 / 2) = 23.5.
        float centerY = top + (bottom - top) / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
        canvas.drawText(label, x + textOffset(bounds), centerY, labelPaint);
    }

    /** Where the label is centred on the badge. */
    protected float textOffset(Rect bounds) {
        // With Align.CENTER, the label's middle sits at 60% of the badge width from its left edge.
        return bounds.width() * 0.6f;
    }
}
