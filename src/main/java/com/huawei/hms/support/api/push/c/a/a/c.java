/*
 * Wraps one named SharedPreferences file for string, long and boolean reads and writes, each
 * committed synchronously. On Android N and later the constructor first tries to move the file
 * into device-protected storage. It records success in a separate marker preferences file, so the
 * move is retried on each construction until it succeeds and is then skipped. Every accessor
 * checks for a null backing store and returns an empty string or false, or does nothing.
 */
package com.huawei.hms.support.api.push.c.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dralefen.StringDecoder;

/**
 * store
 * 
 */
public class c {
    
    // backing preferences
    protected SharedPreferences a;
    
    /**
     * constructor
     */
    public c(Context ctxt, String prefName) {
        // A null context fails fast here, before any storage is touched.
        if (ctxt == null) throw new NullPointerException(StringDecoder.decode(""));
        
        Context cxt = ctxt;
        // If the move fails, the store stays in the ordinary context and the marker stays false,
        // so the next construction tries again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context profileEncryptedContext = ctxt.createDeviceProtectedStorageContext();
            SharedPreferences sharedPreferences = profileEncryptedContext.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
            // The marker is keyed by the preferences file name itself, so each file migrates
            // independently; it defaults to false when absent.
            boolean preferencesMigrated = sharedPreferences.getBoolean(prefName, false);
            //whether the data should be migrated or not
            if (!preferencesMigrated) {
                //migrate the data
                
                boolean success = profileEncryptedContext.moveSharedPreferencesFrom(ctxt, prefName);
                if (success) {
                    //mark that the migration has been done
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(prefName, true);
                    // commit writes synchronously, so the marker is on disk before the store
                    // switches to the device-protected context.
                    editor.commit();
                    cxt = profileEncryptedContext;
                }
            }
            else {
                cxt = profileEncryptedContext;
            }
            
        }
        // Mode 0 is MODE_PRIVATE.
        a = cxt.getSharedPreferences(prefName, 0);
    }
    
    /**
     * get string
     */
    public String a(String prefKey) {
        // A missing key and a null store both yield "", so callers cannot tell them apart.
        return a != null ? a.getString(prefKey, "") : "";
    }
    
    /**
     * contains key
     */
    public boolean b(String prefKey) {
        return a != null ? a.contains(prefKey) : false;
    }
    
    /**
     * remove key
     */
    public boolean c(String prefKey) {
        // Removing an absent key returns false without opening an editor.
        if (a != null && a.contains(prefKey)) {
            SharedPreferences.Editor prefsEditor = a.edit();
            if (prefsEditor != null) {
                return prefsEditor.remove(prefKey).commit();
            }
        }
        return false;
    }
    
    /**
     * put string prefKey-prefValue
     */
    public boolean a(String prefKey, String prefValue) {
        if (a == null) {
            return false;
        }
        SharedPreferences.Editor prefsEditor = a.edit();
        // Returns commit's result, which is true only when the write reached disk.
        return prefsEditor != null ? prefsEditor.putString(prefKey, prefValue).commit() : false;
    }
    
    /**
     * put Long
     */
    public void a(String prefKey, Long prefValue) {
        if (a == null) {
            return;
        }
        SharedPreferences.Editor prefsEditor = a.edit();
        if (prefsEditor != null) {
            // prefValue must not be null, because putLong takes a primitive and unboxing null
            // throws; the commit result is discarded.
            prefsEditor.putLong(prefKey, prefValue).commit();
        }
    }
    
    /**
     * put Boolean
     */
    public void a(String prefKey, boolean prefValue) {
        if (a == null) {
            return;
        }
        SharedPreferences.Editor prefsEditor = a.edit();
        if (prefsEditor != null) {
            prefsEditor.putBoolean(prefKey, prefValue).commit();
        }
    }
}
