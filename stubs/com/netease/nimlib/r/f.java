// Stand-in for the NetEase IM SDK internals (not served): a session's local settings row (id, stick-top, mute, two times) of the session table r.c.
package com.netease.nimlib.r;

public class f {
    private String id;
    private int top;
    private int mute;
    private long time1;
    private long time2;

    public f() {
    }

    public f(String id, int top, int mute, long time1, long time2) {
        this.id = id;
        this.top = top;
        this.mute = mute;
        this.time1 = time1;
        this.time2 = time2;
    }

    public String a() {
        return id;
    }

    public void a(String id) {
        this.id = id;
    }

    public void a(int top) {
        this.top = top;
    }

    public void b(int mute) {
        this.mute = mute;
    }

    public void a(long time) {
        this.time1 = time;
    }

    public void b(long time) {
        this.time2 = time;
    }

    public boolean b() {
        return top == 1;
    }

    public boolean c() {
        return mute == 1;
    }

    public long d() {
        return time1;
    }

    public long e() {
        return time2;
    }
}
