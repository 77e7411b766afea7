// Stand-in for the China Unicom/Telecom one-tap SDK (not served): one SIM card's identity as sent in a request.
package com.sdk.base.framework.bean;

public class MobileKInfo extends JsonBean {
    public void setIe(String ie) { fields.put("ie", ie); }
    public void setIs(String is) { fields.put("is", is); }
    public void setM(String m) { fields.put("m", m); }
    public void setIdfd(boolean idfd) { fields.put("idfd", idfd); }
}
