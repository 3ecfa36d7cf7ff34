/*
 * Models a server reply for demand records in the same shape as the second-hand house reply: a
 * success flag, an error code, a message and a list of records held in a non-static inner class.
 * Accessors only read or assign their field, with no validation or copying. The record differs in
 * its typing: counts, layout, acreage and prices are untyped Object, the region fields are
 * strings, and two message fields are added.
 */
package com.cn.evneren.entity;

import java.util.List;

public class DemandRequest {

    /**
     * Reads false when never set, so a missing flag looks the same as a failure.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Null until set; for any caller that iterates the records, an empty list and a null one are
     * different cases.
     */
    private List<DemandResult> result;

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
     * Returns the stored list itself, so changes made through it alter this object and its printed
     * form.
     */
    public List<DemandResult> getResult() {
        return result;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share one list.
     */
    public void setResult(List<DemandResult> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Printing a reply prints every DemandResult through the list's toString. With message
        // null the text reads message='null', in quotes like a real value.
        return "DemandRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Inner, non-static class: by Java rules, creating one needs an enclosing DemandRequest
     * instance (outer.new DemandResult()). Only id, userId, onlineDay, publicCount, meetCount and
     * type are ints, so only these read 0 when unset and every other field reads null.
     */
    public class DemandResult {
        private int id;
        private int userId;
        private String title;
        private String area;
        /**
         * layout and the two room counts are Object here, unlike the int fields of
         * BuySecondHouseResult, so numeric use needs a runtime type check and a cast.
         */
        private Object layout;
        private Object livingRoomCount;
        private Object bathroomCount;
        /**
         * layoutRegion, acreageRegion and priceRegion are strings here, whereas
         * BuySecondHouseResult keeps them as Object.
         */
        private String layoutRegion;
        /**
         * acreage is untyped here, though the house record holds it as a String, so code shared
         * between the two types cannot assume one type.
         */
        private Object acreage;
        private String acreageRegion;
        private String orientation;
        private Object ownerYear;
        private Object isSubwayHouse;
        /**
         * totalPrice and unitPrice are both untyped; casting either to a number type throws
         * ClassCastException if the stored value has another type.
         */
        private Object totalPrice;
        private Object unitPrice;
        private String priceRegion;
        private String city;
        private Object rentType;
        /**
         * Named rentRequire, one letter shorter than rentRequired in the house record; its getter
         * and setter follow this spelling.
         */
        private Object rentRequire;
        private Object payType;
        /**
         * livingRoomImg is Object here but a String in the house record, so using it as text needs
         * toString or a cast.
         */
        private Object livingRoomImg;
        private String headImg;
        private String nickName;
        /**
         * createTime and publicTime stay raw strings; nothing here parses, compares or orders
         * them.
         */
        private String createTime;
        private int onlineDay;// 上线时间
        private int publicCount;
        private int meetCount;
        private String publicTime;
        /**
         * saleType is untyped here, while type stays an int code.
         */
        private Object saleType;
        private int type;
        /**
         * All four area fields are untyped here, so none of them can be used as text without a
         * type check or toString.
         */
        private Object areaDetail;
        private Object firstArea;
        private Object secondArea;
        private Object thirdArea;
        /**
         * messageId and messageContent exist only on this record; both stay null unless they are
         * set.
         */
        private Object messageId;
        private Object messageContent;

        /**
         * No-argument constructor leaves ints at 0 and all reference fields null.
         */
        public DemandResult() {
        }

        /**
         * Each accessor below only reads or writes its own field, with no checks or conversion.
         */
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

        public Object getLayout() {
            return layout;
        }

        public void setLayout(Object layout) {
            this.layout = layout;
        }

        public Object getLivingRoomCount() {
            return livingRoomCount;
        }

        public void setLivingRoomCount(Object livingRoomCount) {
            this.livingRoomCount = livingRoomCount;
        }

        public Object getBathroomCount() {
            return bathroomCount;
        }

        public void setBathroomCount(Object bathroomCount) {
            this.bathroomCount = bathroomCount;
        }

        public String getLayoutRegion() {
            return layoutRegion;
        }

        public void setLayoutRegion(String layoutRegion) {
            this.layoutRegion = layoutRegion;
        }

        public Object getAcreage() {
            return acreage;
        }

        public void setAcreage(Object acreage) {
            this.acreage = acreage;
        }

        public String getAcreageRegion() {
            return acreageRegion;
        }

        public void setAcreageRegion(String acreageRegion) {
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

        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(Object unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getPriceRegion() {
            return priceRegion;
        }

        public void setPriceRegion(String priceRegion) {
            this.priceRegion = priceRegion;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Object getRentType() {
            return rentType;
        }

        public void setRentType(Object rentType) {
            this.rentType = rentType;
        }

        public Object getRentRequire() {
            return rentRequire;
        }

        public void setRentRequire(Object rentRequire) {
            this.rentRequire = rentRequire;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public Object getLivingRoomImg() {
            return livingRoomImg;
        }

        public void setLivingRoomImg(Object livingRoomImg) {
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

        public Object getAreaDetail() {
            return areaDetail;
        }

        public void setAreaDetail(Object areaDetail) {
            this.areaDetail = areaDetail;
        }

        public Object getFirstArea() {
            return firstArea;
        }

        public void setFirstArea(Object firstArea) {
            this.firstArea = firstArea;
        }

        public Object getSecondArea() {
            return secondArea;
        }

        public void setSecondArea(Object secondArea) {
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
            // Quoting follows the declared type, not the value. layoutRegion is quoted but layout
            // is bare, so a null acreageRegion shows acreageRegion='null' while a null acreage
            // shows acreage=null.
            return "DemandResult{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", title='" + title + '\'' +
                    ", area='" + area + '\'' +
                    ", layout=" + layout +
                    ", livingRoomCount=" + livingRoomCount +
                    ", bathroomCount=" + bathroomCount +
                    ", layoutRegion='" + layoutRegion + '\'' +
                    ", acreage=" + acreage +
                    ", acreageRegion='" + acreageRegion + '\'' +
                    ", orientation='" + orientation + '\'' +
                    ", ownerYear=" + ownerYear +
                    ", isSubwayHouse=" + isSubwayHouse +
                    ", totalPrice=" + totalPrice +
                    ", unitPrice=" + unitPrice +
                    ", priceRegion='" + priceRegion + '\'' +
                    ", city='" + city + '\'' +
                    ", rentType=" + rentType +
                    ", rentRequire=" + rentRequire +
                    ", payType=" + payType +
                    ", livingRoomImg=" + livingRoomImg +
                    ", headImg='" + headImg + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", onlineDay=" + onlineDay +
                    ", publicCount=" + publicCount +
                    ", meetCount=" + meetCount +
                    ", publicTime='" + publicTime + '\'' +
                    ", saleType=" + saleType +
                    ", type=" + type +
                    ", areaDetail=" + areaDetail +
                    ", firstArea=" + firstArea +
                    ", secondArea=" + secondArea +
                    ", thirdArea=" + thirdArea +
                    ", messageId=" + messageId +
                    ", messageContent=" + messageContent +
                    '}';
        }
    }
}
