/*
 * Holds a response-shaped record for a set of orders: a success flag, an error code and message,
 * and a List of OrderResult entries. Both types are plain mutable holders with one getter and
 * setter per field and no validation or derived values. OrderResult is a static nested class, so
 * entries can be created on their own without an OrderRequest instance. toString on the outer
 * object prints the list through each entry's toString, giving one line for the whole set.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Default construction leaves success false and errorCode, message and result null, so callers
 * reading the list must handle null as well as an empty list.
 */
public class OrderRequest {

    private boolean success;
    private String errorCode;
    private String message;
    /**
     * A list of entries rather than a single record; the field keeps whatever list reference was
     * set, without copying it.
     */
    private List<OrderResult> result;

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
     * Returns the stored list itself, so changes through the returned list alter this object; it
     * is null until setResult runs.
     */
    public List<OrderResult> getResult() {
        return result;
    }

    public void setResult(List<OrderResult> result) {
        this.result = result;
    }

    /**
     * String fields are wrapped in single quotes and the list prints through List.toString. So
     * success=false, message fail, no errorCode and an empty list give OrderRequest{success=false,
     * errorCode='null', message='fail', result=[]}.
     */
    @Override
    public String toString() {
        return "OrderRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * A static nested class, so it carries no reference to an OrderRequest and can be built
     * anywhere as new OrderRequest.OrderResult(). It holds one order's fields with no checks
     * between them.
     */
    public static class OrderResult {

        /**
         * A numeric id held as an int, separate from the String orderId below; no relation between
         * the two is enforced.
         */
        private int id;
        private String orderId;
        /**
         * fromUserId and toUserId are plain ints defaulting to 0, and nothing here checks that
         * they differ.
         */
        private int fromUserId;
        private int toUserId;
        private int houseId;
        private String site;
        private String expectedPrice;
        private String entrust;
        /**
         * Times are held as text, so there is no parsing, no check that startTime comes before
         * endTime and no time zone handling here.
         */
        private String startTime;
        private String endTime;
        private String remind;
        /**
         * A raw int status; this class gives no meaning to its values, and toString prints the
         * number as is.
         */
        private int orderStatus;
        private String discount;
        /**
         * price, realPrice and totalPrice are typed Object, so any value fits and no sum or
         * difference is computed between them. Callers must check the runtime type before doing
         * arithmetic.
         */
        private Object price;
        private Object realPrice;
        private Object totalPrice;
        private String finishTime;
        private String attitude;
        private String reservationService;
        private String mobileService;
        /**
         * Typed Object, so a caller must check its runtime type before use; toString prints it
         * unquoted.
         */
        private Object average;
        /**
         * A primitive int that defaults to 0, unlike infoType below, which is an Object and
         * defaults to null.
         */
        private int type;
        private Object masterBrImg;
        private String title;
        /**
         * layout, livingRoomCount and bathroomCount are typed Object rather than int, so an unset
         * value reads as null, not 0.
         */
        private Object layout;
        private Object livingRoomCount;
        private Object bathroomCount;
        private String orientation;
        private Object acreage;
        private Object detailAddress;
        private Object infoType;
        private String layoutRegion;
        private String acreageRegion;
        /**
         * The from side's nickname and head image are Strings while the to side's are Object. So
         * toString quotes fromNickname and fromHeadImg but prints toNickname and toHeadImg
         * unquoted.
         */
        private String fromNickname;
        private Object toNickname;
        private String fromHeadImg;
        private Object toHeadImg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(int fromUserId) {
            this.fromUserId = fromUserId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getExpectedPrice() {
            return expectedPrice;
        }

        public void setExpectedPrice(String expectedPrice) {
            this.expectedPrice = expectedPrice;
        }

        public String getEntrust() {
            return entrust;
        }

        public void setEntrust(String entrust) {
            this.entrust = entrust;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public Object getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(Object realPrice) {
            this.realPrice = realPrice;
        }

        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getAttitude() {
            return attitude;
        }

        public void setAttitude(String attitude) {
            this.attitude = attitude;
        }

        public String getReservationService() {
            return reservationService;
        }

        public void setReservationService(String reservationService) {
            this.reservationService = reservationService;
        }

        public String getMobileService() {
            return mobileService;
        }

        public void setMobileService(String mobileService) {
            this.mobileService = mobileService;
        }

        public Object getAverage() {
            return average;
        }

        public void setAverage(Object average) {
            this.average = average;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getMasterBrImg() {
            return masterBrImg;
        }

        public void setMasterBrImg(Object masterBrImg) {
            this.masterBrImg = masterBrImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public Object getAcreage() {
            return acreage;
        }

        public void setAcreage(Object acreage) {
            this.acreage = acreage;
        }

        public Object getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(Object detailAddress) {
            this.detailAddress = detailAddress;
        }

        public Object getInfoType() {
            return infoType;
        }

        public void setInfoType(Object infoType) {
            this.infoType = infoType;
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

        public String getFromNickname() {
            return fromNickname;
        }

        public void setFromNickname(String fromNickname) {
            this.fromNickname = fromNickname;
        }

        public Object getToNickname() {
            return toNickname;
        }

        public void setToNickname(Object toNickname) {
            this.toNickname = toNickname;
        }

        public String getFromHeadImg() {
            return fromHeadImg;
        }

        public void setFromHeadImg(String fromHeadImg) {
            this.fromHeadImg = fromHeadImg;
        }

        public Object getToHeadImg() {
            return toHeadImg;
        }

        public void setToHeadImg(Object toHeadImg) {
            this.toHeadImg = toHeadImg;
        }

        /**
         * Prints all fields in declaration order on one line. Null Strings appear as 'null' in
         * quotes and null Objects as bare null, and concatenating nulls never throws. An entry
         * with only id 5 set begins OrderResult{id=5, orderId='null', fromUserId=0, toUserId=0,
         * houseId=0, site='null'.
         */
        @Override
        public String toString() {
            return "OrderResult{" +
                    "id=" + id +
                    ", orderId='" + orderId + '\'' +
                    ", fromUserId=" + fromUserId +
                    ", toUserId=" + toUserId +
                    ", houseId=" + houseId +
                    ", site='" + site + '\'' +
                    ", expectedPrice='" + expectedPrice + '\'' +
                    ", entrust='" + entrust + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", remind='" + remind + '\'' +
                    ", orderStatus=" + orderStatus +
                    ", discount='" + discount + '\'' +
                    ", price=" + price +
                    ", realPrice=" + realPrice +
                    ", totalPrice=" + totalPrice +
                    ", finishTime='" + finishTime + '\'' +
                    ", attitude='" + attitude + '\'' +
                    ", reservationService='" + reservationService + '\'' +
                    ", mobileService='" + mobileService + '\'' +
                    ", average=" + average +
                    ", type=" + type +
                    ", masterBrImg=" + masterBrImg +
                    ", title='" + title + '\'' +
                    ", layout=" + layout +
                    ", livingRoomCount=" + livingRoomCount +
                    ", bathroomCount=" + bathroomCount +
                    ", orientation='" + orientation + '\'' +
                    ", acreage=" + acreage +
                    ", detailAddress=" + detailAddress +
                    ", infoType=" + infoType +
                    ", layoutRegion='" + layoutRegion + '\'' +
                    ", acreageRegion='" + acreageRegion + '\'' +
                    ", fromNickname='" + fromNickname + '\'' +
                    ", toNickname=" + toNickname +
                    ", fromHeadImg='" + fromHeadImg + '\'' +
                    ", toHeadImg=" + toHeadImg +
                    '}';
        }
    }
}
