/*
 * Parses JSON content into the fields declared in a; the constructor loads a fixed named file and
 * marks the configuration loaded when that returns 0. c(String) rebuilds the global group list b,
 * and a(String) replaces the model with a new one that carries a version and an expiry. b(String)
 * then adds services to that model, skipping any name already in e_3, so the first source that
 * defines a service wins. The public two-argument a builds group lists for one service and is
 * called by b(String).
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends a {
    /**
     * d is set only on a 0 result; otherwise every lookup in a returns null.
     */
    public c(Context mContext) {
        if (a(StringDecoder.decode(""), mContext) == 0) {
            d = true;
        }
    }

    @Override
    public int a(String content) {
        // A new model is made on each call, discarding any services already added. In a's load
        // order this runs before b(String) fills the model.
        a = new com.huawei.hms.framework.network.grs.local.model.a();
        try {
            JSONObject obj = new JSONObject(content);
            JSONObject map = obj.getJSONObject(StringDecoder.decode(""));
            String version = map.getString(StringDecoder.decode(""));
            // A missing or non-numeric value throws JSONException, which the catch turns into -1.
            long expire = map.getLong(StringDecoder.decode(""));
            JSONArray timeStamp = map.getJSONArray(StringDecoder.decode(""));
            a.a(version);
            a.a(expire);
            List<String> times = new ArrayList(16);
            // Success needs a non-empty timestamp array. An empty one returns -1 even though
            // version and expiry are already set on the model.
            if (timeStamp != null && timeStamp.length() != 0) {
                for (int i = 0; i < timeStamp.length(); i++) {
                    String time = (String) timeStamp.get(i);
                    times.add(time);
                }
                return 0;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
            return -1;
        }
    }

    /**
     * Builds groups from a JSON object whose keys are group ids. Each group gets two string fields
     * and a member array, taken from the first of two alternative keys that is present. Null or
     * empty input, a group without members, or any JSONException returns an empty list, even when
     * earlier groups were already built.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray timeStamp, JSONObject countryGroups) {
        if (countryGroups == null || countryGroups.length() == 0) {
            return new ArrayList();
        }
        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> tempCountryGroups = new ArrayList(16);
            Iterator<String> countries = countryGroups.keys();
            while (countries.hasNext()) {
                String group = countries.next();
                com.huawei.hms.framework.network.grs.local.model.b countryGroup =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                countryGroup.a(group);
                JSONObject jsonGroup = countryGroups.getJSONObject(group);
                countryGroup.b(jsonGroup.getString(StringDecoder.decode("")));
                countryGroup.c(jsonGroup.getString(StringDecoder.decode("")));
                JSONArray members = null;
                if (jsonGroup.has(StringDecoder.decode(""))) {
                    members = jsonGroup.getJSONArray(StringDecoder.decode(""));
                } else if (jsonGroup.has(StringDecoder.decode(""))) {
                    members = jsonGroup.getJSONArray(StringDecoder.decode(""));
                } else {
                    Logger.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                }
                Set<String> setMembers = new HashSet(16);
                if (members == null || members.length() == 0) {
                    return new ArrayList();
                }
                for (int i = 0; i < members.length(); i++) {
                    String member = (String) members.get(i);
                    setMembers.add(member);
                }
                countryGroup.a(setMembers);
                tempCountryGroups.add(countryGroup);
            }

            return tempCountryGroups;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
            return new ArrayList();
        }
    }

    /**
     * Adds every service under the root object to the model. A name is recorded in e_3 before its
     * body is read. If that body then throws, the call returns -1, the name stays in e_3, and
     * services added earlier in the same call stay in the model.
     */
    @Override
    public int b(String content) {
        try {
            JSONObject serviceInfo = new JSONObject(content);
            JSONObject root = serviceInfo.getJSONObject(StringDecoder.decode(""));
            Iterator<String> serviceNames = root.keys();
            while (serviceNames.hasNext()) {
                String serviceName = serviceNames.next();
                com.huawei.hms.framework.network.grs.local.model.c serviceInfo2 =
                    new com.huawei.hms.framework.network.grs.local.model.c();
                serviceInfo2.a(serviceName);
                if (e_3.contains(serviceName)) {
                    continue;
                }
                e_3.add(serviceName);
                JSONObject service = root.getJSONObject(serviceName);
                serviceInfo2.c(service.getString(StringDecoder.decode("")));
                JSONArray data = service.getJSONArray(StringDecoder.decode(""));
                for (int j = 0; j < data.length(); j++) {
                    JSONObject entry = (JSONObject) data.get(j);
                    com.huawei.hms.framework.network.grs.local.model.d configEntry =
                        new com.huawei.hms.framework.network.grs.local.model.d();
                    // Begins at a default key, which the first of two alternative fields present
                    // replaces; if neither exists only a verbose log is written.
                    String key = StringDecoder.decode("");
                    if (entry.has(StringDecoder.decode(""))) {
                        key = entry.getString(StringDecoder.decode(""));
                    } else if (entry.has(StringDecoder.decode(""))) {
                        key = entry.getString(StringDecoder.decode(""));
                    } else {
                        Logger.v(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    }
                    configEntry.a(key);
                    // Every field of the value object is read with getString, which turns numbers
                    // and booleans into their string form.
                    JSONObject vMap = entry.getJSONObject(StringDecoder.decode(""));
                    Map<String, String> keyValues = new HashMap(16);
                    Iterator<String> iterator = vMap.keys();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        String v = vMap.getString(k);
                        keyValues.put(k, v);
                    }
                    configEntry.a(keyValues);
                    serviceInfo2.a(configEntry.a(), configEntry);
                }
                // Service groups come from the first of two alternative keys. With neither key, or
                // with a bad group that yields an empty list, the lookup in a falls back to the
                // shared c_3.
                List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups = null;
                if (service.has(StringDecoder.decode(""))) {
                    JSONObject groups = service.getJSONObject(StringDecoder.decode(""));
                    countryGroups = a(null, groups);
                } else if (service.has(StringDecoder.decode(""))) {
                    JSONObject groups = service.getJSONObject(StringDecoder.decode(""));
                    countryGroups = a(null, groups);
                } else {
                    Logger.v(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                }
                serviceInfo2.a(countryGroups);
                // Needed when the named content was empty: d then never called a(String), so
                // assets merged through e find the model still null.
                if (a == null) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                a.a(serviceName, serviceInfo2);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
            return -1;
        }
    }

    @Override
    public int c(String content) {
        // b is replaced before parsing, so a failure leaves b empty or partly filled, not holding
        // the previous groups.
        b = new ArrayList(16);
        try {
            JSONObject countryGroup = new JSONObject(content);
            JSONObject availableCountries = null;
            if (countryGroup.has(StringDecoder.decode(""))) {
                availableCountries = countryGroup.getJSONObject(StringDecoder.decode(""));
            } else if (countryGroup.has(StringDecoder.decode(""))) {
                availableCountries =
                    countryGroup.getJSONObject(StringDecoder.decode(""));
            } else {
                Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            }
            // A missing groups object returns -1. An empty one returns 0 with no groups, and
            // because b stays empty, e in a still parses the next asset's groups.
            if (availableCountries == null) {
                return -1;
            }
            if (availableCountries.length() == 0) {
                return 0;
            }
            Iterator<String> iterator = availableCountries.keys();
            while (iterator.hasNext()) {
                String group = iterator.next();
                com.huawei.hms.framework.network.grs.local.model.b countryGroup1 =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                countryGroup1.a(group);
                JSONObject jsonGroup = availableCountries.getJSONObject(group);
                countryGroup1.b(jsonGroup.getString(StringDecoder.decode("")));
                countryGroup1.c(jsonGroup.getString(StringDecoder.decode("")));
                JSONArray members = null;
                if (jsonGroup.has(StringDecoder.decode(""))) {
                    members = jsonGroup.getJSONArray(StringDecoder.decode(""));
                } else if (jsonGroup.has(StringDecoder.decode(""))) {
                    members = jsonGroup.getJSONArray(StringDecoder.decode(""));
                } else {
                    Logger.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                }
                Set<String> setMembers = new HashSet(16);
                // Unlike the per-service builder, a group without members fails the whole parse
                // with -1 and keeps the groups already added to b. Through d this also stops the
                // header and services from being parsed.
                if (members == null || members.length() == 0) {
                    return -1;
                }
                for (int i = 0; i < members.length(); i++) {
                    String member = (String) members.get(i);
                    setMembers.add(member);
                }
                countryGroup1.a(setMembers);
                b.add(countryGroup1);
            }

            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
            return -1;
        }
    }
}
