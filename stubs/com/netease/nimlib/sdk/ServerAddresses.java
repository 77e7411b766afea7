// Stand-in for the NetEase IM SDK public API (not served in a usable version): private server addresses
package com.netease.nimlib.sdk;

public class ServerAddresses {
    public String lbs;
    public String defaultLink;
    public String nosUploadLbs;
    public String nosUploadDefaultLink;
    public String nosUpload;
    public String nosDownloadUrlFormat;
    public String nosDownload;
    public String nosAccess;
    public String ntServerAddress;
    public String probeIpv4Url;
    public String probeIpv6Url;
    public NimHandshakeType handshakeType = NimHandshakeType.V1;
}
