// Stand-in for AMap location (com.amap.api.location; the real SDK needs its native library and AMap's positioning server): the fix comes from Android's LocationManager.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** One-shot positioning: the newest last-known fix of the device's providers; no city (AMap's server would add it). */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * AMap's own client, with default options, keeps locating and calls the listener repeatedly
     * until stopped. Here the listener gets at most one result, and none after stopLocation.
     */
    public void startLocation() {
        started = true;
        final AMapLocation result = locate();
        handler.post(() -> {
            if (started && listener != null) listener.onLocationChanged(result);
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
        }
        if (best == null) return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        AMapLocation location = new AMapLocation(best);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return location;
    }

    private static AMapLocation failure(int code) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        return location;
    }
}
