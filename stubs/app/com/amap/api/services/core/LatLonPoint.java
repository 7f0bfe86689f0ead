// Stand-in for AMap search (com.amap.api.services; reverse geocoding is a call to AMap's server): answers with the nearest of the cities the backend stand-in seeds.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
