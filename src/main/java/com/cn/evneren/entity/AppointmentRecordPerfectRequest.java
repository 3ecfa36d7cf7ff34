/*
 * A mutable data holder for a reply envelope: a success flag, an error code, a message and a list
 * of nested listing records. Each record carries location, layout, price, image, flag and time
 * fields. No method validates, converts or computes anything: every setter stores its argument and
 * every getter returns the stored value, so the state is only what callers set, and unset fields
 * keep Java defaults. The two toString methods nest, because the outer one appends the result
 * list, which renders each record through the record's own toString.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * 看房记录-完善信息-请求结果
 */
public class AppointmentRecordPerfectRequest {

    /**
     * success is a primitive boolean, so a new instance reads false until setSuccess(true) is
     * called; an envelope whose flag was never assigned cannot be told apart from one that
     * explicitly reports failure.
     */
    private boolean success;
    /**
     * errorCode and message are free-form strings with no checks here; both start as null, and
     * toString prints a null one as 'null' inside quotes, so errorCode='null' in a log line may
     * mean unset rather than the literal text.
     */
    private String errorCode;
    private String message;
    /**
     * Null until setResult is called, and nothing here guards against that, so code iterating
     * getResult() must check for null first; an empty list and null are distinct states.
     */
    private List<AppointmentRecordPerfectResult> result;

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
     * Returns the very list reference that was stored, not a copy, so adding or removing elements
     * through it changes what this envelope holds and what toString prints.
     */
    public List<AppointmentRecordPerfectResult> getResult() {
        return result;
    }

    /**
     * Stores the caller's list as-is; later changes the caller makes to that list stay visible
     * through getResult and toString.
     */
    public void setResult(List<AppointmentRecordPerfectResult> result) {
        this.result = result;
    }

    /**
     * Builds a one-line debug string; result is appended by string concatenation, which goes
     * through String.valueOf, so a null list prints as result=null, and a standard java.util list
     * prints as [..] with each element rendered by AppointmentRecordPerfectResult.toString.
     */
    @Override
    public String toString() {
        // Each '\'' is a char literal joined to the String built so far, so it adds a single quote
        // character; the closing '}' likewise appends the brace itself, not its numeric code,
        // because the left operand is already a String. Example: success false, errorCode "E1",
        // message null gives success=false, errorCode='E1', message='null'.
        return "AppointmentRecordPerfectRequest{" +
                       "success=" + success +
                       ", errorCode='" + errorCode + '\'' +
                       ", message='" + message + '\'' +
                       ", result=" + result +
                       '}';
    }

