package com.ixbelio.uikit.liyi.viewer;

import android.widget.ImageView;

/**
 * How the image viewer gets each picture into its view (the app loads it).
 */
public interface ViewerImageLoader {

    interface LoadCallback {
        void onLoadSucceed();

        void onLoadFailed();
    }

    void displayImage(Object image, ImageView imageView, LoadCallback callback);
}
