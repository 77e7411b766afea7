package com.ixbelio.uikit.liyi.viewer.listener;

import android.widget.ImageView;

/**
 * Told of a tap on a picture of the viewer; true when the tap was used.
 */
public interface OnItemClickListener {
    boolean onItemClick(int position, ImageView imageView);
}
