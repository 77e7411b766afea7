/*
 * Classifies the device's active network as WIFI, MOBILE or UNKNOWN from the type name that
 * Android's ConnectivityManager reports. It falls back to UNKNOWN for a null context, for no
 * active or no connected network, for an unmatched name, or for any error.
 */
package com.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralefen.StringDecoder;
import com.sdk.model.SdkConfig;
import com.sdk.util.LogUtil;

public class NetworkUtil2 {
      /**
       * Boxed copy of SdkConfig.debug, taken once in the static block and used to gate error
       * logging.
       */
      public static final Boolean debugEnabled;
      public static final String tag = StringDecoder.decode("");

      static {
             debugEnabled = Boolean.valueOf(SdkConfig.debug);
      }

      public static NetworkState.NetworkType getNetworkType(Context paramContext) {
             NetworkState.NetworkType localNetworkType = NetworkState.NetworkType.UNKNOWN;

             if (paramContext == null) return localNetworkType;

             try {
                     ConnectivityManager localConnectivityManager = (ConnectivityManager)
                             paramContext.getSystemService(StringDecoder.decode(""));
                     NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                     if (localNetworkInfo != null) {
                            // A network that exists but is not connected skips both name checks
                            // and falls through to the final UNKNOWN return.
                            if (localNetworkInfo.isConnected()) {
                                   String str = localNetworkInfo.getTypeName();

                                   // Type names are compared case-insensitively against two
                                   // decoded names; the first match returns WIFI and the second
                                   // MOBILE.
                                   if (StringDecoder.decode("").equalsIgnoreCase(str))
                                          return NetworkState.NetworkType.WIFI;

                                   if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                                          localNetworkType = NetworkState.NetworkType.MOBILE;
                                          return localNetworkType;
                                   } else
                                          return NetworkState.NetworkType.UNKNOWN;
                            }
                     } else return localNetworkType;
             } catch (Throwable localThrowable) {
                     // Any Throwable, including a failed cast of the system service, is logged and
                     // reduced to UNKNOWN; a null message is logged as an empty string.
                     LogUtil.logError(tag, localThrowable.getMessage(), debugEnabled);
             }
             return localNetworkType;
      }
}
