// Stand-in for the China Unicom/Telecom one-tap SDK (not served): one SIM card's identity as the SDK keeps it.
package com.sdk.base.framework.bean;

public class KInfo {
    private String ie;
    private String is;
    private String m;
    private boolean idfd;

    public String getIe() { return ie; }
    public String getIs() { return is; }
    public String getM() { return m; }
    public boolean isIdfd() { return idfd; }
}
