/*
 * Gathers device details for the player: a device id, a carrier label, a network type label and a
 * location fix. One shared instance reads the context from NeLivePlayer at first use and lazily
 * obtains system services from it. The device id comes from the telephony service, or else from an
 * id file on external storage. Location runs through fetchLocation, which may register the shared
 * listener and schedule a delayed re-read; both update lastLocation, which getLastLocation and
 * later calls return. stopLocationUpdates clears the manager and the listener.
 */
package com.netease.neliveplayer.proxy.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.neliveplayer.NeLivePlayer;
import com.netease.neliveplayer.util.log.AppLogger;
import com.netease.neliveplayer.util.thread.HandlerThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Provider of device info
 */

public final class DeviceInfoProvider {

    //Context
    private Context context;

    /**
     * Both managers stay null until their getter first runs with a non-null context.
     */
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;

    /**
     * Set by fetchLocation and cleared to null by stopLocationUpdates, so getLastLocation only
     * queries after a fetchLocation call and before any stop.
     */
    LocationManager locationManager;

    /**
     * Most recent non-null fix from any path, kept across calls; getLastLocation can still set it
     * back to null.
     */
    Location lastLocation;

    /**
     * Read once in the constructor; the id file path is built from it on each id lookup.
     */
    private File externalDir;

    private String idFilePath;

    /**
     * The JVM creates INSTANCE when the holder class is first used, so the constructor runs once,
     * on the first access.
     */
    public static final class SingletonHolder {
        public static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    }

