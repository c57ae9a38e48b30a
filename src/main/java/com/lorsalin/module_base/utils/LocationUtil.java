package com.lorsalin.module_base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's last known location, for requests that can use one.
 */
public class LocationUtil {
    private final Context context;

    private LocationUtil(Context context) {
        this.context = context;
    }

    /**
     * Holds nothing but the context, so each call gets its own.
     */
    public static LocationUtil getInstance(Context context) {
        return new LocationUtil(context);
    }

    /**
     * "latitude" and "longitude" of the last fix of any enabled provider; null without a location
     * permission or a known fix.
     */
    public Map<String, Double> getLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                Map<String, Double> map = new HashMap<>();
                map.put("latitude", location.getLatitude());
                map.put("longitude", location.getLongitude());
                return map;
            }
        }
        return null;
    }
}
