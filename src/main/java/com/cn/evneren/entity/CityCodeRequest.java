package com.cn.evneren.entity;

/**
 * Envelope for the region codes of a place; callers check the message rather than success.
 */
public class CityCodeRequest {

    private String message;
    private CityCodeResult result;

    public String getMessage() {
        return message;
    }

    public CityCodeResult getResult() {
        return result;
    }

    /**
     * The province, city and district codes of the place.
     */
    public static class CityCodeResult {

        private String province;
        private String city;
        private String area;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }
    }
}