    /**
     * Classes UMTS, HSPA variants, EVDO, eHRPD and also LTE as true; 1xRTT, CDMA, EDGE, GPRS,
     * iDEN, unknown and unlisted types return false.
     */
    private boolean is3GNetwork() {
        int netType = 0;
        try {
            netType = this.getTelephonyManager().getNetworkType();
        } catch (Exception e) {
            // Any failure reading the type, including a null manager throwing
            // NullPointerException, counts as true.
            return true;
        }
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;

        }
    }

    /**
     * Requests the service once and caches it; with a null context this returns null on every
     * call.
     */
    private TelephonyManager getTelephonyManager() {
        if (this.context != null && this.telephonyManager == null) {
            this.telephonyManager = (TelephonyManager) this.context.getSystemService(StringDecoder.decode(""));
        }
        return this.telephonyManager;
    }

    private ConnectivityManager getConnectivityManager() {
        if (this.context != null && this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) this.context.getSystemService(StringDecoder.decode(""));
        }
        return this.connectivityManager;
    }

    /**
     * If NeLivePlayer has no context yet, the instance keeps a null context for good, since it is
     * created only once.
     */
    private DeviceInfoProvider() {
        this.context = NeLivePlayer.getContext();
        this.externalDir = Environment.getExternalStorageDirectory();
    }

    /**
     * nextInt throws IllegalArgumentException when i is zero or negative; otherwise the result
     * lies in 0..i-1.
     */
    public static int randomBelow(int i) {
        Random rng = new Random();
        int result = rng.nextInt(i);
        // The value is already below i, so the remainder by i+1 leaves it as it was.
        result %= (i + 1);
        return result;
    }

    // Reads the id stored on external storage, or writes a new random one
    private String getOrCreateLocalId() {
        String imei;
        // The path is rebuilt from externalDir on every call and kept in idFilePath for the write
        // step below.
        idFilePath = this.externalDir + StringDecoder.decode("");
        try {
            File idFile = new File(idFilePath);
            if (idFile.exists()) {
                FileInputStream is = new FileInputStream(idFile);
                // The buffer is sized by available() and filled by a single read, so the whole
                // file is taken as the id text.
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                String text = new String(bytes, StringDecoder.decode(""));
                imei = text;

                is.close();
            } else {
                imei = StringDecoder.decode("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure gives null, which the comparison below never equals, so null is
            // returned and no new id is written.
            imei = null;
        }
        // Any text that differs from the decoded literal is returned as the id; only a match goes
        // on to create a new one.
        if (!StringDecoder.decode("").equals(imei)) {
            return imei;
        }
        // The first three parts lie in 0..9998 and the last in 0..998.
        int r1 = randomBelow(9999);
        int r2 = randomBelow(9999);
        int r3 = randomBelow(9999);
        int r4 = randomBelow(999);

        // Parts are joined without padding, so the length varies: 12, 345, 6789 and 5 give
        // "1234567895".
        String randomID = Integer.toString(r1) + Integer.toString(r2) + Integer.toString(r3) + Integer.toString(r4);
        try {
            File idFile = new File(idFilePath);
            // Creates or overwrites the file; if the write fails the new id is still returned, so
            // the next call makes another.
            FileOutputStream os = new FileOutputStream(idFile);
            os.write(randomID.getBytes());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return randomID;
    }

    /**
     * Returns the telephony device id when one is available; a missing manager, a null id, an id
     * with the decoded prefix, or any exception falls back to getOrCreateLocalId.
     */
    public final String getDeviceId2() {
        if (this.getTelephonyManager() != null) {
            try {
                String tId = this.getTelephonyManager().getDeviceId();
                if (tId != null && !tId.startsWith(StringDecoder.decode(""))) {
                    return tId;
                } else {
                    return this.getOrCreateLocalId();
                }
            } catch (Exception e) {
                return this.getOrCreateLocalId();
            }
        } else {
            return this.getOrCreateLocalId();
        }

    }

    // Maps the subscriber id prefix to a carrier label
    public final String getCarrierName() {
        if (this.getTelephonyManager() != null) {
            String carrier;
            try {
                String subscriberId = this.getTelephonyManager().getSubscriberId();
                if (subscriberId == null || subscriberId.equals("")) {
                    return StringDecoder.decode("");
                }
                if (subscriberId.startsWith(StringDecoder.decode("")) || subscriberId.startsWith(StringDecoder.decode(""))) {
                    carrier = StringDecoder.decode("");
                } else if (subscriberId.startsWith(StringDecoder.decode(""))) {
                    carrier = StringDecoder.decode("");
                } else if (subscriberId.startsWith(StringDecoder.decode("")) || subscriberId.startsWith(StringDecoder.decode(""))) {
                    carrier = StringDecoder.decode("");
                } else {
                    // A subscriber id matching none of the prefixes gives null, not a label.
                    carrier = null;
                }
            } catch (Exception e) {
                // Any failure, such as a denied permission, gives the decoded fallback label and
                // is logged.
                carrier = StringDecoder.decode("");
                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return carrier;
        }
        return StringDecoder.decode("");
    }

    /**
     * Returns a label for the active network: a missing manager, no active or unavailable network,
     * Wi-Fi, and non-mobile types each have their own fixed label; mobile subtypes are grouped
     * into fixed labels, with the unknown subtype and unlisted subtypes resolved by name.
     */
    public final String getNetworkTypeName() {
        if (this.getConnectivityManager() == null) {
            return StringDecoder.decode("");
        } else {
            NetworkInfo netInfo = this.getConnectivityManager().getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {

                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return StringDecoder.decode("");
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String netType = null;
                    switch (netInfo.getSubtype()) {
                        // For an unknown subtype the network type name chooses the label; a name
                        // matching neither literal leaves netType null, and null is returned.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                            String typeName = netInfo.getTypeName();
                            if (typeName.equalsIgnoreCase(StringDecoder.decode(""))) {
                                netType = StringDecoder.decode("");
                            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(""))) {
                                // With no default proxy host, is3GNetwork picks between two
                                // labels; with a proxy host set, a third label is used.
                                if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                                    if (is3GNetwork()) {
                                        netType = StringDecoder.decode("");
                                    } else {
                                        netType = StringDecoder.decode("");
                                    }
                                } else {
                                    netType = StringDecoder.decode("");
                                }
                            }
                            return netType;
                        }
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            return StringDecoder.decode("");
                        }
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return StringDecoder.decode("");
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return StringDecoder.decode("");
                        // Unlisted subtypes use the subtype name: three names map to one fixed
                        // label, and any other name, or null, is returned as it is.
                        default:
                            if (netInfo != null) {
                                netType = netInfo.getSubtypeName();
                            }
                            if (netType != null && (netType.equalsIgnoreCase(StringDecoder.decode("")) || netType.equalsIgnoreCase(StringDecoder.decode("")) || netType.equalsIgnoreCase(StringDecoder.decode(""))))
                            {
                                return StringDecoder.decode("");
                            } else {
                                return netType;
                            }
                    }
                } else {
                    return StringDecoder.decode("");
                }
            } else {
                return StringDecoder.decode("");
            }
        }
    }

    /**
     * True if either of two permissions is granted to this process; any throwable from the check
     * gives false.
     */
    final boolean hasLocationPermission() {
        try {
            int power1 = this.context.checkPermission(StringDecoder.decode(""), android.os.Process.myPid(), android.os.Process.myUid());
            int power2 = this.context.checkPermission(StringDecoder.decode(""), android.os.Process.myPid(), android.os.Process.myUid());
            if (power1 == PackageManager.PERMISSION_GRANTED || power2 == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the first non-null fix it receives and then stops updates; the other callbacks only
     * log.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            // Inside the anonymous class, this is the listener, so the lock is not the provider
            // lock that getLastLocation holds.
            synchronized (this) {
                if (location != null)
                    lastLocation = location;
            }
            // This removes the listener and sets locationListener and locationManager to null, so
            // one fix ends the registration.
            stopLocationUpdates();
        }

        @Override
        public final void onProviderDisabled(String provider) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public final void onProviderEnabled(String provider) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public final void onStatusChanged(String provider, int status,
                                          Bundle extras) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    };

    /**
     * Returns null without a context or permission. Otherwise it asks the best enabled provider
     * for its last known fix; if there is none, it registers for updates and schedules a re-read
     * one second later. It then returns lastLocation, which can be a fix from an earlier call, or
     * null until a callback or the delayed task fills it in.
     */
    public final Location fetchLocation() {

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));

        Location location = null;

        if (this.context == null)
        {
            return location;
        }
        if (!hasLocationPermission()) {
            return location;
        }

        if (locationManager == null) {
            locationManager = (LocationManager) this.context.getSystemService(StringDecoder.decode(""));
        }
        if (locationManager == null) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            return location;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        try {
            // With enabledOnly set to true, a provider is picked only among enabled ones; a
            // failure here or below is caught and logged.
            final String provider = locationManager.getBestProvider(criteria, true);
            location = locationManager.getLastKnownLocation(provider);

            if (location == null) {
                Thread.currentThread();
                Looper.getMainLooper().getThread();

                // Requests updates at least 1000 ms and 1 metre apart; the listener stops them
                // after its first fix.
                locationManager.requestLocationUpdates(
                        provider,
                        1000,
                        1,
                        locationListener);

                // After 1000 ms, a handler from HandlerThreadManager re-reads the last known fix
                // for the same provider, while permission holds and neither field has been
                // cleared.
                HandlerThreadManager.getInstance().createHandler(StringDecoder.decode("")).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!hasLocationPermission()) {
                                return;
                            }

                            if (locationManager != null && locationListener != null) {
                                Location localLocationNew = locationManager.getLastKnownLocation(provider);
                                // Here this is the Runnable, so the lock is not the provider lock
                                // used in getLastLocation.
                                synchronized (this) {
                                    if (localLocationNew != null) {
                                        lastLocation = localLocationNew;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            stopLocationUpdates();
                            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                }, 1000);
            }
        } catch (Throwable e) {
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        synchronized (this) {
            if (location != null) {
                lastLocation = location;
            }
        }

        // The value from the delayed task or the listener arrives later, so it shows only in later
        // calls.
        return lastLocation;
    }

    /**
     * Tries a lookup only while no fix is cached, under the provider lock. It needs permission, a
     * locationManager already set by fetchLocation, and an available active network. It then reads
     * the last known fix for the decoded provider name.
     */
    public final Location getLastLocation() {
        synchronized (this) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));

            if (lastLocation == null) {

                boolean bisAvailable = false;

                if (!hasLocationPermission()) {
                    return lastLocation;
                }

                // locationManager is only created in fetchLocation, so before that, or after
                // stopLocationUpdates, this returns null.
                if (locationManager == null) {
                    return lastLocation;
                }

                if (this.getConnectivityManager() == null) {
                    bisAvailable = false;
                } else {
                    if (this.getConnectivityManager().getActiveNetworkInfo() != null) {
                        bisAvailable = this.getConnectivityManager().getActiveNetworkInfo().isAvailable();
                    }

                }

                if (bisAvailable) {
                    try {

                        String provider = StringDecoder.decode("");
                        Location localLocation = locationManager.getLastKnownLocation(provider);

                        // A null result overwrites the field, so the next call tries again.
                        lastLocation = localLocation;
                    } catch (Throwable t) {

                        stopLocationUpdates();

                        AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }
        }
        return lastLocation;
    }

    /**
     * Runs only while both the manager and the listener are set; it then clears both, and any
     * throwable is logged.
     */
    public final void stopLocationUpdates() {
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
                // Clearing the listener reference means a later fetchLocation has no listener to
                // register, though it creates a new manager.
                locationListener = null;
                locationManager = null;
            }
        } catch (Throwable e) {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }


}
