package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the houses the user has looked at.
 */
public class RecommendRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<RecommendResult> result;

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

    public List<RecommendResult> getResult() {
        return result;
    }

    public void setResult(List<RecommendResult> result) {
        this.result = result;
    }

    /**
     * One house or demand looked at (type 1 buy, 2 sale, 3 rent, 4 rent demand) as its row shows
     * it.
     */
    public static class RecommendResult {

        private int id;
        private int type;
        private String title;
        private String headImg;
        private String masterBrImg;
        private String publicTime;
        private int onlineDay;
        private int publicCount;
        private int meetCount;
        private String city;
        private String firstArea;
        private String secondArea;
        private String thirdArea;
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        private String orientation;
        private int layout;
        private int livingRoomCount;
        private String acreage;
        private double totalPrice;
        private String rentType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public void setMasterBrImg(String masterBrImg) {
            this.masterBrImg = masterBrImg;
        }

        public String getPublicTime() {
            return publicTime;
        }

        public void setPublicTime(String publicTime) {
            this.publicTime = publicTime;
        }

        public int getOnlineDay() {
            return onlineDay;
        }

        public void setOnlineDay(int onlineDay) {
            this.onlineDay = onlineDay;
        }

        public int getPublicCount() {
            return publicCount;
        }

        public void setPublicCount(int publicCount) {
            this.publicCount = publicCount;
        }

        public int getMeetCount() {
            return meetCount;
        }

        public void setMeetCount(int meetCount) {
            this.meetCount = meetCount;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getFirstArea() {
            return firstArea;
        }

        public void setFirstArea(String firstArea) {
            this.firstArea = firstArea;
        }

        public String getSecondArea() {
            return secondArea;
        }

        public void setSecondArea(String secondArea) {
            this.secondArea = secondArea;
        }

        public String getThirdArea() {
            return thirdArea;
        }

        public void setThirdArea(String thirdArea) {
            this.thirdArea = thirdArea;
        }

        public String getLayoutRegion() {
            return layoutRegion;
        }

        public void setLayoutRegion(String layoutRegion) {
            this.layoutRegion = layoutRegion;
        }

        public String getAcreageRegion() {
            return acreageRegion;
        }

        public void setAcreageRegion(String acreageRegion) {
            this.acreageRegion = acreageRegion;
        }

        public String getPriceRegion() {
            return priceRegion;
        }

        public void setPriceRegion(String priceRegion) {
            this.priceRegion = priceRegion;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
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

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getRentType() {
            return rentType;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }
    }
}
