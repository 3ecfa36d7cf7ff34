package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the house counts per area shown as map markers.
 */
public class MapRequest {

    private boolean success;
    private List<MapResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<MapResult> getResult() {
        return result;
    }

    /**
     * One area: its name, the number of houses and where its marker goes.
     */
    public static class MapResult {

        private String name;
        private int count;
        private double minLatitude;
        private double minLongitude;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public double getMinLatitude() {
            return minLatitude;
        }

        public double getMinLongitude() {
            return minLongitude;
        }
    }
}
