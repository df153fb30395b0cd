/*
 * Each start runs a new worker thread; stop only keeps callbacks not yet run from reaching
 * listeners, and any exception in the lookup gives no callback.
 */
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

/**
 * Stand-in for the Baidu location SDK's client, on Android's own LocationManager and Geocoder.
 * start() takes the last known fix (GPS when the option opens it, else or failing that the
 * network provider), looks up its city on a worker thread and calls the listeners on the main
 * thread. Without a fix there is no callback.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("LocationClient") {
            @Override
            public void run() {
                final BDLocation location = locate();
                if (location == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            if (started) {
                                listener.onReceiveLocation(location);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            int type = BDLocation.TypeGpsLocation;
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
            if (fix == null) {
                return null;
            }
            String city = null;
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
            return new BDLocation(type, city);
        } catch (Exception e) {
            return null;
        }
    }
}
