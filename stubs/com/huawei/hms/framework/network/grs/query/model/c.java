// Stand-in for Huawei HMS GRS (not served): the GRS servers from the app's GRS config asset (urls, request path formats, timeout).
package com.huawei.hms.framework.network.grs.query.model;

import java.util.List;

public class c {
    private List<String> urls;
    private String pathWithAppName;
    private String pathWithoutAppName;
    private int timeout;

    public void a(List<String> urls) { this.urls = urls; }
    public void a(String v) { pathWithAppName = v; }
    public void b(String v) { pathWithoutAppName = v; }
    public void a(int v) { timeout = v; }
    public List<String> c() { return urls; }
    public String a() { return pathWithAppName; }
    public String b() { return pathWithoutAppName; }
    public int d() { return timeout; }
}
