/*
 * Draws the image of an ImageSpan centred vertically in the line box instead of sitting on the
 * baseline. The badge spans extend it, and RemoteIconSpan changes what getDrawable() returns.
 */
package com.evdedex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon in a chat line, centred on the text line.
 */
public class BitmapIconSpan extends ImageSpan {

    public BitmapIconSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // getDrawable() is called on every draw, so an override that returns a new drawable gets
        // drawn.
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable's own bounds between top and bottom. For example, top 0, bottom 40
        // and height 30 give (40 - 30) / 2 = 5. Integer division drops any half pixel.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
