/*
 * On creation, reads the most recent cached fix from the enabled location providers, provided fine
 * or coarse location permission is granted, and copies it into lon and lat; with no fix both stay
 * 0. When a fix exists and the device has a Geocoder backend, the city name is looked up on a new
 * background thread and posted to the main thread for cityListener. cityListener is read only when
 * that post runs, after the current main-thread work, so a subclass may set it after calling
 * super.onCreate; if it is still null then, the city is dropped.
 */
package com.daldevex.rmmv.ui.customview.chooseac;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.daldevex.rmmv.base.BaseActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位基类：系统 LocationManager 有定位结果时给出经纬度（没有时为 0），并把所在城市交给 cityListener。
 */
public abstract class BaseLocationActivity extends BaseActivity {
    /**
     * Longitude of the cached fix; stays 0 when there is no permission or no fix, and lat below
     * follows the same rule.
     */
    public double lon = 0;
    public double lat = 0;
    public CityListener cityListener;

    public interface CityListener {
        void city(String city);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No new fix is requested, only cached ones are read, so on a device with none the fields
        // keep 0 and no city lookup happens.
        Location location = lastLocation();
        if (location != null) {
            lon = location.getLongitude();
            lat = location.getLatitude();
            findCity(location);
        }
    }

    private Location lastLocation() {
        // Either permission is enough; the method gives up only when both are missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the fix with the largest
            // getTime wins, e.g. one at time 1000 loses to one at 2000.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException from any provider yields no location at all, even if an earlier
            // provider already gave a fix.
            return null;
        }
        return best;
    }

    /**
     * 城市名由 Geocoder 在后台线程查出，回到主线程交给 cityListener。
     */
    private void findCity(final Location location) {
        // Without a Geocoder backend no thread is started and the listener is never called.
        if (!Geocoder.isPresent()) {
            return;
        }
        // Bound to the main looper so the listener runs on the UI thread, not on the lookup
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getFromLocation blocks on I/O, hence the separate thread; Locale.CHINA asks
                    // for Chinese names and only one result is requested.
                    List<Address> list = new Geocoder(getApplicationContext(), Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // With no result or no locality nothing is posted, so the listener never
                    // receives null.
                    if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                        final String city = list.get(0).getLocality();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cityListener != null) {
                                    cityListener.city(city);
                                }
                            }
                        });
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // Failures are only logged and the listener is not called.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
