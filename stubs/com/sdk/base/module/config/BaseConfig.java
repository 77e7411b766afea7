// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the SDK's own name, code, version and API-key meta-data name; hidden like its other strings.
package com.sdk.base.module.config;

import com.dralefen.StringDecoder;

public class BaseConfig {
    public static String n = StringDecoder.decode("");
    public static String c = StringDecoder.decode("");
    public static String v = StringDecoder.decode("");
    public static String cm = StringDecoder.decode("");
    public static String apk = StringDecoder.decode("");
}
