// Stand-in for Huawei HMS GRS (not served): the addresses of a service for one country group.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

public class d {
    private String groupId;
    private Map<String, String> urls;

    public void a(String groupId) { this.groupId = groupId; }
    public void a(Map<String, String> urls) { this.urls = urls; }
    public String a() { return groupId; }
    public Map<String, String> b() { return urls; }
}
