// Stand-in for AMap search (com.amap.api.services; reverse geocoding is a call to AMap's server): answers with the nearest of the cities the backend stand-in seeds.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
