package com.cn.evneren.entity;

/**
 * Envelope for the region codes of a place; callers check the message rather than success.
 */
public class CityCodeRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private CityCodeResult result;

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

    public CityCodeResult getResult() {
        return result;
    }

    public void setResult(CityCodeResult result) {
        this.result = result;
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

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
