// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the platform part of a request.
package com.sdk.base.framework.bean;

public class PInfo extends JsonBean {
    public void setOs(String os) { fields.put("os", os); }
}
