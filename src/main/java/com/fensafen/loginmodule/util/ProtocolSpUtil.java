/*
 * Stores and reads one flag recording that the privacy terms were accepted, using SpUtils with a
 * fixed key and value taken from decoded constants.
 */
package com.fensafen.loginmodule.util;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.gartatia.tool.SpUtils;

public class ProtocolSpUtil {
    private static final String agreedKey=StringDecoder.decode("");
    private static final String agreedValue=StringDecoder.decode("");

    public static void setPrivacyAgreed(Context context){
        // Only ever writes true; nothing in this class clears the flag.
        SpUtils.putValue(context,agreedKey,agreedValue,true);
    }

    public static boolean isPrivacyAgreed(Context context){
        // Reads with the same key and value pair that setPrivacyAgreed writes.
        return SpUtils.getBoolean3(context,agreedKey,agreedValue);
    }
}
