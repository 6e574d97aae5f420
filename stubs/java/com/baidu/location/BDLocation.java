/*
 * Stand-in for the Baidu location SDK's BDLocation. Plain stand-in (device location): one fix as
 * LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** Null unless the client's option asked for the address (setIsNeedAddress(true)). */
    public String getProvince() {
        return province;
    }

    /** Null unless the client's option asked for the address (setIsNeedAddress(true)). */
    public String getCity() {
        return city;
    }
}
