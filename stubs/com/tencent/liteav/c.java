// Stand-in for Tencent LiteAV SDK player core settings (not built from the served jar).
package com.tencent.liteav;

import java.util.Map;

public class c {
    public float a = 5.0f;
    public float b = 5.0f;
    public float c = 1.0f;
    public int d = 800;
    public int e = 3;
    public int f = 3;
    public boolean g = true;
    public boolean h;
    public boolean i = true;
    public boolean j;
    public boolean k;
    public int l;
    public String m;
    public int n;
    public Map<String, String> p;
}
