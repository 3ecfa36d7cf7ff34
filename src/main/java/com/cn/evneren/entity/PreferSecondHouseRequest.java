package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen second-hand houses of the home page.
 */
public class PreferSecondHouseRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<PreferSecondHouseResult> result;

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

    public List<PreferSecondHouseResult> getResult() {
        return result;
    }

    public void setResult(List<PreferSecondHouseResult> result) {
        this.result = result;
    }

    /**
     * One second-hand house as its tile shows it; the unit price is worked out from totalPrice and
     * acreage.
     */
    public static class PreferSecondHouseResult {

        private int id;
        private String title;
        private String livingRoomImg;
        private String headImg;
        private String acreage;
        private int layout;
        private int livingRoomCount;
        private int bathroomCount;
        private String orientation;
        private double totalPrice;
        private String city;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLivingRoomImg() {
            return livingRoomImg;
        }

        public void setLivingRoomImg(String livingRoomImg) {
            this.livingRoomImg = livingRoomImg;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public int getLivingRoomCount() {
            return livingRoomCount;
        }

        public void setLivingRoomCount(int livingRoomCount) {
            this.livingRoomCount = livingRoomCount;
        }

        public int getBathroomCount() {
            return bathroomCount;
        }

        public void setBathroomCount(int bathroomCount) {
            this.bathroomCount = bathroomCount;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
