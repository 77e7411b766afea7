/*
 * Holds two strings, a version and private data, set and read through plain accessors; toString
 * joins both, each followed by a quote character, between decoded literal text and a closing
 * brace.
 */
package com.netease.neliveplayer.misc;

import com.dralefen.StringDecoder;

public class HLSInfo {
    private String version;
    private String privateData;

    public String getPrivateData() {
        return privateData;
    }

    public String getVersion() {
        return version;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The decoded literals put fixed text before each field; a null field is appended as the
        // text "null".
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(version).append('\'');
        sb.append(StringDecoder.decode(""));
        sb.append(privateData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
