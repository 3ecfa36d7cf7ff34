package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the house counts per area shown as map markers.
 */
public class MapRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<MapResult> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MapResult> getResult() {
        return result;
    }

    public void setResult(List<MapResult> result) {
        this.result = result;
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

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getMinLatitude() {
            return minLatitude;
        }

        public void setMinLatitude(double minLatitude) {
            this.minLatitude = minLatitude;
        }

        public double getMinLongitude() {
            return minLongitude;
        }

        public void setMinLongitude(double minLongitude) {
            this.minLongitude = minLongitude;
        }
    }
}
