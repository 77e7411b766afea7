// Stand-in for the NetEase IM SDK internals (not served): a message key as one text.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.model.MessageKey;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageKeyCodec {
    static String encode(MessageKey key) {
        try {
            return new JSONObject()
                    .put("sessionType", key.getSessionType().getValue())
                    .put("from", key.getFromAccount())
                    .put("to", key.getToAccount())
                    .put("time", key.getTime())
                    .put("serverId", key.getServerId())
                    .put("uuid", key.getUuid())
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
