/*
 * A static set of key strings, filled once when the class loads. getKnownKeys returns that same
 * set rather than a copy.
 */
package com.netease.nimlib.mixpush;

import com.dralefen.StringDecoder;

import java.util.HashSet;

public class PushKeyRegistry {
    private static final HashSet<String> knownKeys = new HashSet<>();

    static {
        knownKeys.add(StringDecoder.decode(""));
    }

    public static HashSet<String> getKnownKeys() {
        return knownKeys;
    }
}
