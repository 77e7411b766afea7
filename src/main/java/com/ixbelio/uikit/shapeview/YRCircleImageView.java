/*
 * A rounded image view set to oval shape in both constructors, which makes it a circle whenever
 * its width and height match.
 */
package com.ixbelio.uikit.shapeview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round picture (avatars) with a border colour.
 */
public class YRCircleImageView extends RoundedImageView {

    public YRCircleImageView(Context context) {
        this(context, null);
    }

    public YRCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
