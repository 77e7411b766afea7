/*
 * Draws the text twice, first as a black outline and then in its own colour on top, so the letters
 * get a dark edge.
 */
package com.ixbelio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a dark outline, readable over pictures.
 */
public class StrokeTextView extends AppCompatTextView {
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        int color = getCurrentTextColor();
        // setTextColor asks for a redraw. The flag stays true across both colour changes so
        // invalidate ignores them; otherwise each onDraw would schedule another one.
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        // The outline is an eighth of the text size wide, for example 6 px for 48 px text.
        paint.setStrokeWidth(getTextSize() / 8);
        setTextColor(0xFF000000);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(color);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
