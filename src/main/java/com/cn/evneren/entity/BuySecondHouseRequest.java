/*
 * Models a server reply for second-hand house listings as plain mutable fields: a success flag, an
 * error code, a message, and a list of listing records held in a non-static inner class. Data
 * moves in and out through paired getters and setters that only read or assign their field, with
 * no validation or copying. The two toString methods nest, so printing the reply prints every
 * record inside it.
 */
package com.cn.evneren.entity;

import java.util.List;

public class BuySecondHouseRequest {

    /**
     * Primitive flag: when never set it reads false, the same as an explicit failure.
     */
    private boolean success;
    /**
     * errorCode and message are null until set; nothing here derives either one from the other or
     * from success.
     */
    private String errorCode;
    private String message;
    /**
     * Null until set, so callers must check for null as well as for an empty list before walking
     * the records.
     */
    private List<BuySecondHouseResult> result;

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
     * Hands back the stored list itself, so edits the caller makes to it are seen by this object
     * and by toString.
     */
    public List<BuySecondHouseResult> getResult() {
        return result;
    }

    /**
     * Keeps the caller's list reference as it is; a later change to that list shows through
     * getResult.
     */
    public void setResult(List<BuySecondHouseResult> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while success and result are not. With
        // errorCode null the output reads errorCode='null', which looks the same as the literal
        // text null. result is rendered by its own toString, which for standard list types prints
        // each record through BuySecondHouseResult.toString.
        return "BuySecondHouseRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Non-static inner class: by Java rules each instance is tied to an enclosing
     * BuySecondHouseRequest, so code outside must create it as outer.new BuySecondHouseResult().
     * Its fields mix primitives, strings and plain Object.
     */
    public class BuySecondHouseResult {
        /**
         * The int fields (id, userId, layout, the room counts, totalPrice and the later counters
         * and codes) read 0 when unset, so 0 cannot be told apart from a missing value.
         */
        private int id;
        private int userId;
        private String title;
        private String area;
        /**
         * layout is a plain int here, while the neighbouring layoutRegion is untyped; DemandResult
         * holds the opposite pairing.
         */
        private int layout;
        private int livingRoomCount;
        private int bathroomCount;
        /**
         * Fields typed Object carry no declared type, so readers must test them with instanceof
         * before casting; a wrong cast fails with ClassCastException at the caller.
         */
        private Object layoutRegion;
        /**
         * acreage is text here, not a number, so any arithmetic needs a parse step that can fail
         * on non-numeric text.
         */
        private String acreage;
        private Object acreageRegion;
        private String orientation;
        private Object ownerYear;
        private Object isSubwayHouse;
        /**
         * totalPrice is an int, so it cannot hold a fractional amount; unitPrice beside it is
         * untyped Object.
         */
        private int totalPrice;
        private Object unitPrice;
        private Object priceRegion;
        private String city;
        private Object rentType;
        /**
         * Spelled rentRequired here but rentRequire in DemandResult, so code that reads both
         * records cannot share one accessor name.
         */
        private Object rentRequired;
        private Object payType;
        private String livingRoomImg;
        private String headImg;
        private String nickName;
        /**
         * createTime and publicTime are kept as raw strings; this class does no parsing or
         * ordering on them.
         */
        private String createTime;
        private int onlineDay;// 上线时间
        /**
         * publicCount and meetCount are plain counters with no bounds check; negative values are
         * stored as given.
         */
        private int publicCount;
        private int meetCount;
        private String publicTime;
        /**
         * saleType and type are bare int codes; this class fixes no set of values they may take.
         */
        private int saleType;
        private int type;
        private String areaDetail;
        /**
         * firstArea and secondArea are strings while thirdArea is untyped. Joining the three
         * levels as text goes through thirdArea's toString, or the literal null if it is unset.
         */
        private String firstArea;
        private String secondArea;
        private Object thirdArea;

        /**
         * No-argument constructor leaves every field at its default: null for references and 0 for
         * ints.
         */
        public BuySecondHouseResult() {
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

        public Object getRentType() {
            return rentType;
        }

        public void setRentType(Object rentType) {
            this.rentType = rentType;
        }

        public Object getRentRequired() {
            return rentRequired;
        }

        public void setRentRequired(Object rentRequired) {
            this.rentRequired = rentRequired;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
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

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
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

        @Override
        public String toString() {
            // Builds one line holding every field. String fields appear in single quotes and
            // Object or int fields appear bare, so a null title prints title='null' while a null
            // unitPrice prints unitPrice=null.
            return "BuySecondHouseResult{" +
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
                    ", rentType=" + rentType +
                    ", rentRequired=" + rentRequired +
                    ", payType=" + payType +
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
                    '}';
        }
    }

}
