/*
 * Draws a bitmap inline in text with a level string printed beside it. getSize sets the span's
 * width and rewrites the line metrics so the line is as tall as the bitmap. draw then centers the
 * bitmap on the text line and paints the level in a fixed 10dp text size. The level is kept as a
 * string and parsed only while drawing, to pick its horizontal offset.
 */
package com.velvonix.messagecenter.business.gentry.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.dralefen.StringDecoder;
import com.gartatia.tool.AppUtils2;

public class ChatImageSpan extends ImageSpan {
    public ChatImageSpan(Context context, Bitmap b, String level) {
        super(context, b);
        this.context = context;
        this.level = level;
    }

    Context context;
    String level = StringDecoder.decode("");

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // 重新计算绘制起始位置
        int itemWidth = (int) (b.getIntrinsicWidth() / 2f);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's vertical middle is the baseline y plus the average of ascent and descent;
        // subtracting half the drawable's height centers it there. For example, y=100, ascent=-30,
        // descent=8 and bounds bottom 26 give (208-30)/2=89, then 89-13=76.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
        Paint bulletPaint = new Paint();
        bulletPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        bulletPaint.setTextSize(AppUtils2.dp2px(context, 10));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float height = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float offset = y / 2 + height - 3;
        try {
            // Values above 9 have two digits and start 4px past the bitmap's middle, while single
            // digits start 14px in so they sit further right. Anything that fails to parse uses
            // the two-digit offset.
            if (Integer.parseInt(level) > 9) {
                canvas.drawText(level, x + itemWidth + 4, offset, bulletPaint);
            } else {
                canvas.drawText(level, x + itemWidth + 14, offset, bulletPaint);
            }
        } catch (Exception e) {
            canvas.drawText(level, x + itemWidth + 4, offset, bulletPaint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is wanted. Otherwise the ascent and descent are split
        // around the baseline so together they equal the drawable's height: a drawable 26 high
        // with a font 40 high gives top=13-10=3 and bottom=13+10=23, so ascent -23 and descent 3.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fmHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int top = drHeight / 2 - fmHeight / 4;
            int bottom = drHeight / 2 + fmHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the drawable's right edge plus 5dp of space before the following text.
        return rect.right + AppUtils2.dp2px(context, 5);
    }

}
