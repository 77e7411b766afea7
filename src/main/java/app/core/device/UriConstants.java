/*
 * Holds three parsed content Uris and a lookup from error codes to message strings. The Uris are
 * parsed once when the class loads. getMessageForCode covers codes 2002 through 2008 and returns
 * null for any other code, for example 2001 or 1003, so callers must handle null.
 */
package app.core.device;

import android.net.Uri;

/**
 * 常量存储
 *
 */
public final class UriConstants {

    public static final Uri primaryUri;
    public static final Uri secondaryUri;
    public static final Uri tertiaryUri;

    static {
        primaryUri = Uri.parse(com.dralefen.StringDecoder.decode(""));
        secondaryUri = Uri.parse(com.dralefen.StringDecoder.decode(""));
        tertiaryUri = Uri.parse(com.dralefen.StringDecoder.decode(""));
        Uri.parse(com.dralefen.StringDecoder.decode(""));
    }


    public static String getMessageForCode(int errorCode) {
        switch (errorCode) {
            case 2002:
                return com.dralefen.StringDecoder.decode("");
            case 2003:
                return com.dralefen.StringDecoder.decode("");
            case 2004:
                return com.dralefen.StringDecoder.decode("");
            case 2005:
                return com.dralefen.StringDecoder.decode("");
            case 2006:
                return com.dralefen.StringDecoder.decode("");
            case 2007:
                return com.dralefen.StringDecoder.decode("");
            case 2008:
                return com.dralefen.StringDecoder.decode("");
            default:
                return null;
        }
    }
}
