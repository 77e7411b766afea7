/*
 * Reads a list of LBS addresses stored in the shared ContentStore, falling back to LbsManager's
 * default addresses when nothing is stored or the read fails; clear writes a null value under the
 * store key.
 */
package com.netease.nimlib.upload.task;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.ipc.cp.store.ContentStore;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.push.net.lbs.LbsManager;

/**
 * 缓存的lbs地址，获取不到时使用LbsManager中的默认地址
 */

public class IpAddressCache {
    /**
     * Eagerly created singleton; the class keeps no state of its own between calls.
     */
    private static IpAddressCache instance = new IpAddressCache();

    public static IpAddressCache getInstance() {
        return instance;
    }

    /**
     * 获取缓存的所有lbs地址
     */
    public String[] loadAddresses() {
        String[] addresses = null;
        try {
            ContentStore store = ContentStore.getInstance(NimCore.getContext(), StringDecoder.decode(""));
            // The null argument is the default returned when no value is stored, which the empty
            // check below turns into the fallback.
            String allLbsAddresses = store.query2(StringDecoder.decode(""), null);
            if (!TextUtils.isEmpty(allLbsAddresses)) {
                // The split pattern is a regular expression, as with String.split.
                addresses = allLbsAddresses.split(StringDecoder.decode(""));
                NimLogger.logInfo(StringDecoder.decode("") + allLbsAddresses);
            }
        } catch (Throwable t) {
            NimLogger.logErrorWithThrowable(StringDecoder.decode(""), t);
            t.printStackTrace();
        }
        if (addresses == null) {
            addresses = LbsManager.getInstance().getDefaultAddresses();
        }
        return addresses;
    }

    public void clear() {
        try {
            ContentStore store = ContentStore.getInstance(NimCore.getContext(), StringDecoder.decode(""));
            // Writing null is how the stored list is cleared, so a later loadAddresses returns the
            // default addresses.
            store.update2(StringDecoder.decode(""), null);
            NimLogger.logInfo(StringDecoder.decode(""));
        } catch (Throwable t) {
            NimLogger.logErrorWithThrowable(StringDecoder.decode(""), t);
            t.printStackTrace();
        }
    }
}
