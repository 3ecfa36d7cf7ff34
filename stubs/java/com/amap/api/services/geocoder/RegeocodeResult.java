// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: the answer of a reverse geocode.
package com.amap.api.services.geocoder;

/**
 * Named by {@link GeocodeSearch.OnGeocodeSearchListener#onRegeocodeSearched}. The app starts no
 * reverse geocode, so the stand-in never makes one.
 */
public class RegeocodeResult {
}
