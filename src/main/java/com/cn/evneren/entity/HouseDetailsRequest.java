/*
 * Holds one house record together with a success flag, an error code and a message, as plain
 * mutable fields with a getter and a setter each and no checks or conversions. The outer class
 * carries the flag, code, message and a single nested HouseDetailsResult. The nested record
 * carries the house's location, layout, price, photo, rent and publisher fields. Values come in
 * only through setters and go out through getters and the two toString methods, where the outer
 * toString embeds the nested record's own toString. Fields never set keep Java defaults: null for
 * String and Object, 0 for int, 0.0 for double and false for boolean.
 */
package com.cn.evneren.entity;

/**
 * Mutable holder with only the implicit no-argument constructor, so a fresh instance has success
 * false, a null code and message, and no result; callers must set each value they need.
 */
public class HouseDetailsRequest {

    /**
     * Primitive flag: an instance never given a value reads false, so an unset flag cannot be told
     * apart from an explicit false.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Typed as the nested inner class, so any value stored here was created through some
     * HouseDetailsRequest instance, not necessarily this one; it stays null until setResult is
     * called.
     */
    private HouseDetailsResult result;

    /**
     * Boolean getter with the is prefix, which JavaBeans-style tools pair with setSuccess to
     * expose a property named success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the code exactly as stored; nothing here ties it to success, so one instance may
     * hold success true and a non-null code at once.
     */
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
     * Returns the stored reference itself, so setters called on the returned record change the
     * record this instance holds.
     */
    public HouseDetailsResult getResult() {
        return result;
    }

    /**
     * Stores the argument as given, null included, without copying it; passing null clears the
     * result and makes toString print result=null.
     */
    public void setResult(HouseDetailsResult result) {
        this.result = result;
    }

