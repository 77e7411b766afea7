package com.efs.sdk.net.stats;

import com.dralefen.StringDecoder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class NetConstants implements Serializable {

     public static String keyAlpha = StringDecoder.decrypt("");
     public static String keyBravo = StringDecoder.decrypt("");
     public static String keyCharlie = StringDecoder.decrypt("");
     public static String keyDelta = StringDecoder.decrypt("");
     public static String keyEcho = StringDecoder.decrypt("");
     public static String keyFoxtrot = StringDecoder.decrypt("");
     public static String keyGolf = StringDecoder.decrypt("");
     public static String keyHotel = StringDecoder.decrypt("");
     public static String keyIndia = StringDecoder.decrypt("");
     public static String keyJuliett = StringDecoder.decrypt("");
     public static String keyKilo = StringDecoder.decrypt("");
     public static String keyLima = StringDecoder.decrypt("");
     public static String keyMike = StringDecoder.decrypt("");
     public static String keyNovember = StringDecoder.decrypt("");
     public static String keyOscar = StringDecoder.decrypt("");
     public static String keyPapa = StringDecoder.decrypt("");
     public static String keyQuebec = StringDecoder.decrypt("");
     public static String keyRomeo = StringDecoder.decrypt("");
     public static String keySierra = StringDecoder.decrypt("");
     public static String keyTango = StringDecoder.decrypt("");
     public static String keyUniform = StringDecoder.decrypt("");
     public static String keyVictor = StringDecoder.decrypt("");
     public static String keyWhiskey = StringDecoder.decrypt("");
     public static String keyXray = StringDecoder.decrypt("");
     public static String keyYankee = StringDecoder.decrypt("");
     public static String keyZulu = StringDecoder.decrypt("");
    long lastSeen;
    String url;
     public String traceId;
     public Map<String, Long> stageDurations = new HashMap<>();
     public Map<String, Long> stageCounts = new HashMap<>();
}
