package com.app.base;

import android.content.Context;

/**
 * 模块入口：应用启动时由 Application 调用 onCreate
 */
public interface AppLike {
    void onCreate(Context context);
}