    /**
     * Declared static, so a record can be created with a plain new
     * AppointmentRecordPerfectResult() without any enclosing envelope instance; it is an
     * independent bag of fields with no logic beyond accessors and toString.
     */
    public static class AppointmentRecordPerfectResult{
        /**
         * id and userId are primitive ints, so an unset id reads 0, which cannot be told apart
         * from a real id of 0.
         */
        private int id;
        private int userId;
        /**
         * Text fields such as title, city, area and detailAddress start null and are stored
         * exactly as given, with no trimming or length check.
         */
        private String title;
        private String city;
        private String area;
        /**
         * Fields typed Object accept any value, whether number, string, list or map; code reading
         * them must test with instanceof before casting, since a cast to the wrong type throws
         * ClassCastException at run time.
         */
        private Object otherArea;
        private String detailAddress;
        private Object rentType;
        private String houseType;
        /**
         * floor and totalFloor are Strings, so compare them only after parsing: as text "10" sorts
         * before "9".
         */
        private String orientation;
        private String floor;
        private Object otherFloor;
        private String totalFloor;
        private Object floorRegionEle;
        private Object floorRegion;
        /**
         * layout, livingRoomCount and bathroomCount are ints that default to 0, while minLayout,
         * maxLayout and layoutRegion are Object and default to null, so an unset value looks
         * different in the two groups.
         */
        private int layout;
        private Object minLayout;
        private Object maxLayout;
        private int livingRoomCount;
        private int bathroomCount;
        private Object layoutRegion;
        /**
         * acreage is a String, so turning it into a number needs a null check and handling of
         * NumberFormatException for text that is not numeric.
         */
        private String acreage;
        private Object acreageRegion;
        /**
         * minTotalPrice and maxTotalPrice are Object while totalPrice is an int, so a range and a
         * single price are held in different types; totalPrice cannot hold a fractional amount and
         * reads 0 when unset.
         */
        private Object minTotalPrice;
        private Object maxTotalPrice;
        private int totalPrice;
        private Object priceRegion;
        private String renovationType;
        /**
         * hasElevator, like isSubwayHouse, isRecommend and isPrefer below, is an int rather than a
         * boolean; this class gives no meaning to particular values and accepts any int.
         */
        private int hasElevator;
        private String ownership;
        private String remainingYear;
        private String remark;
        /**
         * longitude and latitude are primitive doubles defaulting to 0.0, so a record whose
         * coordinates were never set reads as the point 0.0, 0.0 rather than null; missing
         * coordinates cannot be detected from these two fields alone.
         */
        private double longitude;
        private double latitude;
        /**
         * Image fields hold Strings stored exactly as set, with no format check; any of them may
         * be null.
         */
        private String masterBrImg;
        /**
         * sencondBrImg keeps this exact spelling in its field, getter and setter; bean property
         * names are derived from accessor names, so the property is sencondBrImg, and renaming
         * only one of the three would split it into two properties.
         */
        private String sencondBrImg;
        private String livingRoomImg;
        private String kitchenImg;
        private String toiletImg;
        private String otherRoomImg;
        private String meetingImg;
        private String meetingAddr;
        private String locationAddress;
        private Object masterBrCount;
        private Object secondBrCount;
        private Object payType;
        private Object rentRequire;
        private Object rentStartTime;
        private Object rentEndTime;
        private Object rentConfig;
        private int isSubwayHouse;
        private Object ownerYear;
        private Object unitPrice;
        /**
         * saleType, type and status are plain ints with no range check; unset ones read 0.
         */
        private int saleType;
        private int type;
        private int isRecommend;
        private int isPrefer;
        private int status;
        /**
         * createTime, updateTime and publicTime are Strings, not date types; nothing parses them
         * here, so their format is whatever was set, and sorting them as text is chronological
         * only if every value shares one fixed-width format.
         */
        private String createTime;
        private String updateTime;
        private String publicTime;
        private String houseNumber;
        private String areaDetail;
        private Object otherAreaDetail;
        /**
         * firstArea is a String while secondArea, thirdArea and every ...Other companion are
         * Object, so the levels need different handling when read.
         */
        private String firstArea;
        private Object firstAreaOther;
        private Object secondArea;
        private Object secondAreaOther;
        private Object thirdArea;
        private Object thirdAreaOther;
        private Object messageId;
        private Object messageContent;
        /**
         * yearsCreate is a String like the other time-related fields and is not checked or parsed.
         */
        private String yearsCreate;
        private Object infoType;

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

        public Object getOtherArea() {
            return otherArea;
        }

