/*
 * A plain ImageView under the viewer's own type, which the image-change listener receives for the
 * page now shown.
 */
package com.ixbelio.uikit.liyi.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One picture page of the image viewer.
 */
public class ImageDrawee extends ImageView {

    public ImageDrawee(Context context) {
        super(context);
    }

    public ImageDrawee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
