// Stand-in for Huawei HMS GRS (not served): a service of the local GRS configuration (routing, addresses per country group).
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {
    private String name;
    private String routing;
    private final Map<String, d> servings = new HashMap<>(16);
    private List<b> countryGroups;

    public void a(String name) { this.name = name; }
    public void c(String routing) { this.routing = routing; }
    public void a(String groupId, d serving) { servings.put(groupId, serving); }
    public void a(List<b> countryGroups) { this.countryGroups = countryGroups; }
    public String b() { return routing; }
    public String getName() { return name; }
    public List<b> c() { return countryGroups; }
    public d b(String groupId) { return servings.get(groupId); }
}
