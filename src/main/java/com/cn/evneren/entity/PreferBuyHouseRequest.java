package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen buy demands of the home page.
 */
public class PreferBuyHouseRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<PreferBuyHouseResult> result;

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

    public List<PreferBuyHouseResult> getResult() {
        return result;
    }

    public void setResult(List<PreferBuyHouseResult> result) {
        this.result = result;
    }

    /**
     * One buy demand as its row shows it.
     */
    public static class PreferBuyHouseResult {

        private int id;
        private String headImg;
        private String nickName;
        private String createTime;
        private String title;
        private String city;
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        private int onlineDay;
        private int publicCount;
        private int meetCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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
    }
}
