/*
 * Holds one shared Charset, looked up by name once when the class loads.
 */
package com.huawei.hms.support.api.push.c.a.a;

import com.dralefen.StringDecoder;

import java.nio.charset.Charset;

/**
 * charset
 * 
 */
public class b {
    
    public static final Charset a = Charset.forName(StringDecoder.decode(""));
}
