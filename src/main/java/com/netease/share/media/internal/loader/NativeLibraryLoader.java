/*
 * Loads a native library by its plain name and, if that fails, retries with names built from the
 * base name, a decoded separator and each ABI the device reports, then with one suffixed fallback
 * name. Failures along the way are printed, and only the fallback's failure reaches the caller, as
 * a new UnsatisfiedLinkError.
 */
package com.netease.share.media.internal.loader;

import android.os.Build;

import com.dralefen.StringDecoder;

public class NativeLibraryLoader {
    public static void loadNativeLibrary(String libraryName) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // Build.SUPPORTED_ABIS exists only from API 21, so older devices get a one-element
            // array holding CPU_ABI instead.
            String[] abis = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS : null;
            if (abis == null) {
                abis = new String[]{Build.CPU_ABI};
            }
            // Try an ABI-specific variant of the library for each supported ABI.
            boolean loaded = false;
            for (String abi : abis) {
                try {
                    System.loadLibrary(libraryName + StringDecoder.decode("") + abi);
                    loaded = true;
                } catch (UnsatisfiedLinkError abiError) {
                    abiError.printStackTrace();
                }
                // Stops at the first ABI name that loads, so the remaining ABIs are not tried.
                if (loaded) {
                    break;
                }
            }
            if (!loaded) {
                try {
                    System.loadLibrary(libraryName + StringDecoder.decode(""));
                } catch (UnsatisfiedLinkError fallbackError) {
                    throw new UnsatisfiedLinkError(StringDecoder.decode("") + libraryName + StringDecoder.decode(""));
                }
            }
        }
    }
}
