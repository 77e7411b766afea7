package sdk.device.core.impl;

import android.content.Context;

import com.gartatia.tool.ChannelUtil;

/**
 * The device's channel key: the channel the app was shipped on.
 */
public class Settings2 {

    public static String getDeviceKey(Context context) {
        return ChannelUtil.getChannel(context);
    }
}
