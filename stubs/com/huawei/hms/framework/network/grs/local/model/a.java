// Stand-in for Huawei HMS GRS (not served): the local GRS configuration (version, expiry, services by name).
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.Map;

public class a {
    private String version;
    private long expire;
    private final Map<String, c> services = new HashMap<>(16);

    public void a(String version) { this.version = version; }
    public void a(long expire) { this.expire = expire; }
    public void a(String name, c service) { services.put(name, service); }
    public c b(String name) { return services.get(name); }
    public String a() { return version; }
    public Map<String, c> getServices() { return services; }
}
