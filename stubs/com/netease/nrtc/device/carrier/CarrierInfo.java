// Stand-in for the NetEase RTC engine (not served): the device's mobile operator.
package com.netease.nrtc.device.carrier;

public class CarrierInfo {
    private final String name;
    private final String code;

    public CarrierInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
