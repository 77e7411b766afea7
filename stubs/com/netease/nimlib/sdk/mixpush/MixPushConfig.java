// Stand-in for the NetEase IM SDK public API (not served in a usable version): vendor push certificates and ids
package com.netease.nimlib.sdk.mixpush;

import java.io.Serializable;

public class MixPushConfig implements Serializable {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwAppId;
    public String hwCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
    public String fcmCertificateName;
    public String vivoCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
    public String oppoCertificateName;
}
