/*
 * Wraps LocationManager with one static LocationListener and one static callback that all callers
 * share. requestLocation and requestLocationUpdates register that listener for a provider, and
 * each fix it receives goes to the most recently supplied callback. stopUpdates removes the same
 * listener again. Before each system call, permissions are checked with ContextCompat; on denial
 * the method returns silently, or getLastLocation returns null.
 */
package com.dralefen.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dralefen.StringDecoder;
import com.gartatia.tool.LogUtil;

public class LocationHelper {
    /**
     * Replaced by each non-null callback passed in; a null argument keeps the previous one.
     */
    private static LocationCallback callback;
    /**
     * A single instance, so one removeUpdates call removes every registration made through this
     * class.
     */
    private static LocationListener listener = new LocationListenerImpl();

    public static void stopUpdates(Context context) {
        if (listener != null) {
            LocationManager locationManager = getLocationManager(context);
            // 0 is PackageManager.PERMISSION_GRANTED; the early return happens only when both
            // permissions are missing, so either one is enough.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0) {
                return;
            }
            locationManager.removeUpdates(listener);
        }
    }

    private static LocationManager getLocationManager(Context context) {
        // Looks up the system service by a decoded name and casts it to LocationManager.
        return (LocationManager) context.getSystemService(StringDecoder.decode(""));
    }


    /**
     * 获取最近一次定位信息
     */
    public static Location getLastLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        // Only one permission is checked here; if it is not granted, null is returned.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0) {
            return null;
        }
        Location lastLocation = null;
        // Null is also returned when the provider is disabled or has no cached fix.
        if (locationManager.isProviderEnabled(StringDecoder.decode(""))) {
            lastLocation = locationManager.getLastKnownLocation(StringDecoder.decode(""));
        }
        return lastLocation;
    }

    public static void requestLocation(Context context, String locationProvider, LocationCallback callback) {
        // Uses a 5000 ms minimum interval and a 0 m minimum distance, so updates are not filtered
        // by distance.
        requestLocationUpdates(context, locationProvider, 5000, 0, callback);
    }


    public static void requestLocationUpdates(Context context, String locationProvider, long minTime, float minDistance, LocationCallback callback) {
        // Setting the shared callback happens before the permission check, so it changes even when
        // no request is made.
        if (callback != null) {
            LocationHelper.callback = callback;
        }
        if (listener == null) {
            listener = new LocationListenerImpl();
        }
        LocationManager locationManager = getLocationManager(context);
        // Same either-permission rule as in stopUpdates.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0
                && androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0) {
            return;
        }
        locationManager.requestLocationUpdates(locationProvider, minTime, minDistance, listener);
    }

    /**
     * Receives every fix that the shared listener gets while updates are registered.
     */
    public interface LocationCallback {
        void onLocationReceived(Location location);
    }

    /**
     * Forwards fixes to the current callback; status and provider changes are only logged.
     */
    private static class LocationListenerImpl implements LocationListener {

        //当位置改变
        @Override
        public void onLocationChanged(Location location) {
            // With no callback set yet, fixes are dropped.
            if (callback != null) {
                callback.onLocationReceived(location);
            }
        }

        //当提供者的状态发生改变
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.logVerbose(StringDecoder.decode(""));
        }

        //当提供者有效
        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.logVerbose(StringDecoder.decode(""));
        }

        //当提供者无效
        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.logVerbose(StringDecoder.decode(""));
        }
    }
}
