// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: the map controller of a MapView, keeping its markers and camera and calling the app's
// listeners.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Got from {@link MapView#getMap()}. The camera starts on Beijing at zoom 10. Every camera change
 * is reported to the {@link OnCameraChangeListener}: a move from code reports onCameraChange and
 * then onCameraChangeFinish, both posted to the main thread after the move; a drag or pinch
 * reports onCameraChange while it runs and onCameraChangeFinish when the finger lifts.
 */
public class AMap {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private AMapGestureListener gestureListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView::invalidate);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        mapView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition position = setCamera(update.target, update.zoom);
        new Handler(Looper.getMainLooper()).post(() -> {
            OnCameraChangeListener listener = cameraChangeListener;
            if (listener != null) {
                listener.onCameraChange(position);
                listener.onCameraChangeFinish(position);
            }
        });
    }

    /**
     * The stand-in draws no in-between frames, so this moves like {@link #moveCamera}.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Pixel conversions for the current camera and view size.
     */
    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    CameraPosition getCamera() {
        return camera;
    }

    /**
     * Sets the camera (a null target keeps the centre; the zoom is held between 3 and 20) and
     * redraws. Listeners are the caller's business.
     */
    CameraPosition setCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target != null ? target : camera.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        mapView.invalidate();
        return camera;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    OnCameraChangeListener getCameraChangeListener() {
        return cameraChangeListener;
    }

    OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    AMapGestureListener getGestureListener() {
        return gestureListener;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the tap was handled
         */
        boolean onMarkerClick(Marker marker);
    }
}
