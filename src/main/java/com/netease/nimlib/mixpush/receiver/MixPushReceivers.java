/*
 * Supplies one shared BroadcastReceiver for the vendor-specific receiver getters, built lazily by
 * ReceiverFactory from a class name chosen by push type. Each getter calls loadReceiver with its
 * own type and then casts the single shared instance to its return class.
 */
package com.netease.nimlib.mixpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

public class MixPushReceivers {
    /**
     * Shared by all three getters; stays null until loadReceiver builds it.
     */
    private static BroadcastReceiver receiver;
    /**
     * Set before the build attempt, so an attempt that produces no receiver is never retried.
     */
    private static boolean initialized;

    public static MiPushMessageReceiver getMiPushReceiver(Context context) {
        loadReceiver(context, 5, MiPushMessageReceiver.class);
        return (MiPushMessageReceiver)receiver;
    }

    public static MeiZuPushReceiver getMeiZuPushReceiver(Context context) {
        loadReceiver(context, 7, MeiZuPushReceiver.class);
        return (MeiZuPushReceiver)receiver;
    }

    public static VivoPushMessageReceiver getVivoPushReceiver(Context context) {
        loadReceiver(context, 9, VivoPushMessageReceiver.class);
        return (VivoPushMessageReceiver)receiver;
    }

    // The receiver is created only once, for the first push type that asks for it.
    private static <T extends BroadcastReceiver> void loadReceiver(Context context, int type, Class<T> receiverClass) {
        if (!initialized) {
            initialized = true;
            String name = null;
            // Type 6 has a case here although no getter passes it; any type outside the switch
            // leaves name null.
            switch (type) {
                case 5:
                    name = StringDecoder.decode("");
                    break;
                case 6:
                    name = StringDecoder.decode("");
                    break;
                case 7:
                    name = StringDecoder.decode("");
                    break;
                case 9:
                    name = StringDecoder.decode("");
            }

            // When no name was chosen, receiver stays null and the getters return null.
            if (!TextUtils.isEmpty(name)) {
                ReceiverFactory factory = new ReceiverFactory();
                receiver = (BroadcastReceiver)factory.create(context, name, receiverClass);
            }
        }
    }
}
