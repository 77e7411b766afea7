// Stand-in for Tencent LiteAV SDK sprite cue (not built from the served jar): a time range and its tile in a sprite image.
package com.tencent.rtmp.a;

public class c {
    public float a;
    public float b;
    public String c;
    public String d;
    public int e;
    public int f;
    public int g;
    public int h;
}
