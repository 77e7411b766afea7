/*
 * Holds a set of public static strings, each produced by StringDecoder when the class initialises,
 * next to per-instance fields: a trace id, a url, a lastSeen time and two string-to-long maps
 * named for stage durations and counts. The class has no methods, and every field is mutable. It
 * is Serializable, but only instance fields take part; the static strings are not written.
 */
package com.efs.sdk.net.stats;

import com.dralefen.StringDecoder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class NetConstants implements Serializable {

     /**
      * Computed once at class initialisation; none of these fields is final, so any assignment
      * replaces the value for every reader.
      */
     public static String keyAlpha = StringDecoder.decode("");
     public static String keyBravo = StringDecoder.decode("");
     public static String keyCharlie = StringDecoder.decode("");
     public static String keyDelta = StringDecoder.decode("");
     public static String keyEcho = StringDecoder.decode("");
     public static String keyFoxtrot = StringDecoder.decode("");
     public static String keyGolf = StringDecoder.decode("");
     public static String keyHotel = StringDecoder.decode("");
     public static String keyIndia = StringDecoder.decode("");
     public static String keyJuliett = StringDecoder.decode("");
     public static String keyKilo = StringDecoder.decode("");
     public static String keyLima = StringDecoder.decode("");
     public static String keyMike = StringDecoder.decode("");
     public static String keyNovember = StringDecoder.decode("");
     public static String keyOscar = StringDecoder.decode("");
     public static String keyPapa = StringDecoder.decode("");
     public static String keyQuebec = StringDecoder.decode("");
     public static String keyRomeo = StringDecoder.decode("");
     public static String keySierra = StringDecoder.decode("");
     public static String keyTango = StringDecoder.decode("");
     public static String keyUniform = StringDecoder.decode("");
     public static String keyVictor = StringDecoder.decode("");
     public static String keyWhiskey = StringDecoder.decode("");
     public static String keyXray = StringDecoder.decode("");
     public static String keyYankee = StringDecoder.decode("");
     public static String keyZulu = StringDecoder.decode("");
    /**
     * lastSeen and url are package-private, visible only inside com.efs.sdk.net.stats.
     */
    long lastSeen;
    String url;
     public String traceId;
     /**
      * Each instance gets its own empty maps; nothing in this class limits their size.
      */
     public Map<String, Long> stageDurations = new HashMap<>();
     public Map<String, Long> stageCounts = new HashMap<>();
}
