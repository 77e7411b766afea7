/*
 * Reports the device's active network connection and carrier settings as strings and integer
 * flags. d sorts the active network into one power-of-two flag, or 128 when nothing matches or
 * anything fails. a turns that flag back into a label, falling back to the row that b reads from
 * the content provider at the shared Uri a. b and c both query that Uri and read one column from
 * its first row, and d calls c to choose between two flags in its last branch. e returns the
 * active network's type name directly, without the flag mapping.
 */
package com.tencent.open.a;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dralefen.StringDecoder;
import com.tencent.open.log.SLog;

public class a {
    /**
     * Content Uri queried by both b and c; it is parsed once in the static initializer, so every
     * query in this class targets the same provider.
     */
    protected static final Uri a;

    static {
        a = Uri.parse(StringDecoder.decode(""));
    }

    public a() {
        super();
    }

    /**
     * Returns the type name reported by NetworkInfo, or a fixed decoded string when the
     * connectivity service or the active network is missing.
     */
    public static String e(Context context) {
        ConnectivityManager connectivity = ((ConnectivityManager)context.getSystemService(StringDecoder.decode("")));
        if(connectivity == null) {
            return StringDecoder.decode("");
        }

        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        return activeNetInfo != null ? activeNetInfo.getTypeName() : StringDecoder.decode("");
    }

    /**
     * Gives one decoded label per recognised flag from d. Example: d returning 16 yields the
     * string on the result == 16 branch without querying the content provider.
     */
    public static String a(Context context) {
        int result = d(context);
        if(result == 2) {
            return StringDecoder.decode("");
        }

        if(result == 1) {
            return StringDecoder.decode("");
        }

        if(result == 4) {
            return StringDecoder.decode("");
        }

        if(result == 16) {
            return StringDecoder.decode("");
        }

        if(result == 8) {
            return StringDecoder.decode("");
        }

        if(result == 64) {
            return StringDecoder.decode("");
        }

        if(result == 32) {
            return StringDecoder.decode("");
        }

        if(result == 512) {
            return StringDecoder.decode("");
        }

        if(result == 256) {
            return StringDecoder.decode("");
        }

        if(result == 2048) {
            return StringDecoder.decode("");
        }

        if(result == 1024) {
            return StringDecoder.decode("");
        }

        // Reached only when d returned 128, because every other value d can return is matched
        // above.
        String apnName = b(context);
        if(apnName == null || apnName.length() == 0) {
            return StringDecoder.decode("");
        }

        return apnName;
    }

    // Maps the active network to a type flag; 128 means unknown.
    public static int d(Context context) {
        // A null connectivity service, no active network and any caught exception all end in 128.
        try {
            ConnectivityManager connectivity = ((ConnectivityManager)context.getSystemService(StringDecoder.decode("")));
            if(connectivity == null) {
                return 128;
            }

            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            if(activeNetInfo == null) {
                return 128;
            }

            // The type name is checked before the extra info, so a match here returns 2 whatever
            // the extra info holds.
            if(activeNetInfo.getTypeName().toUpperCase().equals(StringDecoder.decode(""))) {
                return 2;
            }

            // getExtraInfo may return null; the resulting NullPointerException is caught below and
            // d returns 128. The prefix tests run in order and the first match wins, so a string
            // matching an earlier prefix never reaches a later one.
            String networkClass = activeNetInfo.getExtraInfo().toLowerCase();
            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 1;
            }

            // Two different prefixes map to the same flag 4.
            if(networkClass.startsWith(StringDecoder.decode("")) || networkClass.startsWith(StringDecoder.decode(""))) {
                return 4;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 16;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 8;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 64;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 32;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 512;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 256;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 1024;
            }

            if(networkClass.startsWith(StringDecoder.decode(""))) {
                return 2048;
            }

            // For this prefix the flag depends on the provider row: a non-empty value from c gives
            // 512, otherwise 256, the same flags two earlier prefix checks return.
            if(networkClass.startsWith(StringDecoder.decode(""))) {
                String apnValue = c(context);
                if(apnValue != null && apnValue.length() > 0) {
                    return 512;
                }

                return 256;
            }
        }
        catch(Exception e) {
            // Only the message is logged; control then falls through to return 128.
            SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        return 128;
    }

    /**
     * Reads one column from the first row at Uri a. Returns null when the query gives no cursor or
     * an empty cursor, but an empty string after a caught exception, so callers must treat null
     * and empty alike, as a does.
     */
    public static String b(Context context) {
        try {
            Cursor cr = context.getContentResolver().query(a, null, null, null, null);
            if(cr == null) {
                return null;
            }

            // On an empty cursor moveToFirst leaves the position past the end, which isAfterLast
            // detects.
            cr.moveToFirst();
            if(cr.isAfterLast()) {
                if(cr != null) {
                    cr.close();
                }
                return null;
            }

            else {
                // The value is read before the cursor is closed, since a closed cursor can no
                // longer be read.
                String apnName = cr.getString(cr.getColumnIndex(StringDecoder.decode("")));
                if(cr != null) {
                    cr.close();
                }
                return apnName;
            }
        }
        catch(SecurityException e) {
            SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
        catch(Exception e) {
            SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        return "";
    }

    /**
     * Same query as b but reads a different column. Only SecurityException is caught here; any
     * other exception propagates, and when called from d it is absorbed by d's catch and turns
     * into 128.
     */
    public static String c(Context context) {
        try {
            Cursor cr = context.getContentResolver().query(a, null, null, null, null);
            if(cr == null) {
                return null;
            }

            cr.moveToFirst();
            if(cr.isAfterLast()) {
                if(cr != null) {
                    cr.close();
                }
                return null;
            }

            else {
                String apnValue = cr.getString(cr.getColumnIndex(StringDecoder.decode("")));
                if(cr != null) {
                    cr.close();
                }

                return apnValue;
            }
        }
        catch(SecurityException e) {
            SLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return "";
        }
    }

}
