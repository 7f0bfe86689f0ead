// Stand-in for AMap location (com.amap.api.location; the real SDK needs its native library and AMap's positioning server): the fix comes from Android's LocationManager.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
