// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: told about touches on the map.
package com.amap.api.maps.model;

/**
 * Set with {@link com.amap.api.maps.AMap#setAMapGestureListener(AMapGestureListener)}. Positions
 * are in pixels of the map view; onScroll gets the distance moved since the last call and onFling
 * the velocity in pixels per second.
 */
public interface AMapGestureListener {
    void onDoubleTap(float x, float y);

    void onSingleTap(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onScroll(float distanceX, float distanceY);

    void onLongPress(float x, float y);

    void onDown(float x, float y);

    void onUp(float x, float y);

    /**
     * The finger has lifted and the camera has stopped after a drag or pinch.
     */
    void onMapStable();
}
