// Stand-in for Huawei HMS GRS (not served): a country group of the local GRS configuration (id, name, description, member countries).
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

public class b {
    private String id;
    private String name;
    private String description;
    private Set<String> countries = new HashSet<>(16);

    public void a(String id) { this.id = id; }
    public void b(String name) { this.name = name; }
    public void c(String description) { this.description = description; }
    public void a(Set<String> countries) { this.countries = countries; }
    public String a() { return id; }
    public Set<String> b() { return countries; }
}
