// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: the map's controls.
package com.amap.api.maps;

/**
 * The settings are kept as given. The stand-in map draws no logo, compass or zoom buttons and
 * never rotates, so they do not change what it shows.
 */
public class UiSettings {
    private int logoPosition;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    /**
     * 0 bottom left, 1 bottom centre, 2 bottom right.
     */
    public void setLogoPosition(int position) {
        this.logoPosition = position;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
