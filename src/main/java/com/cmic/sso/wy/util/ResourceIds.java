/*
 * Looks up resource ids in the app's own package by name at run time. findResourceId returns 0
 * when nothing matches, and the three require* methods each fix a resource type from a decoded
 * constant and turn that 0 into a Resources.NotFoundException carrying the missing name.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.res.Resources;

import com.dralefen.StringDecoder;

public class ResourceIds {

    public static int findResourceId(Context context, String resourceName, String resourceType) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 rather than throwing when the name or type is unknown.
        return resources.getIdentifier(resourceName, resourceType, context.getPackageName());
    }


    public static int requireId(Context context, String resourceName) {
        int resourceId = findResourceId(context, resourceName, StringDecoder.decode(""));
        if (resourceId == 0) {
            // Throwing here stops callers from passing id 0 on to layout or view calls.
            throw new Resources.NotFoundException(resourceName);
        }

        return resourceId;
    }

    public static int requireIdentifier(Context context, String resourceName) {
        int resourceId = findResourceId(context, resourceName, StringDecoder.decode(""));
        if (resourceId == 0) {
            throw new Resources.NotFoundException(resourceName);
        }

        return resourceId;
    }

    public static int requireResourceId(Context context, String resourceName) {
        int resourceId = findResourceId(context, resourceName, StringDecoder.decode(""));
        if (resourceId == 0) {
            throw new Resources.NotFoundException(resourceName);
        }

        return resourceId;
    }
}
