/*
 * Holds one response envelope: a success flag, an error code, a message and a list of
 * RentHouseResult entries. The nested static RentHouseResult class carries the fields of one
 * entry, each reached through a plain getter and setter pair that reads or writes the field
 * directly. No method checks, converts or links any value, so a filled instance reports exactly
 * what was set into it. Both classes build their toString from every field, and the outer toString
 * prints each entry through the list's own toString.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Nothing here ties success to errorCode or message; an instance with success false and a null
 * message is as valid as any other.
 */
public class RentHouseRequest {

    /**
     * A primitive boolean, so it reads false until setSuccess is called, and false cannot be told
     * apart from a value that was never set.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Stays null until setResult is called, so a caller of getResult must handle null as well as
     * an empty list.
     */
    private List<RentHouseResult> result;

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

    /**
     * Returns the stored list reference itself, so changes a caller makes to that list are seen by
     * this object too.
     */
    public List<RentHouseResult> getResult() {
        return result;
    }

    /**
     * Stores the given reference as is, without copying it, so the caller and this object share
     * one list.
     */
    public void setResult(List<RentHouseResult> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes even when null. For example, success true,
        // errorCode null, message "ok" and an empty list print as RentHouseRequest{success=true,
        // errorCode='null', message='ok', result=[]}.
        return "RentHouseRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static, so entries can be created on their own without an enclosing RentHouseRequest, for
     * example before they are put into the list passed to setResult.
     */
    public static class RentHouseResult {

        /**
         * Every int field in this class defaults to 0 when unset, so a 0 in id, layout, totalPrice
         * or the counts cannot be told apart from a missing value.
         */
        private int id;
        private int userId;
        private String title;
        private String area;
        private int layout;
        private int livingRoomCount;
        private int bathroomCount;
        /**
         * Fields typed Object accept any value, and no code here casts or checks them; a reader
         * must test the runtime type before using one.
         */
        private Object layoutRegion;
        /**
         * Kept as a String while totalPrice is an int; no conversion between text and numbers
         * happens in this class.
         */
        private String acreage;
        private Object acreageRegion;
        private String orientation;
        private Object ownerYear;
        private Object isSubwayHouse;
        /**
         * An int, so it holds whole numbers only, and values past Integer.MAX_VALUE cannot be
         * stored.
         */
        private int totalPrice;
        private Object unitPrice;
        private Object priceRegion;
        private String city;
        private String rentType;
        private Object rentRequired;
        private String payType;
        private String livingRoomImg;
        private String headImg;
        private String nickName;
        /**
         * Kept as raw text, like publicTime; this class never parses or checks the format of
         * either time field.
         */
        private String createTime;
        private int onlineDay;
        private int publicCount;
        private int meetCount;
        private String publicTime;
        private Object saleType;
        private int type;
        /**
         * firstArea and secondArea are Strings, but thirdArea is an Object, so the three levels
         * cannot be handled with the same code.
         */
        private String areaDetail;
        private String firstArea;
        private String secondArea;
        private Object thirdArea;
        private Object messageId;
        private Object messageContent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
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

        public Object getLayoutRegion() {
            return layoutRegion;
        }

        public void setLayoutRegion(Object layoutRegion) {
            this.layoutRegion = layoutRegion;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public Object getAcreageRegion() {
            return acreageRegion;
        }

        public void setAcreageRegion(Object acreageRegion) {
            this.acreageRegion = acreageRegion;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public Object getOwnerYear() {
            return ownerYear;
        }

        public void setOwnerYear(Object ownerYear) {
            this.ownerYear = ownerYear;
        }

        public Object getIsSubwayHouse() {
            return isSubwayHouse;
        }

        public void setIsSubwayHouse(Object isSubwayHouse) {
            this.isSubwayHouse = isSubwayHouse;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(Object unitPrice) {
            this.unitPrice = unitPrice;
        }

        public Object getPriceRegion() {
            return priceRegion;
        }

        public void setPriceRegion(Object priceRegion) {
            this.priceRegion = priceRegion;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRentType() {
            return rentType;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public Object getRentRequired() {
            return rentRequired;
        }

        public void setRentRequired(Object rentRequired) {
            this.rentRequired = rentRequired;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public String getPublicTime() {
            return publicTime;
        }

        public void setPublicTime(String publicTime) {
            this.publicTime = publicTime;
        }

        public Object getSaleType() {
            return saleType;
        }

        public void setSaleType(Object saleType) {
            this.saleType = saleType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAreaDetail() {
            return areaDetail;
        }

        public void setAreaDetail(String areaDetail) {
            this.areaDetail = areaDetail;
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

        public Object getThirdArea() {
            return thirdArea;
        }

        public void setThirdArea(Object thirdArea) {
            this.thirdArea = thirdArea;
        }

        public Object getMessageId() {
            return messageId;
        }

        public void setMessageId(Object messageId) {
            this.messageId = messageId;
        }

        public Object getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(Object messageContent) {
            this.messageContent = messageContent;
        }

        @Override
        public String toString() {
            // String fields are printed in single quotes and Object fields without them, each
            // through its own toString. For example, id 5, title "A" and a null layoutRegion print
            // as RentHouseResult{id=5, title='A', …, layoutRegion=null, …}.
            return "RentHouseResult{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", title='" + title + '\'' +
                    ", area='" + area + '\'' +
                    ", layout=" + layout +
                    ", livingRoomCount=" + livingRoomCount +
                    ", bathroomCount=" + bathroomCount +
                    ", layoutRegion=" + layoutRegion +
                    ", acreage='" + acreage + '\'' +
                    ", acreageRegion=" + acreageRegion +
                    ", orientation='" + orientation + '\'' +
                    ", ownerYear=" + ownerYear +
                    ", isSubwayHouse=" + isSubwayHouse +
                    ", totalPrice=" + totalPrice +
                    ", unitPrice=" + unitPrice +
                    ", priceRegion=" + priceRegion +
                    ", city='" + city + '\'' +
                    ", rentType='" + rentType + '\'' +
                    ", rentRequired=" + rentRequired +
                    ", payType='" + payType + '\'' +
                    ", livingRoomImg='" + livingRoomImg + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", onlineDay=" + onlineDay +
                    ", publicCount=" + publicCount +
                    ", meetCount=" + meetCount +
                    ", publicTime='" + publicTime + '\'' +
                    ", saleType=" + saleType +
                    ", type=" + type +
                    ", areaDetail='" + areaDetail + '\'' +
                    ", firstArea='" + firstArea + '\'' +
                    ", secondArea='" + secondArea + '\'' +
                    ", thirdArea=" + thirdArea +
                    ", messageId=" + messageId +
                    ", messageContent=" + messageContent +
                    '}';
        }
    }
}
