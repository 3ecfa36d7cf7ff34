// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: a marker on the map.
package com.amap.api.maps.model;

/**
 * Made by {@link com.amap.api.maps.AMap#addMarker(MarkerOptions)}; the map redraws when it moves.
 */
public class Marker {
    private final MarkerOptions options;
    private final Runnable onChange;
    private LatLng position;

    /**
     * @param onChange run after every change, so the map that holds the marker redraws
     */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
        this.position = options.getPosition();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    /**
     * Null until a position is given.
     */
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
