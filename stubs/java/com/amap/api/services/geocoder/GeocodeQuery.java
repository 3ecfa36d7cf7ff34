// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: what a geocode looks for.
package com.amap.api.services.geocoder;

/**
 * An address text, and the city (name or area code) to look in; an empty or unknown city means
 * the whole country.
 */
public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
