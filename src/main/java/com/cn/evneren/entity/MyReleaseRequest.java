/*
 * Holds the reply of a listing query as a mutable value object: a success flag, an error code, a
 * message and a list of per-listing records. Each record is the inner MyReleaseResult, which has
 * seventy-two property, location, price, image, rent and status fields. Every field is written
 * only through its setter and read back unchanged through its getter, and no method validates,
 * converts or derives anything. No call order is needed, and any field never set keeps its Java
 * default. The two toString methods nest, so printing the outer object also prints each record in
 * the result list.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * 我的发布请求
 */
public class MyReleaseRequest {

    /**
     * Primitive boolean, so it reads false until setSuccess is called, and a fresh object cannot
     * be told apart from one explicitly marked false.
     */
    private boolean success;
    /**
     * Plain text with no format check; it stays null when never set, and toString then shows it as
     * 'null' inside quotes.
     */
    private String errorCode;
    /**
     * Free text kept alongside errorCode; the class does not tie the two together or require
     * either one when success is false.
     */
    private String message;

    /**
     * Stays null until setResult is called, because no empty list is ever created here, so code
     * iterating getResult has to handle null itself.
     */
    private List<MyReleaseResult> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Accepts null or any text unchanged, and setting it does not touch success, so an object can
     * hold success true and an error code at the same time.
     */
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
     * Returns the very list held in the field, not a copy, so changes a caller makes to it alter
     * this object's state.
     */
    public List<MyReleaseResult> getResult() {
        return result;
    }

    /**
     * Stores the caller's list reference directly, so later additions or removals on that list are
     * seen through getResult; passing null puts the field back to its unset state.
     */
    public void setResult(List<MyReleaseResult> result) {
        this.result = result;
    }

    /**
     * Declared as a non-static inner class, so each instance carries a hidden reference to an
     * enclosing MyReleaseRequest and must be created from one, as in request.new
     * MyReleaseResult(). It has only the implicit constructor, so every field keeps its default
     * until a setter runs.
     */
    public class MyReleaseResult {
        /**
         * id, userId and the other int fields default to 0, so an unset value and a real 0 look
         * the same, while the Object-typed fields stay null when unset.
         */
        private int id;
        private int userId;
        /**
         * String fields such as title and city hold text exactly as set; nothing trims, checks or
         * normalises them.
         */
        private String title;
        private String city;
        /**
         * area and otherArea are separate String fields with no link in code, so setting one
         * leaves the other untouched.
         */
        private String area;
        private String otherArea;
        /**
         * Typed as Object, so it accepts any value (a String, a number, a collection or null), and
         * readers must check or cast the runtime type themselves.
         */
        private Object detailAddress;
        private Object rentType;
        private String houseType;
        private String orientation;
        /**
         * floor, otherFloor and totalFloor are all Object, so nothing compares them or checks that
         * floor lies within totalFloor.
         */
        private Object floor;
        private Object otherFloor;
        private Object totalFloor;
        /**
         * floorRegionEle and floorRegion are separate String fields with independent setters;
         * setting one never updates the other.
         */
        private String floorRegionEle;
        private String floorRegion;
        /**
         * layout and the room counts below are Object, not int, so an absent count stays null
         * rather than turning into 0.
         */
        private Object layout;
        private Object livingRoomCount;
        private Object bathroomCount;
        private String layoutRegion;
        /**
         * acreage is held as Object, so no numeric range or unit is enforced; the matching
         * acreageRegion is an independent String that is not computed from it.
         */
        private Object acreage;
        private String acreageRegion;
        private Object totalPrice;
        private String priceRegion;
        private String renovationType;
        /**
         * Although its name reads like a flag, hasElevator is Object rather than boolean, so it
         * can hold null, a Boolean, a number or text.
         */
        private Object hasElevator;
        private String ownership;
        private String remainingYear;
        private String remark;
        /**
         * longitude and latitude are Object, so coordinates are not checked to be numbers or to
         * fall within ±180 and ±90 degrees.
         */
        private Object longitude;
        private Object latitude;
        /**
         * The image fields from here down to meetingImg are Object, so each may hold a single
         * value, a list or null, and toString prints each through its own toString, unquoted.
         */
        private Object masterBrImg;
        /**
         * The accessors keep this exact spelling, getSencondBrImg and setSencondBrImg, and
         * toString prints the same name.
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
         * rentStartTime and rentEndTime are independent Object fields; nothing orders them or
         * checks that the end follows the start.
         */
        private Object rentStartTime;
        private Object rentEndTime;
        private Object rentConfig;
        private Object isSubwayHouse;
        private Object ownerYear;
        /**
         * unitPrice and totalPrice are stored separately, and no method derives one from the other
         * or from acreage.
         */
        private Object unitPrice;
        private Object saleType;
        /**
         * The class attaches no meaning to particular values of type, isRecommend, isPrefer or
         * status; any int, including negatives, is stored as given.
         */
        private int type;
        private int isRecommend;
        private int isPrefer;
        private int status;
        /**
         * createTime, updateTime and publicTime are kept as text and never parsed, so string order
         * matches time order only if every value uses the same fixed-width format.
         */
        private String createTime;
        private String updateTime;
        private String publicTime;
        private Object houseNumber;
        /**
         * areaDetail is a String while otherAreaDetail is Object, so toString prints them
         * differently, for example areaDetail='x' against otherAreaDetail=x.
         */
        private String areaDetail;
        private Object otherAreaDetail;
        /**
         * Three level pairs follow, each with a main and an Other field, all Object; they are set
         * independently, so a record may carry any combination of them.
         */
        private Object firstArea;
        private Object firstAreaOther;
        private Object secondArea;
        private Object secondAreaOther;
        private Object thirdArea;
        private Object thirdAreaOther;
        /**
         * messageId is Object while messageContent and customMessageContent are String, so in
         * toString the id prints unquoted and the two texts appear in quotes.
         */
        private Object messageId;
        private String messageContent;
        private String customMessageContent;
        private Object yearsCreate;
        /**
         * certificateStatus is a String but certificateCheckType below is an int, so the latter
         * reads 0 when never set.
         */
        private String certificateStatus;
        private int certificateCheckType;

