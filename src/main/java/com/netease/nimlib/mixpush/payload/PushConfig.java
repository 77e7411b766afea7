/*
 * Holds the registration settings for one push type: the token, alias and extra values that
 * MixPushManager hands to a client's register, plus the app key. The constructors differ only in
 * which fields they fill, and leave the rest null.
 */
package com.netease.nimlib.mixpush.payload;

import com.dralefen.StringDecoder;

public class PushConfig {
    public int type;
    public String token;
    public String alias;
    public String appKey;
    public String extra;

    public PushConfig(int type, String appKey) {
        this.type = type;
        this.appKey = appKey;
    }

    public PushConfig(int type, String token, String alias, String appKey) {
        this.type = type;
        this.token = token;
        this.alias = alias;
        this.appKey = appKey;
    }

    public PushConfig(int type, String token, String alias, String extra, String appKey) {
        this.type = type;
        this.token = token;
        this.alias = alias;
        this.extra = extra;
        this.appKey = appKey;
    }

    /**
     * Lists the app key, token, alias and extra in that order, printing null for unset fields.
     */
    public String toString() {
        return StringDecoder.decode("") + this.appKey + StringDecoder.decode("") + this.token + StringDecoder.decode("") + this.alias + StringDecoder.decode("") + this.extra;
    }
}
