/*
 * Holds a parsed local configuration and answers per-service key/value lookups for a GrsBaseInfo.
 * The loader a(String, Context) runs one named file's content through d, which calls the abstract
 * parsers c, a and b in that order. It then scans the asset root for names matching a pattern and
 * merges each match through e. Nothing in this class sets d to true, and lookups return null until
 * it is. Global group membership for a GrsBaseInfo's countries is cached in c_3 by a(GrsBaseInfo),
 * while a service's own groups are resolved again on every lookup.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public abstract class a {
    // Parsed local configuration
    protected com.huawei.hms.framework.network.grs.local.model.a a;

    // Country groups shared by all services
    protected List<com.huawei.hms.framework.network.grs.local.model.b> b;

    // Country code to country group id
    protected Map<String, String> c_3;

    // Whether the local configuration was loaded
    protected boolean d;

    // Names of services that are already loaded
    protected Set<String> e_3;

    /**
     * Starts unloaded with empty collections; 16 is only the initial capacity.
     */
    public a() {
        this.c_3 = new ConcurrentHashMap(16);
        this.d = false;
        this.e_3 = new HashSet(16);
    }

    /**
     * Builds a new map from one service's groups. After one fixed seed entry, each of the issue,
     * registration and serving countries is mapped to the a() of every group whose b() contains
     * it, so a country found in two groups ends up with the later group's value. The result is
     * separate from c_3 and is rebuilt on every call.
     */
    private Map<String, String> a(List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups,
        GrsBaseInfo grsParasKey) {
        Map<String, String> countryMap = new ConcurrentHashMap(16);
        countryMap
            .put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        for (com.huawei.hms.framework.network.grs.local.model.b countryGroup : countryGroups) {
            if (countryGroup.b().contains(grsParasKey.getIssueCountry())) {
                countryMap.put(grsParasKey.getIssueCountry(), countryGroup.a());
            }
            if (countryGroup.b().contains(grsParasKey.getRegCountry())) {
                countryMap.put(grsParasKey.getRegCountry(), countryGroup.a());
            }
            if (countryGroup.b().contains(grsParasKey.getSerCountry())) {
                countryMap.put(grsParasKey.getSerCountry(), countryGroup.a());
            }
        }
        return countryMap;
    }

    /**
     * Parses the primary content: null or empty input gives -1, otherwise the first nonzero code
     * from c, a and b, in that order, is returned. Because c runs first, a failure in the group
     * section stops the header and services from being parsed.
     */
    private int d(String content) {
        if (!TextUtils.isEmpty(content)) {
            int result = c(content);
            if (0 != result) {
                return result;
            }
            result = a(content);
            if (0 != result) {
                return result;
            }
            result = b(content);
            if (0 != result) {
                return result;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Merges extra content. Global groups are parsed only while b is null or empty, so the first
     * source that yields groups keeps them. The header parser a is never run here, so the model's
     * header comes from the primary content.
     */
    private int e(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (b == null || b.isEmpty()) {
                int result = c(content);
                if (0 != result) {
                    return result;
                }
            }
            int result = b(content);
            if (0 != result) {
                return result;
            }
            return 0;
        }
        return -1;
    }

    // Parses the configuration header; 0 on success
    public abstract int a(String content);

    /**
     * Returns 0 if the named content or at least one matching asset parsed fully, else -1. For
     * example, if the named content returns -1 but one asset returns 0 from e, the result is 0. An
     * IOException while listing assets is logged, and the named content's result still decides the
     * return.
     */
    int a(String fileName, Context context) {
        boolean used = false;
        int result = d(com.huawei.hms.framework.network.grs.c.c.a(fileName, context));
        if (0 == result) {
            used = true;
            Logger
                .i(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        AssetManager assets = context.getAssets();
        try {
            String[] files = assets.list("");
            if (files != null && files.length > 0) {
                for (String filename : files) {
                    // Pattern.matches needs the whole asset name to match; matching assets are
                    // merged in listing order.
                    if (Pattern.matches(StringDecoder.decode(""), filename)
                        && 0 == e(com.huawei.hms.framework.network.grs.c.c.a(filename, context))) {
                        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        used = true;
                    }
                }
            }
        } catch (IOException e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return used ? 0 : -1;
    }

    public com.huawei.hms.framework.network.grs.local.model.a a() {
        return a;
    }

    /**
     * Returns null when the service map cannot be resolved or when it lacks the key.
     */
    public String a(GrsBaseInfo grsParasKey, String serviceName, String key) {
        Map<String, String> valueMap = a(grsParasKey, serviceName);
        if (valueMap == null) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), serviceName);
            return null;
        }
        return valueMap.get(key);
    }

    /**
     * Resolves in steps: the loaded flag, the service by name, a country from CountryResolver
     * using the service's b() value, then a group id and finally the entry for that id. Every
     * failed step returns null. The group id comes from the service's own groups when it has any,
     * otherwise from the shared c_3.
     */
    public Map<String, String> a(GrsBaseInfo grsParasKey, String serviceName) {
        if (!d) {
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.c serviceInfo = a.b(serviceName);
        if (serviceInfo == null) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), serviceName);
            return null;
        }
        String country = CountryResolver.getCountryCode(serviceInfo.b(), grsParasKey);
        if (country == null) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), serviceInfo.b());
            return null;
        }
        Map<String, String> countryMap;
        List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups = serviceInfo.c();
        if (countryGroups != null && countryGroups.size() != 0) {
            countryMap = a(countryGroups, grsParasKey);
        } else {
            // Within this class only a(GrsBaseInfo) fills c_3, so until it has run for these
            // countries no group id is found here.
            countryMap = c_3;
        }
        String key = countryMap.get(country);
        com.huawei.hms.framework.network.grs.local.model.d configEntry = serviceInfo.b(key);
        if (configEntry == null) {
            return null;
        } else {
            return configEntry.b();
        }
    }

    /**
     * Fills the shared c_3 from the global groups using the same matching as the private
     * per-service builder. Returns false and changes nothing when there are no global groups.
     * Entries are added but never removed, so countries from earlier calls stay mapped.
     */
    public boolean a(GrsBaseInfo grsParasKey) {
        if (b == null || b.isEmpty()) {
            return false;
        }
        c_3.put(StringDecoder.decode(""),
            StringDecoder.decode(""));
        for (com.huawei.hms.framework.network.grs.local.model.b countryGroup : b) {
            if (countryGroup.b().contains(grsParasKey.getIssueCountry())) {
                c_3.put(grsParasKey.getIssueCountry(), countryGroup.a());
            }
            if (countryGroup.b().contains(grsParasKey.getRegCountry())) {
                c_3.put(grsParasKey.getRegCountry(), countryGroup.a());
            }
            if (countryGroup.b().contains(grsParasKey.getSerCountry())) {
                c_3.put(grsParasKey.getSerCountry(), countryGroup.a());
            }
        }
        return true;
    }

    // Parses the services; 0 on success
    public abstract int b(String content);

    public boolean b() {
        return d;
    }

    // Parses the global country groups; 0 on success
    public abstract int c(String content);
}
