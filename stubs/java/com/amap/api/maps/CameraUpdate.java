// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: a camera move, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * The new centre and zoom for {@link AMap#moveCamera} and {@link AMap#animateCamera}.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
