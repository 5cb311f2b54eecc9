/*
 * Returns the freshest cached location across all enabled providers and never asks for a new fix.
 * The singleton holds the application context from ApplicationDelegate. showLocation checks
 * permissions first, then compares each provider's last known fix by its timestamp.
 */
package com.cyralin.tujivideo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.cyralin.tujivideo.application.ApplicationDelegate;

/**
 * 系统定位：取 GPS 或网络定位最近一次的位置
 */
public class LocationUtils {
    private static volatile LocationUtils instance;
    /**
     * Application context, so the singleton does not hold an activity.
     */
    private final Context context;

    private LocationUtils(Context context) {
        this.context = context;
    }

    public static LocationUtils getInstance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(ApplicationDelegate.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 没有定位权限或没有位置时返回 null
     */
    @SuppressLint("MissingPermission")
    public Location showLocation() {
        // Fine or coarse permission is enough; null is returned only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location location = null;
        // getProviders(true) lists only enabled providers; a provider with no cached fix is
        // skipped.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            // Keeps the newest fix: gps at time 1000 and network at time 1500 yield the network
            // fix. On equal times, the provider seen first wins.
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
        return location;
    }
}
