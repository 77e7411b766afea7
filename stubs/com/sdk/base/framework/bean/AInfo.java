// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the app part of a request.
package com.sdk.base.framework.bean;

public class AInfo extends JsonBean {
    public void setN(String n) { fields.put("n", n); }
    public void setC(String c) { fields.put("c", c); }
    public void setV(String v) { fields.put("v", v); }
    public void setPk(String pk) { fields.put("pk", pk); }
    public void setMd5(String md5) { fields.put("md5", md5); }
}