        /**
         * These accessors sit ahead of id's, out of field order; where accessors appear has no
         * effect on behaviour.
         */
        public int getCertificateCheckType() {
            return certificateCheckType;
        }

        public void setCertificateCheckType(int certificateCheckType) {
            this.certificateCheckType = certificateCheckType;
        }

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

        public Object getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(Object houseNumber) {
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

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public String getCustomMessageContent() {
            return customMessageContent;
        }

        public void setCustomMessageContent(String customMessageContent) {
            this.customMessageContent = customMessageContent;
        }

        public Object getYearsCreate() {
            return yearsCreate;
        }

        public void setYearsCreate(Object yearsCreate) {
            this.yearsCreate = yearsCreate;
        }

        public String getCertificateStatus() {
            return certificateStatus;
        }

        public void setCertificateStatus(String certificateStatus) {
            this.certificateStatus = certificateStatus;
        }

        /**
         * Builds the text by plain concatenation in field declaration order. String fields are
         * wrapped in single quotes and Object and int fields are not, so with title null and floor
         * holding 3 the output contains title='null' and floor=3. Quotes inside values are not
         * escaped, so a title of it's prints as title='it's'.
         */
        @Override
        public String toString() {
            return "MyReleaseResult{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", title='" + title + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", otherArea='" + otherArea + '\'' +
                    ", detailAddress=" + detailAddress +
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
                    ", isRecommend=" + isRecommend +
                    ", isPrefer=" + isPrefer +
                    ", status=" + status +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", publicTime='" + publicTime + '\'' +
                    ", houseNumber=" + houseNumber +
                    ", areaDetail='" + areaDetail + '\'' +
                    ", otherAreaDetail=" + otherAreaDetail +
                    ", firstArea=" + firstArea +
                    ", firstAreaOther=" + firstAreaOther +
                    ", secondArea=" + secondArea +
                    ", secondAreaOther=" + secondAreaOther +
                    ", thirdArea=" + thirdArea +
                    ", thirdAreaOther=" + thirdAreaOther +
                    ", messageId=" + messageId +
                    ", messageContent='" + messageContent + '\'' +
                    ", customMessageContent='" + customMessageContent + '\'' +
                    ", yearsCreate=" + yearsCreate +
                    ", certificateStatus='" + certificateStatus + '\'' +
                    ", certificateCheckType=" + certificateCheckType +
                    '}';
        }
    }

    /**
     * Concatenation turns result into text through the list's own toString. For a standard
     * java.util list of two records this gives result=[MyReleaseResult{...},
     * MyReleaseResult{...}], with each element expanded by the inner toString, while a null list
     * prints result=null. A long list therefore yields one very long string.
     */
    @Override
    public String toString() {
        return "MyReleaseRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
