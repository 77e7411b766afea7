// Stand-in for the NetEase RTC engine (not served): reads the engine's device-config files (JSON) into sections of settings.
package com.netease.nrtc.device.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheContext {

    /** The file's JSON as nested maps, or null when it can't be read. */
    public Map<String, Object> parseFile(String path) {
        try (InputStream in = new FileInputStream(new File(path))) {
            byte[] bytes = new byte[(int) new File(path).length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return toMap(new JSONObject(new String(bytes, 0, off, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** A downloaded config (a JSON object of sections of settings) as sections of string values. */
    public Map<String, Map<String, String>> parse(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        Map<String, Map<String, String>> sections = new HashMap<>();
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject section = json.optJSONObject(name);
            if (section == null) {
                continue;
            }
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = section.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, String.valueOf(section.get(key)));
            }
            sections.put(name, values);
        }
        return sections;
    }

    /** A section's entries as they are; subclasses may widen them. */
    public Map expandSection(Map section) {
        return section;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
