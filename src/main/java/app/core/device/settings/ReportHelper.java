package app.core.device.settings;

import android.content.Context;
import android.text.TextUtils;

import app.core.device.PushManager2;
import app.push.command.MapMessage;

import com.dralefen.StringDecoder;

import java.util.HashMap;

/**
 * Builds a report message for an id and hands it to the push manager.
 */
public final class ReportHelper {

    /**
     * @param applicationContext context for the meta-data lookup
     * @param id                 identifier put into the message
     * @param timeout            value the message is constructed with
     * @return always {@code true}
     */
    public static boolean report(Context applicationContext, long id, long timeout) {
        DebugLogger2.debug(StringDecoder.decode(""),
                new StringBuilder(StringDecoder.decode("")).append(id)
                        .append(StringDecoder.decode(""))
                        .append(timeout)
                        .toString());

        MapMessage intent = new MapMessage(timeout);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""),
                String.valueOf(id));

        String appId = StringUtils2.getMetaDataString(applicationContext,
                applicationContext.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            params.put(StringDecoder.decode(""), appId);
        }

        intent.setExtras(params);
        PushManager2.getInstance().handleMessage(intent);
        return true;
    }
}
