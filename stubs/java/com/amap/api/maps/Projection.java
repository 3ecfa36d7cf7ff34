// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: converts between map points and pixels of the map view.
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Web Mercator with 256-pixel tiles: at zoom z the whole world is 256 * 2^z pixels wide. The
 * camera target is the centre of the view. A view that has not been laid out yet (0 x 0) sees
 * only its centre.
 */
public class Projection {
    private static final double TILE = 256;
    private static final double MAX_LATITUDE = 85.05112878;
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(0, height), fromScreenLocation(width, 0));
    }

    PointF toScreenLocation(LatLng latLng) {
        double size = worldSize();
        return new PointF((float) (worldX(latLng.longitude, size) - worldX(camera.target.longitude, size) + width / 2.0),
                (float) (worldY(latLng.latitude, size) - worldY(camera.target.latitude, size) + height / 2.0));
    }

    LatLng fromScreenLocation(float x, float y) {
        double size = worldSize();
        double wx = worldX(camera.target.longitude, size) + x - width / 2.0;
        double wy = worldY(camera.target.latitude, size) + y - height / 2.0;
        double longitude = wx / size * 360 - 180;
        // Wrap round the date line and stop at the Mercator edges.
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)), longitude);
    }

    private double worldSize() {
        return TILE * Math.pow(2, camera.zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double rad = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * size;
    }
}
