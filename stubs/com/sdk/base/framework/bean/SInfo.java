// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the SDK part of a request.
package com.sdk.base.framework.bean;

public class SInfo extends JsonBean {
    public void setN(String n) { fields.put("n", n); }
    public void setC(String c) { fields.put("c", c); }
    public void setV(String v) { fields.put("v", v); }
    public void setCm(String cm) { fields.put("cm", cm); }
}
