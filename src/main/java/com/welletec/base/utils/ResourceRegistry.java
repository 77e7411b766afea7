/*
 * Keeps a process-wide instance bound to the application context and, during init, writes each
 * ConfigService entry's resource id into PrefsStore under that entry's name. init must run before
 * getInstance, which otherwise throws. The instance methods then set or remove values under the
 * same name keys.
 */
package com.welletec.base.utils;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.welletec.base.config.ConfigService;

/**
 * 资源注册表
 */
public class ResourceRegistry {
    private Context appContext;

    private ResourceRegistry(Context context) {
        // Keeps the application context, so the static instance does not hold a shorter-lived
        // context passed in by the caller.
        this.appContext = context.getApplicationContext();
    }

    private static ResourceRegistry instance;

    /**
     * Each call replaces the instance and rewrites the id for every ConfigService entry.
     */
    public static void init(Context context) {
        instance = new ResourceRegistry(context);
        // 为每个配置项写入其资源 ID
        for (ConfigService svc : ConfigService.values()) {
            PrefsStore.getInstance(context).putInt(svc.getName(), svc.getResId());
        }
    }


    public static ResourceRegistry getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }


    /**
     * Uses the same per-entry name key that init uses.
     */
    public void setResourceFlag(ConfigService key, boolean value) {
        PrefsStore.getInstance(this.appContext).putBoolean(key.getName(), value);
    }

    public void clearResourceFlag(ConfigService key) {
        // Removes whatever is stored under that name, whether an id or a flag.
        PrefsStore.getInstance(this.appContext).remove(key.getName());
    }

}
