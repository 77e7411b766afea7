// Stand-in for the NetEase IM SDK public API (not served in a usable version): a place (latitude, longitude, address).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAttachment implements MsgAttachment {
    private double latitude;
    private double longitude;
    private String address;

    public LocationAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            latitude = json.optDouble("lat");
            longitude = json.optDouble("lng");
            address = json.optString("title", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("lat", latitude).put("lng", longitude).put("title", address).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
