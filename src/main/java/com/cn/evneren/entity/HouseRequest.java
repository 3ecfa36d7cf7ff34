package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for a page of house or demand listings (rent, second-hand, buy and rent demands).
 */
public class HouseRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<HouseResult> result;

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

    public List<HouseResult> getResult() {
        return result;
    }

    public void setResult(List<HouseResult> result) {
        this.result = result;
    }

    /**
     * One listing as the list rows show it.
     */
    public static class HouseResult {

        private int id;
        private String title;
        private String city;
        private int layout;
        private int livingRoomCount;
        private String acreage;
        private String orientation;
        private String totalPrice;
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        private String rentType;
        private String masterBrImg;
        private String livingRoomImg;
        private String headImg;
        private String nickName;
        private String publicTime;
        private int onlineDay;
        private int publicCount;
        private int meetCount;
        private String releaseType;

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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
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

        public String getRentType() {
            return rentType;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public void setMasterBrImg(String masterBrImg) {
            this.masterBrImg = masterBrImg;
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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public String getReleaseType() {
            return releaseType;
        }

        public void setReleaseType(String releaseType) {
            this.releaseType = releaseType;
        }
    }
}
