/*
 * Does all its work from the constructor. A background thread takes the newest last-known fix
 * across enabled providers and reverse-geocodes it to a city name. It then posts one callback to
 * the main looper. Geocoding can block on network I/O, so none of this runs on the calling thread.
 * Nothing is cached, and each construction does a fresh lookup.
 */
package com.common.util.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 一次定位：取系统最近一次位置和所在城市，在主线程回调；无定位时回调 0/0 和 ""。
 */
public class LocationUtil {

    public interface OnLocationListener {
        void onLocation(double latitude, double longitude, String city);
    }

    public LocationUtil(final Context context, final OnLocationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location location = lastKnownLocation(context);
                // Both coordinates fall back to 0 with no fix, and geocoding is then skipped.
                final double latitude = location == null ? 0 : location.getLatitude();
                final double longitude = location == null ? 0 : location.getLongitude();
                final String city = location == null ? "" : city(context, latitude, longitude);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocation(latitude, longitude, city);
                    }
                });
            }
        }).start();
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the fix with the latest
            // timestamp wins. Example: a 2-minute-old network fix beats a 10-minute-old GPS fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // 未授权：按无定位处理
        }
        return best;
    }

    private static String city(Context context, double lat, double lon) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            // Locale.CHINA requests Chinese place names, and one result is enough for the
            // locality.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lon, 1);
            // No result, or a result without a locality, gives "" just as an I/O failure does.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }
}
