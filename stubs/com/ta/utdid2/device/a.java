// Stand-in for Alibaba UTDID device info model (not served): utdid, phone ids, creation time and checksum.
package com.ta.utdid2.device;

public class a {
    private String utdid;
    private String imei;
    private String deviceId;
    private String imsi;
    private long creationTime;
    private long checksum;

    public String f() { return utdid; }
    public void e(String utdid) { this.utdid = utdid; }
    public String e() { return imei; }
    public void d(String imei) { this.imei = imei; }
    public String getDeviceId() { return deviceId; }
    public void b(String deviceId) { this.deviceId = deviceId; }
    public String getImsi() { return imsi; }
    public void c(String imsi) { this.imsi = imsi; }
    public long a() { return creationTime; }
    public void b(long creationTime) { this.creationTime = creationTime; }
    public long getChecksum() { return checksum; }
    public void a(long checksum) { this.checksum = checksum; }
}
