package com.app.base;

import android.content.Context;

/**
 * A module that the application starts when its SDKs are initialised.
 */
public interface AppLike {
    void onCreate(Context context);
}
