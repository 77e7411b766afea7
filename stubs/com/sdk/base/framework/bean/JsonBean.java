// Stand-in for the China Unicom/Telecom one-tap SDK (not served): shared JSON text of its request beans.
package com.sdk.base.framework.bean;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class JsonBean {
    final Map<String, Object> fields = new LinkedHashMap<>();

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
