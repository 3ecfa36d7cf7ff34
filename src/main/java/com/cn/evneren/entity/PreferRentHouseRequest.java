package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen rental houses of the home page.
 */
public class PreferRentHouseRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<PreferRentHouseResult> result;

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

    public List<PreferRentHouseResult> getResult() {
        return result;
    }

    public void setResult(List<PreferRentHouseResult> result) {
        this.result = result;
    }

    /**
     * One rental house as its tile shows it.
     */
    public static class PreferRentHouseResult {

        private int id;
        private String title;
        private String livingRoomImg;
        private String headImg;
        private String totalPrice;
        private int layout;
        private int livingRoomCount;
        private String acreage;
        private String payType;
        private String rentType;
        private String rentRequire;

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

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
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

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getRentType() {
            return rentType;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public String getRentRequire() {
            return rentRequire;
        }

        public void setRentRequire(String rentRequire) {
            this.rentRequire = rentRequire;
        }
    }
}
