// Stand-in for the NetEase IM SDK internals (not served): creates the app's vendor push receiver from its class name.
package com.netease.nimlib.mixpush.receiver;

import android.content.Context;
import android.text.TextUtils;

class ReceiverFactory {
    /** An instance of the named class when it is a receiver of the expected kind, else null. */
    <T> T create(Context context, String className, Class<T> type) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> c = Class.forName(className, true, context.getClassLoader());
            return type.isAssignableFrom(c) ? type.cast(c.getDeclaredConstructor().newInstance()) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
