/*
 * Resolves configuration values by trying several preference stores in turn and falling back to
 * device data. resolveValue accepts four decoded extra values, all routed to readCachedValue,
 * which prefers KeyedPrefs and then a shared CacheEntry filled on demand from manifest meta-data.
 * getValue prefers ScopedPrefs and otherwise uses readStoredValue, which may first seed the cache
 * entry with the Android ID.
 */
package app.device.info3;

import android.content.Context;
import android.text.TextUtils;

import app.log.Log2;
import app.sdk.core.common.device.storage.cache.CacheEntry;
import app.sdk.core.common.device.storage.cache.PrefsRegistry;
import app.util.Validator;
import app.prefs2.DefaultPrefs;
import app.prefs2.KeyedPrefs;
import app.prefs2.ScopedPrefs;

public abstract class ValueResolver {
    private static String readCachedValue(Context context, String extra, String paramName) {
        // A non-empty KeyedPrefs title is returned before the shared cache is touched.
        if (!TextUtils.isEmpty(KeyedPrefs.getTitle(extra, paramName))) {
            return KeyedPrefs.getTitle(extra, paramName);
        }
        final PrefsRegistry registry = PrefsRegistry.getInstance();
        final CacheEntry cacheEntry = registry.getEntry();
        // Meta-data is read only while the cached value is empty; an empty result is stored as
        // empty, so the next call reads it again.
        if (TextUtils.isEmpty(cacheEntry.getValue())) {
            String metaDataValue = DeviceInfo.getMetaDataValue(context);
            // A meta-data value that fails the 256-length check is stored as the empty string.
            if (!Validator.isLengthWithin(com.dralefen.StringDecoder.decode(""), metaDataValue,
                    256)) {
                metaDataValue = "";
            }
            cacheEntry.setValue(metaDataValue);
        }
        return cacheEntry.getValue();
    }

    private static String readStoredValue(Context context, String extra, String paramName) {
        // A value is produced only when ScopedPrefs reports this pair as dirty; otherwise the
        // result is the empty string.
        if (ScopedPrefs.isDirty(extra, paramName)) {
            if (TextUtils.isEmpty(DefaultPrefs.getName())) {
                String androidId = DeviceInfo.getAndroidId(context);
                // The Android ID is put into the shared entry before DefaultPrefs.getName() is
                // read again for the return value.
                PrefsRegistry.getInstance().getEntry().put(androidId);
            }
            return DefaultPrefs.getName();
        }
        return "";
    }

    public static String resolveValue(Context context, String paramName, String extra) {
        // extra must be non-null. Each of the four decoded keys leads to readCachedValue, and any
        // other value is logged and gives the empty string.
        if (extra.equals(com.dralefen.StringDecoder.decode(""))) {
            return readCachedValue(context, extra, paramName);
        }
        if (extra.equals(com.dralefen.StringDecoder.decode(""))) {
            return readCachedValue(context, extra, paramName);
        }
        if (extra.equals(com.dralefen.StringDecoder.decode(""))) {
            return readCachedValue(context, extra, paramName);
        }
        if (extra.equals(com.dralefen.StringDecoder.decode(""))) {
            return readCachedValue(context, extra, paramName);
        }
        Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode("") + extra);
        return "";
    }

    public static String getValue(Context context, String extra, String paramName) {
        // A non-empty ScopedPrefs name is returned directly; only an empty one falls through to
        // readStoredValue.
        if (!TextUtils.isEmpty(ScopedPrefs.getName(extra, paramName))) {
            return ScopedPrefs.getName(extra, paramName);
        }
        Log2.i(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        return readStoredValue(context, extra, paramName);
    }
}
