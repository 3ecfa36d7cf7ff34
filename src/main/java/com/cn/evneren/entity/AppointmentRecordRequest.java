/*
 * A mutable reply envelope with a success flag, an error code, a message and a list of records,
 * each linking two user ids to a house id with a time, addresses, images and two int states. Every
 * method only stores or returns a field, so nothing is validated or computed here. The envelope's
 * toString renders the list, which renders each record through the record's own toString.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * 看房记录-请求结果
 */
public class AppointmentRecordRequest {

    /**
     * Primitive boolean, so it reads false until set; an unset flag looks the same as a reported
     * failure.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Null until setResult is called; the stored reference is returned as-is, so changes to the
     * list through either side are shared.
     */
    private List<AppointmentRecordResult> result;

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

    public List<AppointmentRecordResult> getResult() {
        return result;
    }

    public void setResult(List<AppointmentRecordResult> result) {
        this.result = result;
    }

    /**
     * Same layout as the record string: String fields quoted, a null list shown as result=null.
     */
    @Override
    public String toString() {
        return "AppointmentRecordRequest{" +
                       "success=" + success +
                       ", errorCode='" + errorCode + '\'' +
                       ", message='" + message + '\'' +
                       ", result=" + result +
                       '}';
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to an enclosing
     * AppointmentRecordRequest, so code outside the outer class must write outer.new
     * AppointmentRecordResult(), and a plain new AppointmentRecordResult() compiles only in
     * instance code of the outer class.
     */
    public class AppointmentRecordResult {

        /**
         * id is a String here, quoted in toString as id='...', while the user and house ids are
         * ints that default to 0.
         */
        private String id;
        private int fromUserId;
        private int toUserId;
        private int houseId;
        private int houseUserId;
        private String title;
        private String livingRoomImg;
        private String orderCode;
        private String detailAddress;
        private String houseNumber;
        /**
         * appointTime and createTime are Strings with no parsing, so their format is whatever was
         * set.
         */
        private String appointTime;
        private int houseType;
        /**
         * state and toState are ints with no range check; unset ones read 0.
         */
        private int state;
        private int toState;
        private String createTime;
        private String meetingAddr;
        private String meetingImg;
        /**
         * longitude and latitude are Object, unlike the double coordinates in the listing record,
         * so they stay null when unset and need an instanceof check, such as against Number,
         * before numeric use.
         */
        private Object longitude;
        private Object latitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getHouseUserId() {
            return houseUserId;
        }

        public void setHouseUserId(int houseUserId) {
            this.houseUserId = houseUserId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLivingRoomImg() {
            return livingRoomImg;
        }

        public void setLivingRoomImg(String livingRoomImg) {
            this.livingRoomImg = livingRoomImg;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public void setAppointTime(String appointTime) {
            this.appointTime = appointTime;
        }

        public int getHouseType() {
            return houseType;
        }

        public void setHouseType(int houseType) {
            this.houseType = houseType;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getToState() {
            return toState;
        }

        public void setToState(int toState) {
            this.toState = toState;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMeetingAddr() {
            return meetingAddr;
        }

        public void setMeetingAddr(String meetingAddr) {
            this.meetingAddr = meetingAddr;
        }

        public String getMeetingImg() {
            return meetingImg;
        }

        public void setMeetingImg(String meetingImg) {
            this.meetingImg = meetingImg;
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
         * Example: id "7", state 1, longitude null prints AppointmentRecordResult{id='7',
         * fromUserId=0, ..., state=1, ..., longitude=null, latitude=null}.
         */
        @Override
        public String toString() {
            return "AppointmentRecordResult{" +
                           "id='" + id + '\'' +
                           ", fromUserId=" + fromUserId +
                           ", toUserId=" + toUserId +
                           ", houseId=" + houseId +
                           ", houseUserId=" + houseUserId +
                           ", title='" + title + '\'' +
                           ", livingRoomImg='" + livingRoomImg + '\'' +
                           ", orderCode='" + orderCode + '\'' +
                           ", detailAddress='" + detailAddress + '\'' +
                           ", houseNumber='" + houseNumber + '\'' +
                           ", appointTime='" + appointTime + '\'' +
                           ", houseType=" + houseType +
                           ", state=" + state +
                           ", toState=" + toState +
                           ", createTime='" + createTime + '\'' +
                           ", meetingAddr='" + meetingAddr + '\'' +
                           ", meetingImg='" + meetingImg + '\'' +
                           ", longitude=" + longitude +
                           ", latitude=" + latitude +
                           '}';
        }
    }

}
