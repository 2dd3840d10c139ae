// Stand-in for the location service SDK's client: the device's last known fix (LocationManager) and its address (Geocoder).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The Geocoder that clients of this application ask for addresses (one per application). */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app, Locale.getDefault());
            geocoderContext = app;
        }
        return geocoder;
    }

    public void a(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void a(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Start: the listeners hear on the main thread, then every scan span (of at least 1000 ms) until b(). */
    public void a() {
        started = true;
        main.removeCallbacks(locate);
        main.post(locate);
    }

    /** Stop. */
    public void b() {
        started = false;
        main.removeCallbacks(locate);
    }

    private void locate() {
        if (!started) return;
        BDLocation result = new BDLocation();
        Location fix = lastKnownFix();
        if (fix == null) {
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.a(BDLocation.TYPE_NONE, 1, "无法获取有效定位依据，请打开设备的定位服务(GPS或网络定位)并允许本应用获取位置后重试");
            }
        } else {
            result.latitude = fix.getLatitude();
            result.longitude = fix.getLongitude();
            result.radius = fix.getAccuracy();
            result.coorType = "wgs84";   // the device's own coordinates, not converted
            result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK;
            fillAddress(result);
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.a(result);
        if (started && option.scanSpan >= 1000) main.postDelayed(locate, option.scanSpan);
    }

    /** The newest last known fix of the GPS, network and passive providers, or null. */
    private Location lastKnownFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (RuntimeException denied) {
                // no permission for, or no such, provider
            }
        }
        return best;
    }

    /** Address parts from the Geocoder; left null when it has none or fails. */
    private void fillAddress(BDLocation result) {
        try {
            List<Address> found = geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            if (found == null || found.isEmpty()) return;
            Address a = found.get(0);
            result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            result.province = a.getAdminArea();
            result.city = a.getLocality();
            result.district = a.getSubLocality();
            result.street = a.getThoroughfare();
            result.streetNumber = a.getSubThoroughfare();
            result.describe = a.getFeatureName();
        } catch (Exception e) {
            // no geocoder service or no answer: no address
        }
    }
}
