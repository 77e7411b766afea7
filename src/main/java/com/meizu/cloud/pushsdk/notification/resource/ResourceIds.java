/*
 * Each static method resolves one fixed resource through the shared ResourceFinder, passing a
 * decoded name and a decoded type, and returns its integer ID. None of them stores the result, so
 * every call repeats the lookup.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;

import com.dralefen.StringDecoder;

public class ResourceIds {

    /**
     * The first argument is the resource name and the second its type, matching getResourceId's
     * parameter order.
     */
    public static int lookupId1(Context context) {
        // A result of 0 means no matching resource exists in the application package.
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }

    /**
     * The Context passed here matters only if no ResourceFinder exists yet; otherwise the earlier
     * instance and its Context are used.
     */
    public static int lookupId2(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode("") ,StringDecoder.decode("") );
    }

    public static int lookupId3(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode("") ,StringDecoder.decode("") );
    }

    /**
     * No exceptions are caught here. A null Context on the very first lookup fails when the
     * ResourceFinder constructor calls getAssets.
     */
    public static int lookupId4(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }

    public static int lookupId5(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode("") ,StringDecoder.decode("") );
    }

    public static int lookupId6(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }

    public static int lookupId7(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode("") ,StringDecoder.decode("") );
    }

    public static int lookupId8(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }

    public static int lookupId9(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }

    /**
     * Like every other lookup here, this goes through getIdentifier each time instead of a cached
     * ID.
     */
    public static int lookupId10(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static int lookupId11(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }

    /**
     * The type string is decoded at each call, just like the name.
     */
    public static int lookupId12(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(StringDecoder.decode(""), StringDecoder.decode("") );
    }
}
