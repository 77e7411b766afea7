// Stand-in for the vivo push SDK (not served): description of an installed push service package.
package com.vivo.push.model;

public class b {
    private final String packageName;
    private int appVersion;
    private long versionCode;
    private String versionName;
    private boolean supported;
    private boolean exported;

    public b(String packageName) {
        this.packageName = packageName;
    }

    public String a() { return packageName; }
    public void a(int v) { appVersion = v; }
    public void a(long v) { versionCode = v; }
    public void a(String v) { versionName = v; }
    public void a(boolean v) { supported = v; }
    public long b() { return versionCode; }
    public void b(boolean v) { exported = v; }
    public boolean c() { return supported; }
    public boolean d() { return exported; }

    @Override
    public String toString() {
        return packageName + ":" + appVersion + ":" + versionCode + ":" + versionName;
    }
}
