/*
 * Value object for a push registration result (type, app key, token, extra) that can be stored as
 * a string through SyncUtils and read back. save serializes only valid instances and writes an
 * empty string otherwise. loadDefault reads the stored string and parses it, returning null if any
 * part is malformed. The public constructor takes extra from the SDK config's
 * customPushContentType, while parse restores it from storage.
 */
package com.netease.nimlib.mixpush.payload;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.login.SyncUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInfo {
    private int pushType;
    private String token;
    private String appKey;
    private String extra;

    public PushInfo(int type, String appKey, String token) {
        this(type, appKey, token, NimCore.getConfig().customPushContentType);
    }

    private PushInfo(int type, String appKey, String token, String extra) {
        this.pushType = type;
        this.token = token;
        this.appKey = appKey;
        this.extra = extra;
    }

    public static PushInfo loadDefault() {
        String stored = SyncUtils.readPushInfo();
        return parse(stored);
    }

    public static void save(PushInfo info) {
        save(info, (SharedPreferences)null);
    }

    public static void save(PushInfo info, SharedPreferences preferences) {
        String serialized = serialize(info);
        SyncUtils.writePushInfo(serialized, preferences);
    }

    /**
     * Needs a nonzero type and a non-empty token and app key; serialize and hashCode both depend
     * on this check.
     */
    public boolean isValid() {
        return this.pushType != 0 && !TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(this.appKey);
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getPushType() {
        return this.pushType;
    }

    public String getToken() {
        return this.token;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Written into the stored JSON but never read back by parse.
     */
    private int getVersion() {
        return 0;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else {
            PushInfo info = (PushInfo)other;
            // TextUtils.equals treats two nulls as equal, so fields that are both unset still
            // match.
            return this.pushType == info.pushType && TextUtils.equals(this.token, info.token) && TextUtils.equals(this.appKey, info.appKey) && TextUtils.equals(this.extra, info.extra);
        }
    }

    public int hashCode() {
        // Every invalid instance hashes to -1, and a valid one sums its field hashes plus its
        // type.
        return !this.isValid() ? -1 : this.token.hashCode() + this.appKey.hashCode() + (this.extra == null ? 0 : this.extra.hashCode()) + this.pushType;
    }

    public String toString() {
        return StringDecoder.decode("") + this.pushType + StringDecoder.decode("") + this.appKey + StringDecoder.decode("") + this.token + StringDecoder.decode("") + this.extra;
    }

    // Stored form: "<pushType>" + separator + JSON object.
    private static String serialize(PushInfo info) {
        // Null or invalid input, or a JSON failure, gives an empty string, so saving it stores an
        // empty value that parse later turns into null.
        if (info != null && info.isValid()) {
            JSONObject object = new JSONObject();

            try {
                object.put(StringDecoder.decode(""), info.appKey);
                object.put(StringDecoder.decode(""), info.token);
                object.put(StringDecoder.decode(""), info.getVersion());
                // Extra is left out when empty, and parse then restores "" instead of null, so a
                // saved info with null extra loads back unequal to the original.
                if (!TextUtils.isEmpty(info.extra)) {
                    object.put(StringDecoder.decode(""), info.extra);
                }
            } catch (JSONException e) {
                return "";
            }

            return info.pushType + StringDecoder.decode("") + object.toString();
        } else {
            return "";
        }
    }

    private static PushInfo parse(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return null;
        } else {
            // Splits at the first separator: the part before it must parse as the int type, and
            // the part after it is the JSON body.
            int separatorIndex = stored.indexOf(43);
            if (separatorIndex == -1) {
                return null;
            } else {
                int type = 0;

                try {
                    type = Integer.parseInt(stored.substring(0, separatorIndex));
                } catch (Throwable e) {
                    // A prefix that is not a number, for example an empty one, makes the whole
                    // stored value unreadable.
                    return null;
                }

                ++separatorIndex;
                // A separator with nothing after it leaves no JSON to parse.
                if (separatorIndex == stored.length()) {
                    return null;
                } else {
                    stored = stored.substring(separatorIndex);

                    try {
                        JSONObject object = new JSONObject(stored);
                        // getString throws JSONException when a key is missing, so a missing app
                        // key or token gives null.
                        String appKey = object.getString(StringDecoder.decode(""));
                        String token = object.getString(StringDecoder.decode(""));
                        String extra = object.has(StringDecoder.decode("")) ? object.getString(StringDecoder.decode("")) : "";
                        return new PushInfo(type, appKey, token, extra);
                    } catch (JSONException e) {
                        return null;
                    }
                }
            }
        }
    }
}