    /**
     * Builds a one-line dump in field order, quoting the two String fields and printing result
     * through HouseDetailsResult.toString, or as null when unset.
     */
    @Override
    public String toString() {
        // Example: success true, errorCode null, message "ok" and no result give
        // HouseDetailsRequest{success=true, errorCode='null', message='ok', result=null}; a null
        // String shows as 'null' inside quotes, which looks the same as the four-letter text null.
        return "HouseDetailsRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a hidden link to an enclosing
     * HouseDetailsRequest and can only be built from one, as in request.new HouseDetailsResult();
     * it still has to be passed to setResult to become that instance's result.
     */
    public class HouseDetailsResult {

        /**
         * id and userId are primitives and read 0 when never set, so an unset id cannot be told
         * apart from a real 0.
         */
        private int id;
        private int userId;
        /**
         * Text fields such as title, city and area are stored and returned unchanged; this class
         * does no trimming, length check or null check on them.
         */
        private String title;
        private String city;
        private String area;
        private String otherArea;
        /**
         * Fields typed Object accept any value, such as a String or an Integer, and their getters
         * return it uncast; a reader must check the runtime type before casting, or a
         * ClassCastException follows.
         */
        private Object detailAddress;
        private Object areaDetail;
        private Object otherAreaDetail;
        private Object rentType;
        private String houseType;
        private String orientation;
        /**
         * floor, otherFloor and totalFloor are independent Objects; nothing here keeps floor at or
         * below totalFloor or requires either to be numeric.
         */
        private Object floor;
        private Object otherFloor;
        private Object totalFloor;
        private String floorRegionEle;
        private String floorRegion;
        /**
         * layout, livingRoomCount and bathroomCount are Object rather than int, so unlike the int
         * counters further down they can stay null, which keeps no value distinct from 0.
         */
        private Object layout;
        private Object livingRoomCount;
        private Object bathroomCount;
        private String layoutRegion;
        /**
         * acreage and totalPrice are Object, so arithmetic needs a cast first: if totalPrice holds
         * Integer 120 and acreage Integer 60, ((Number) totalPrice).doubleValue() / ((Number)
         * acreage).doubleValue() gives 2.0.
         */
        private Object acreage;
        /**
         * The region Strings, such as acreageRegion and priceRegion, are kept apart from the
         * Object values; nothing in this class derives one from the other, so the two can
         * disagree.
         */
        private String acreageRegion;
        private Object totalPrice;
        private String priceRegion;
        private String renovationType;
        private Object hasElevator;
        private String ownership;
        private String remainingYear;
        private String remark;
        /**
         * longitude and latitude are Object and may be null, whereas longitudeHouse and
         * latitudeHouse below are double and read 0.0 when never set.
         */
        private Object longitude;
        private Object latitude;
        /**
         * Primitive doubles: an unset pair reads as 0.0, 0.0, which is itself a valid coordinate,
         * so these two alone cannot show that a location is missing.
         */
        private double longitudeHouse;
        private double latitudeHouse;
        /**
         * Image fields are Object, so each may hold a single value or a collection; getters hand
         * back whatever was stored without conversion.
         */
        private Object masterBrImg;
        /**
         * The field and both accessors use this exact spelling, sencondBrImg, so bean-style
         * property lookups must use it too.
         */
        private Object sencondBrImg;
        private Object livingRoomImg;
        private Object kitchenImg;
        private Object toiletImg;
        private Object otherRoomImg;
        private Object meetingImg;
        private Object meetingAddr;
        private Object locationAddress;
        private Object masterBrCount;
        private Object secondBrCount;
        private Object payType;
        private Object rentRequire;
        /**
         * rentStartTime and rentEndTime are Object, so nothing here checks that either is a date
         * or that the start comes before the end.
         */
        private Object rentStartTime;
        private Object rentEndTime;
        private Object rentConfig;
        private Object isSubwayHouse;
        private Object ownerYear;
        private Object unitPrice;
        private Object saleType;
        /**
         * Primitive int, so a record whose type was never set reports type 0.
         */
        private int type;
        /**
         * createTime and publicTime are kept as text; this class does no date parsing or format
         * check.
         */
        private String createTime;
        private Object houseNumber;
        private String headImg;
        private String nickName;
        private String publicTime;
        /**
         * onlineDay, publicCount, meetCount and isLike are primitive ints defaulting to 0; isLike
         * is an int rather than a boolean, so any integer can be stored in it.
         */
        private int onlineDay;
        private int publicCount;
        private int meetCount;
        private int isLike;
        /**
         * Three levels of area, each with an Other companion, stored as independent Objects;
         * nothing here fills one from another or requires a lower level before a higher one.
         */
        private Object firstArea;
        private Object firstAreaOther;
        private Object secondArea;
        private Object secondAreaOther;
        private Object thirdArea;
        private Object thirdAreaOther;
        /**
         * messageId and messageContent are set separately, so either can be present without the
         * other.
         */
        private Object messageId;
        private Object messageContent;
        private Object yearsCreate;
        private Object sellCity;
        private Object sellPreCity;
        /**
         * isShow, releaseType, issueHouse and issueUserId are Strings, so tests against them must
         * compare text with equals; issueUserId is text while userId is an int, so the two cannot
         * be compared directly.
         */
        private String isShow;
        private String releaseType;
        private String issueHouse;
        private String issueUserId;
        private String landlordPhone;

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

        public String getOtherArea() {
            return otherArea;
        }

        public void setOtherArea(String otherArea) {
            this.otherArea = otherArea;
        }

        public Object getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(Object detailAddress) {
            this.detailAddress = detailAddress;
        }

        public Object getAreaDetail() {
            return areaDetail;
        }

        public void setAreaDetail(Object areaDetail) {
            this.areaDetail = areaDetail;
        }

        public Object getOtherAreaDetail() {
            return otherAreaDetail;
        }

        public void setOtherAreaDetail(Object otherAreaDetail) {
            this.otherAreaDetail = otherAreaDetail;
        }

        public Object getRentType() {
            return rentType;
        }

        public void setRentType(Object rentType) {
            this.rentType = rentType;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public Object getFloor() {
            return floor;
        }

        public void setFloor(Object floor) {
            this.floor = floor;
        }

        public Object getOtherFloor() {
            return otherFloor;
        }

        public void setOtherFloor(Object otherFloor) {
            this.otherFloor = otherFloor;
        }

        public Object getTotalFloor() {
            return totalFloor;
        }

        public void setTotalFloor(Object totalFloor) {
            this.totalFloor = totalFloor;
        }

        public String getFloorRegionEle() {
            return floorRegionEle;
        }

        public void setFloorRegionEle(String floorRegionEle) {
            this.floorRegionEle = floorRegionEle;
        }

        public String getFloorRegion() {
            return floorRegion;
        }

        public void setFloorRegion(String floorRegion) {
            this.floorRegion = floorRegion;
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

        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getPriceRegion() {
            return priceRegion;
        }

        public void setPriceRegion(String priceRegion) {
            this.priceRegion = priceRegion;
        }

        public String getRenovationType() {
            return renovationType;
        }

        public void setRenovationType(String renovationType) {
            this.renovationType = renovationType;
        }

        public Object getHasElevator() {
            return hasElevator;
        }

        public void setHasElevator(Object hasElevator) {
            this.hasElevator = hasElevator;
        }

        public String getOwnership() {
            return ownership;
        }

        public void setOwnership(String ownership) {
            this.ownership = ownership;
        }

        public String getRemainingYear() {
            return remainingYear;
        }

        public void setRemainingYear(String remainingYear) {
            this.remainingYear = remainingYear;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Object getLongitude() {
            return longitude;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public Object getLatitude() {
            return latitude;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }

        /**
         * Returns a primitive, so the result can never be null, unlike getLongitude.
         */
        public double getLongitudeHouse() {
            return longitudeHouse;
        }

        /**
         * Stores any double as given, NaN and infinities included, with no range check.
         */
        public void setLongitudeHouse(double longitudeHouse) {
            this.longitudeHouse = longitudeHouse;
        }

        public double getLatitudeHouse() {
            return latitudeHouse;
        }

        public void setLatitudeHouse(double latitudeHouse) {
            this.latitudeHouse = latitudeHouse;
        }

        public Object getMasterBrImg() {
            return masterBrImg;
        }

        public void setMasterBrImg(Object masterBrImg) {
            this.masterBrImg = masterBrImg;
        }

        public Object getSencondBrImg() {
            return sencondBrImg;
        }

        public void setSencondBrImg(Object sencondBrImg) {
            this.sencondBrImg = sencondBrImg;
        }

        public Object getLivingRoomImg() {
            return livingRoomImg;
        }

        public void setLivingRoomImg(Object livingRoomImg) {
            this.livingRoomImg = livingRoomImg;
        }

        public Object getKitchenImg() {
            return kitchenImg;
        }

        public void setKitchenImg(Object kitchenImg) {
            this.kitchenImg = kitchenImg;
        }

        public Object getToiletImg() {
            return toiletImg;
        }

        public void setToiletImg(Object toiletImg) {
            this.toiletImg = toiletImg;
        }

        public Object getOtherRoomImg() {
            return otherRoomImg;
        }

        public void setOtherRoomImg(Object otherRoomImg) {
            this.otherRoomImg = otherRoomImg;
        }

        public Object getMeetingImg() {
            return meetingImg;
        }

        public void setMeetingImg(Object meetingImg) {
            this.meetingImg = meetingImg;
        }

        public Object getMeetingAddr() {
            return meetingAddr;
        }

        public void setMeetingAddr(Object meetingAddr) {
            this.meetingAddr = meetingAddr;
        }

        public Object getLocationAddress() {
            return locationAddress;
        }

        public void setLocationAddress(Object locationAddress) {
            this.locationAddress = locationAddress;
        }

        public Object getMasterBrCount() {
            return masterBrCount;
        }

        public void setMasterBrCount(Object masterBrCount) {
            this.masterBrCount = masterBrCount;
        }

        public Object getSecondBrCount() {
            return secondBrCount;
        }

        public void setSecondBrCount(Object secondBrCount) {
            this.secondBrCount = secondBrCount;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public Object getRentRequire() {
            return rentRequire;
        }

        public void setRentRequire(Object rentRequire) {
            this.rentRequire = rentRequire;
        }

        public Object getRentStartTime() {
            return rentStartTime;
        }

        public void setRentStartTime(Object rentStartTime) {
            this.rentStartTime = rentStartTime;
        }

        public Object getRentEndTime() {
            return rentEndTime;
        }

        public void setRentEndTime(Object rentEndTime) {
            this.rentEndTime = rentEndTime;
        }

        public Object getRentConfig() {
            return rentConfig;
        }

        public void setRentConfig(Object rentConfig) {
            this.rentConfig = rentConfig;
        }

        /**
         * Returns Object rather than boolean, so a caller must handle null and whatever type was
         * stored, such as a Boolean or a number.
         */
        public Object getIsSubwayHouse() {
            return isSubwayHouse;
        }

        public void setIsSubwayHouse(Object isSubwayHouse) {
            this.isSubwayHouse = isSubwayHouse;
        }

        public Object getOwnerYear() {
            return ownerYear;
        }

        public void setOwnerYear(Object ownerYear) {
            this.ownerYear = ownerYear;
        }

        public Object getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(Object unitPrice) {
            this.unitPrice = unitPrice;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(Object houseNumber) {
            this.houseNumber = houseNumber;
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

        public int getIsLike() {
            return isLike;
        }

        /**
         * Accepts any int, so values such as 2 or -1 are stored as given.
         */
        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public Object getFirstArea() {
            return firstArea;
        }

        public void setFirstArea(Object firstArea) {
            this.firstArea = firstArea;
        }

        public Object getFirstAreaOther() {
            return firstAreaOther;
        }

        public void setFirstAreaOther(Object firstAreaOther) {
            this.firstAreaOther = firstAreaOther;
        }

        public Object getSecondArea() {
            return secondArea;
        }

        public void setSecondArea(Object secondArea) {
            this.secondArea = secondArea;
        }

        public Object getSecondAreaOther() {
            return secondAreaOther;
        }

        public void setSecondAreaOther(Object secondAreaOther) {
            this.secondAreaOther = secondAreaOther;
        }

        public Object getThirdArea() {
            return thirdArea;
        }

        public void setThirdArea(Object thirdArea) {
            this.thirdArea = thirdArea;
        }

        public Object getThirdAreaOther() {
            return thirdAreaOther;
        }

        public void setThirdAreaOther(Object thirdAreaOther) {
            this.thirdAreaOther = thirdAreaOther;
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

        public Object getYearsCreate() {
            return yearsCreate;
        }

        public void setYearsCreate(Object yearsCreate) {
            this.yearsCreate = yearsCreate;
        }

        public Object getSellCity() {
            return sellCity;
        }

        public void setSellCity(Object sellCity) {
            this.sellCity = sellCity;
        }

        public Object getSellPreCity() {
            return sellPreCity;
        }

        public void setSellPreCity(Object sellPreCity) {
            this.sellPreCity = sellPreCity;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getReleaseType() {
            return releaseType;
        }

        public void setReleaseType(String releaseType) {
            this.releaseType = releaseType;
        }

        public String getIssueHouse() {
            return issueHouse;
        }

        public void setIssueHouse(String issueHouse) {
            this.issueHouse = issueHouse;
        }

        public String getIssueUserId() {
            return issueUserId;
        }

        public void setIssueUserId(String issueUserId) {
            this.issueUserId = issueUserId;
        }

        public String getLandlordPhone() {
            return landlordPhone;
        }

        public void setLandlordPhone(String landlordPhone) {
            this.landlordPhone = landlordPhone;
        }

        /**
         * Lists every field in declaration order, quoting String fields and printing Object, int
         * and double fields bare through string concatenation; an array stored in an Object field
         * prints as its type and hash code, not its elements.
         */
        @Override
        public String toString() {
            // Example: a new record with only title set to "Flat" prints id=0, userId=0,
            // title='Flat', city='null', detailAddress=null and longitudeHouse=0.0, so quotes mark
            // String fields and a bare null marks an unset Object field.
            return "HouseDetailsResult{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", title='" + title + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", otherArea='" + otherArea + '\'' +
                    ", detailAddress=" + detailAddress +
                    ", areaDetail=" + areaDetail +
                    ", otherAreaDetail=" + otherAreaDetail +
                    ", rentType=" + rentType +
                    ", houseType='" + houseType + '\'' +
                    ", orientation='" + orientation + '\'' +
                    ", floor=" + floor +
                    ", otherFloor=" + otherFloor +
                    ", totalFloor=" + totalFloor +
                    ", floorRegionEle='" + floorRegionEle + '\'' +
                    ", floorRegion='" + floorRegion + '\'' +
                    ", layout=" + layout +
                    ", livingRoomCount=" + livingRoomCount +
                    ", bathroomCount=" + bathroomCount +
                    ", layoutRegion='" + layoutRegion + '\'' +
                    ", acreage=" + acreage +
                    ", acreageRegion='" + acreageRegion + '\'' +
                    ", totalPrice=" + totalPrice +
                    ", priceRegion='" + priceRegion + '\'' +
                    ", renovationType='" + renovationType + '\'' +
                    ", hasElevator=" + hasElevator +
                    ", ownership='" + ownership + '\'' +
                    ", remainingYear='" + remainingYear + '\'' +
                    ", remark='" + remark + '\'' +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", longitudeHouse=" + longitudeHouse +
                    ", latitudeHouse=" + latitudeHouse +
                    ", masterBrImg=" + masterBrImg +
                    ", sencondBrImg=" + sencondBrImg +
                    ", livingRoomImg=" + livingRoomImg +
                    ", kitchenImg=" + kitchenImg +
                    ", toiletImg=" + toiletImg +
                    ", otherRoomImg=" + otherRoomImg +
                    ", meetingImg=" + meetingImg +
                    ", meetingAddr=" + meetingAddr +
                    ", locationAddress=" + locationAddress +
                    ", masterBrCount=" + masterBrCount +
                    ", secondBrCount=" + secondBrCount +
                    ", payType=" + payType +
                    ", rentRequire=" + rentRequire +
                    ", rentStartTime=" + rentStartTime +
                    ", rentEndTime=" + rentEndTime +
                    ", rentConfig=" + rentConfig +
                    ", isSubwayHouse=" + isSubwayHouse +
                    ", ownerYear=" + ownerYear +
                    ", unitPrice=" + unitPrice +
                    ", saleType=" + saleType +
                    ", type=" + type +
                    ", createTime='" + createTime + '\'' +
                    ", houseNumber=" + houseNumber +
                    ", headImg='" + headImg + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", publicTime='" + publicTime + '\'' +
                    ", onlineDay=" + onlineDay +
                    ", publicCount=" + publicCount +
                    ", meetCount=" + meetCount +
                    ", isLike=" + isLike +
                    ", firstArea=" + firstArea +
                    ", firstAreaOther=" + firstAreaOther +
                    ", secondArea=" + secondArea +
                    ", secondAreaOther=" + secondAreaOther +
                    ", thirdArea=" + thirdArea +
                    ", thirdAreaOther=" + thirdAreaOther +
                    ", messageId=" + messageId +
                    ", messageContent=" + messageContent +
                    ", yearsCreate=" + yearsCreate +
                    ", sellCity=" + sellCity +
                    ", sellPreCity=" + sellPreCity +
                    ", isShow='" + isShow + '\'' +
                    ", releaseType='" + releaseType + '\'' +
                    ", issueHouse='" + issueHouse + '\'' +
                    ", issueUserId='" + issueUserId + '\'' +
                    ", landlordPhone='" + landlordPhone + '\'' +
                    '}';
        }
    }
}
