// Stand-in for AMap search (com.amap.api.services; reverse geocoding is a call to AMap's server): answers with the nearest of the cities the backend stand-in seeds.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;

    RegeocodeAddress(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Gives only 浙江省杭州市 or 上海市, with no district or street.
     */
    public String getFormatAddress() {
        return province.equals(city) ? city : province + city;
    }
}
