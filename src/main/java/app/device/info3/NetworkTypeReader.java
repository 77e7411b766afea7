/*
 * Reports the current connection as a short label. It checks a permission, asks
 * ConnectivityManager for the active network, and labels Wi-Fi, type 16, or mobile connections.
 * For mobile, mapSubtypeName sorts the numeric subtype into one of three group labels. The empty
 * string comes back when the context is null, the permission is not granted, there is no service
 * or no connected network, or the type is any other value.
 */
package app.device.info3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.log.Log2;

public class NetworkTypeReader {

    /**
     * Subtypes listed in the switch get fixed labels whatever rawName says, so subtype 13 always
     * gets the LTE-group label. Unlisted subtypes keep rawName unless it matches one of three
     * decoded names.
     */
    private static String mapSubtypeName(int subtype, String rawName) {
        String name = rawName;
        switch (subtype) {
            case 1: // NETWORK_TYPE_GPRS
            case 2: // NETWORK_TYPE_EDGE
            case 4: // NETWORK_TYPE_CDMA
            case 7: // NETWORK_TYPE_1xRTT
            case 11:// NETWORK_TYPE_IDEN
                name = com.dralefen.StringDecoder.decode("");
                break;
            case 3: // NETWORK_TYPE_UMTS
            case 5: // NETWORK_TYPE_EVDO_0
            case 6: // NETWORK_TYPE_EVDO_A
            case 8: // NETWORK_TYPE_HSDPA
            case 9: // NETWORK_TYPE_HSUPA
            case 10:// NETWORK_TYPE_HSPA
            case 12:// NETWORK_TYPE_EVDO_B
            case 14:// NETWORK_TYPE_EHRPD
            case 15:// NETWORK_TYPE_HSPAP
                name = com.dralefen.StringDecoder.decode("");
                break;
            case 13: // NETWORK_TYPE_LTE
                name = com.dralefen.StringDecoder.decode("");
                break;
            default:
                // Subtypes such as 0, or values not listed, end up here, leaving the reported
                // subtype name as the only clue.
                if (!name.equalsIgnoreCase(com.dralefen.StringDecoder.decode(""))
                        && !name.equalsIgnoreCase(com.dralefen.StringDecoder.decode(""))
                        && !name.equalsIgnoreCase(com.dralefen.StringDecoder.decode(""))) {
                    name = rawName;
                } else {
                    // recognised subtype names share the value of the group above
                    name = com.dralefen.StringDecoder.decode("");
                }
                break;
        }
        return name;
    }

    public static String getNetworkType(Context context) {
        String type = "";

        // Returns the empty string before touching ConnectivityManager when the context is null or
        // the decoded permission is not granted to this package.
        if (context == null
                || context.getPackageManager().checkPermission(
                com.dralefen.StringDecoder.decode(""),
                context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
            return type;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                com.dralefen.StringDecoder.decode(""));

        if (cm == null) {
            return type;
        }

        // Only a connected network gets a label; a network that exists but is still connecting
        // leaves the result empty.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                type = com.dralefen.StringDecoder.decode("");
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                String nName = activeNetwork.getSubtypeName();
                Log2.i(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode("") + nName);
                int subType = activeNetwork.getSubtype();
                type = mapSubtypeName(subType, nName);
            } else if (activeNetwork.getType() == 16) {
                type = com.dralefen.StringDecoder.decode("");
                Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode("") + type);
            }
        }

        return type;
    }

}