        public void setOtherArea(Object otherArea) {
            this.otherArea = otherArea;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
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

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public Object getOtherFloor() {
            return otherFloor;
        }

        public void setOtherFloor(Object otherFloor) {
            this.otherFloor = otherFloor;
        }

        public String getTotalFloor() {
            return totalFloor;
        }

        public void setTotalFloor(String totalFloor) {
            this.totalFloor = totalFloor;
        }

        public Object getFloorRegionEle() {
            return floorRegionEle;
        }

        public void setFloorRegionEle(Object floorRegionEle) {
            this.floorRegionEle = floorRegionEle;
        }

        public Object getFloorRegion() {
            return floorRegion;
        }

        public void setFloorRegion(Object floorRegion) {
            this.floorRegion = floorRegion;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public Object getMinLayout() {
            return minLayout;
        }

        public void setMinLayout(Object minLayout) {
            this.minLayout = minLayout;
        }

        public Object getMaxLayout() {
            return maxLayout;
        }

        public void setMaxLayout(Object maxLayout) {
            this.maxLayout = maxLayout;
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

        public Object getMinTotalPrice() {
            return minTotalPrice;
        }

        public void setMinTotalPrice(Object minTotalPrice) {
            this.minTotalPrice = minTotalPrice;
        }

        public Object getMaxTotalPrice() {
            return maxTotalPrice;
        }

        public void setMaxTotalPrice(Object maxTotalPrice) {
            this.maxTotalPrice = maxTotalPrice;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getPriceRegion() {
            return priceRegion;
        }

        public void setPriceRegion(Object priceRegion) {
            this.priceRegion = priceRegion;
        }

        public String getRenovationType() {
            return renovationType;
        }

        public void setRenovationType(String renovationType) {
            this.renovationType = renovationType;
        }

        public int getHasElevator() {
            return hasElevator;
        }

        public void setHasElevator(int hasElevator) {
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

        /**
         * Returns 0.0 when no longitude was ever set.
         */
        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public void setMasterBrImg(String masterBrImg) {
            this.masterBrImg = masterBrImg;
        }

        public String getSencondBrImg() {
            return sencondBrImg;
        }

        public void setSencondBrImg(String sencondBrImg) {
            this.sencondBrImg = sencondBrImg;
        }

        public String getLivingRoomImg() {
            return livingRoomImg;
        }

        public void setLivingRoomImg(String livingRoomImg) {
            this.livingRoomImg = livingRoomImg;
        }

        public String getKitchenImg() {
            return kitchenImg;
        }

        public void setKitchenImg(String kitchenImg) {
            this.kitchenImg = kitchenImg;
        }

        public String getToiletImg() {
            return toiletImg;
        }

        public void setToiletImg(String toiletImg) {
            this.toiletImg = toiletImg;
        }

        public String getOtherRoomImg() {
            return otherRoomImg;
        }

        public void setOtherRoomImg(String otherRoomImg) {
            this.otherRoomImg = otherRoomImg;
        }

        public String getMeetingImg() {
            return meetingImg;
        }

        public void setMeetingImg(String meetingImg) {
            this.meetingImg = meetingImg;
        }

        public String getMeetingAddr() {
            return meetingAddr;
        }

        public void setMeetingAddr(String meetingAddr) {
            this.meetingAddr = meetingAddr;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public void setLocationAddress(String locationAddress) {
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

        public int getIsSubwayHouse() {
            return isSubwayHouse;
        }

        public void setIsSubwayHouse(int isSubwayHouse) {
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

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getIsPrefer() {
            return isPrefer;
        }

        public void setIsPrefer(int isPrefer) {
            this.isPrefer = isPrefer;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getPublicTime() {
            return publicTime;
        }

        public void setPublicTime(String publicTime) {
            this.publicTime = publicTime;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public String getAreaDetail() {
            return areaDetail;
        }

        public void setAreaDetail(String areaDetail) {
            this.areaDetail = areaDetail;
        }

        public Object getOtherAreaDetail() {
            return otherAreaDetail;
        }

        public void setOtherAreaDetail(Object otherAreaDetail) {
            this.otherAreaDetail = otherAreaDetail;
        }

        public String getFirstArea() {
            return firstArea;
        }

        public void setFirstArea(String firstArea) {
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

        public String getYearsCreate() {
            return yearsCreate;
        }

        public void setYearsCreate(String yearsCreate) {
            this.yearsCreate = yearsCreate;
        }

        public Object getInfoType() {
            return infoType;
        }

        public void setInfoType(Object infoType) {
            this.infoType = infoType;
        }

        /**
         * String fields are wrapped in single quotes while Object and numeric fields are not, so
         * title "A" prints title='A' while an Object otherArea holding the String "B" prints
         * otherArea=B; a null String prints 'null' and a null Object prints null, which is how the
         * two kinds differ in a log line.
         */
        @Override
        public String toString() {
            // Object fields are appended through String.valueOf, so a nested list or map prints in
            // its own toString format; doubles use Double.toString, so longitude 116.4 prints as
            // longitude=116.4 and an unset one as longitude=0.0.
            return "AppointmentRecordPerfectResult{" +
                           "id=" + id +
                           ", userId=" + userId +
                           ", title='" + title + '\'' +
                           ", city='" + city + '\'' +
                           ", area='" + area + '\'' +
                           ", otherArea=" + otherArea +
                           ", detailAddress='" + detailAddress + '\'' +
                           ", rentType=" + rentType +
                           ", houseType='" + houseType + '\'' +
                           ", orientation='" + orientation + '\'' +
                           ", floor='" + floor + '\'' +
                           ", otherFloor=" + otherFloor +
                           ", totalFloor='" + totalFloor + '\'' +
                           ", floorRegionEle=" + floorRegionEle +
                           ", floorRegion=" + floorRegion +
                           ", layout=" + layout +
                           ", minLayout=" + minLayout +
                           ", maxLayout=" + maxLayout +
                           ", livingRoomCount=" + livingRoomCount +
                           ", bathroomCount=" + bathroomCount +
                           ", layoutRegion=" + layoutRegion +
                           ", acreage='" + acreage + '\'' +
                           ", acreageRegion=" + acreageRegion +
                           ", minTotalPrice=" + minTotalPrice +
                           ", maxTotalPrice=" + maxTotalPrice +
                           ", totalPrice=" + totalPrice +
                           ", priceRegion=" + priceRegion +
                           ", renovationType='" + renovationType + '\'' +
                           ", hasElevator=" + hasElevator +
                           ", ownership='" + ownership + '\'' +
                           ", remainingYear='" + remainingYear + '\'' +
                           ", remark='" + remark + '\'' +
                           ", longitude=" + longitude +
                           ", latitude=" + latitude +
                           ", masterBrImg='" + masterBrImg + '\'' +
                           ", sencondBrImg='" + sencondBrImg + '\'' +
                           ", livingRoomImg='" + livingRoomImg + '\'' +
                           ", kitchenImg='" + kitchenImg + '\'' +
                           ", toiletImg='" + toiletImg + '\'' +
                           ", otherRoomImg='" + otherRoomImg + '\'' +
                           ", meetingImg='" + meetingImg + '\'' +
                           ", meetingAddr='" + meetingAddr + '\'' +
                           ", locationAddress='" + locationAddress + '\'' +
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
                           ", isRecommend=" + isRecommend +
                           ", isPrefer=" + isPrefer +
                           ", status=" + status +
                           ", createTime='" + createTime + '\'' +
                           ", updateTime='" + updateTime + '\'' +
                           ", publicTime='" + publicTime + '\'' +
                           ", houseNumber='" + houseNumber + '\'' +
                           ", areaDetail='" + areaDetail + '\'' +
                           ", otherAreaDetail=" + otherAreaDetail +
                           ", firstArea='" + firstArea + '\'' +
                           ", firstAreaOther=" + firstAreaOther +
                           ", secondArea=" + secondArea +
                           ", secondAreaOther=" + secondAreaOther +
                           ", thirdArea=" + thirdArea +
                           ", thirdAreaOther=" + thirdAreaOther +
                           ", messageId=" + messageId +
                           ", messageContent=" + messageContent +
                           ", yearsCreate='" + yearsCreate + '\'' +
                           ", infoType=" + infoType +
                           '}';
        }
    }
}
