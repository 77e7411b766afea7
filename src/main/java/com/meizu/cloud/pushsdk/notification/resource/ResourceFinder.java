/*
 * Looks up Android resource IDs by name and type in the application's own package, through one
 * lazily created shared instance.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {
    private static ResourceFinder instance = null;
    private Context appContext;
    private ResourceFinder(Context context) {
        this.appContext = context;
        init();
    }
    /**
     * The Context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static ResourceFinder getInstance(Context context){
        if(instance == null){
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    private void init(){
        appContext.getAssets();
    }

    /**
     * Logs the type and name, then returns 0 when nothing matches, since getIdentifier returns 0
     * for unknown resources.
     */
    public int getResourceId(String resourceName,String resourceType){
        DebugLogger.i(StringDecoder.decode(""),StringDecoder.decode("")+ resourceType+" "+ resourceName);
        ApplicationInfo info = appContext.getApplicationInfo();
        return  appContext.getResources().getIdentifier(resourceName, resourceType, info.packageName);
    }
}
