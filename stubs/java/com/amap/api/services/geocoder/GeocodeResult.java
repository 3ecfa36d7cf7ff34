// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: the answer of a geocode.
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * The hits, best first; empty when the address names no known region.
 */
public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
