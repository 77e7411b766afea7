// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the business data of one request.
package com.sdk.base.framework.bean;

public class DataInfo extends JsonBean {
    public void putData(String key, Object value) {
        fields.put(key, value);
    }
}
