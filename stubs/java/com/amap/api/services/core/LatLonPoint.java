// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: a point in search results.
package com.amap.api.services.core;

/**
 * A point in degrees.
 */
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

    /**
     * "longitude,latitude", the order of the service's own texts.
     */
    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
