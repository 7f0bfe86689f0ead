// Stand-in for AMap search (com.amap.api.services; reverse geocoding is a call to AMap's server): answers with the nearest of the cities the backend stand-in seeds.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    /** province, city, latitude, longitude of the seeded cities */
    private static final Object[][] CITIES = {
            {"浙江省", "杭州市", 30.2741, 120.1551},
            {"上海市", "上海市", 31.2304, 121.4737},
    };

    public GeocodeSearch(Context context) {
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        Object[] nearest = null;
        float best = Float.MAX_VALUE;
        float[] result = new float[1];
        for (Object[] city : CITIES) {
            Location.distanceBetween(query.getPoint().getLatitude(), query.getPoint().getLongitude(), (Double) city[2], (Double) city[3], result);
            if (result[0] < best) {
                best = result[0];
                nearest = city;
            }
        }
        return new RegeocodeAddress((String) nearest[0], (String) nearest[1]);
    }
}
