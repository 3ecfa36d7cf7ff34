/*
 * Holds the response to a request for a list of agent records: a success flag, an error code, a
 * message and a list of AgentListResult items. Each item is a flat set of profile fields exposed
 * through getters and setters, plus an isSelect flag that the code here only stores and prints.
 * Both classes are plain data holders with no validation. Their toString methods print every
 * field, and the outer one nests each item's output inside its own.
 */
package com.cn.evneren.entity;

import java.util.List;

public class AgentListRequest {

    /**
     * No code here links success, errorCode and message to result, so a caller checks success
     * itself before relying on result.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Stays null until set. The getter hands back this same list rather than a copy, so changes
     * made through it alter this object.
     */
    private List<AgentListResult> result;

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

    public List<AgentListResult> getResult() {
        return result;
    }

    public void setResult(List<AgentListResult> result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * AgentListRequest. Code outside the outer class must create one with outerInstance.new
     * AgentListResult().
     */
    public class AgentListResult {

        /**
         * id and usersId are primitive ints, so a value that was never set reads as 0 rather than
         * null.
         */
        private int id;
        private int usersId;
        private String realName;
        private String formalWear;
        private String identityCardFront;
        private String identityCardTail;
        private String formalWearCard;
        private String kaleidoscope;
        private String mobile;
        private String serviceZone;
        private String servingCell;
        private String lengthOfService;
        private String serviceNnt;
        private String dealNum;
        private String keyServices;
        private String starLevel;
        /**
         * userStarLevel, rejectReason and updateTime are typed Object, so a caller must check the
         * runtime type before casting, and any of them may be null.
         */
        private Object userStarLevel;
        private String brokerAuthentication;
        private Object rejectReason;
        /**
         * createTime is a primitive long, while updateTime is an Object. An unset createTime reads
         * as 0.
         */
        private long createTime;
        private Object updateTime;
        /**
         * Starts false on every new item. The boolean follows the bean pattern of an isSelect()
         * getter and a setSelect() setter.
         */
        private boolean isSelect; // 添加一个成员变量来表示状态信息

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUsersId() {
            return usersId;
        }

        public void setUsersId(int usersId) {
            this.usersId = usersId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getFormalWear() {
            return formalWear;
        }

        public void setFormalWear(String formalWear) {
            this.formalWear = formalWear;
        }

        public String getIdentityCardFront() {
            return identityCardFront;
        }

        public void setIdentityCardFront(String identityCardFront) {
            this.identityCardFront = identityCardFront;
        }

        public String getIdentityCardTail() {
            return identityCardTail;
        }

        public void setIdentityCardTail(String identityCardTail) {
            this.identityCardTail = identityCardTail;
        }

        public String getFormalWearCard() {
            return formalWearCard;
        }

        public void setFormalWearCard(String formalWearCard) {
            this.formalWearCard = formalWearCard;
        }

        public String getKaleidoscope() {
            return kaleidoscope;
        }

        public void setKaleidoscope(String kaleidoscope) {
            this.kaleidoscope = kaleidoscope;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getServiceZone() {
            return serviceZone;
        }

        public void setServiceZone(String serviceZone) {
            this.serviceZone = serviceZone;
        }

        public String getServingCell() {
            return servingCell;
        }

        public void setServingCell(String servingCell) {
            this.servingCell = servingCell;
        }

        public String getLengthOfService() {
            return lengthOfService;
        }

        public void setLengthOfService(String lengthOfService) {
            this.lengthOfService = lengthOfService;
        }

        public String getServiceNnt() {
            return serviceNnt;
        }

        public void setServiceNnt(String serviceNnt) {
            this.serviceNnt = serviceNnt;
        }

        public String getDealNum() {
            return dealNum;
        }

        public void setDealNum(String dealNum) {
            this.dealNum = dealNum;
        }

        public String getKeyServices() {
            return keyServices;
        }

        public void setKeyServices(String keyServices) {
            this.keyServices = keyServices;
        }

        public String getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(String starLevel) {
            this.starLevel = starLevel;
        }

        public Object getUserStarLevel() {
            return userStarLevel;
        }

        public void setUserStarLevel(Object userStarLevel) {
            this.userStarLevel = userStarLevel;
        }

        public String getBrokerAuthentication() {
            return brokerAuthentication;
        }

        public void setBrokerAuthentication(String brokerAuthentication) {
            this.brokerAuthentication = brokerAuthentication;
        }

        public Object getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(Object rejectReason) {
            this.rejectReason = rejectReason;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Prints isSelect first, then every field in declaration order. starLevel, userStarLevel,
         * rejectReason, createTime and updateTime appear unquoted. The other strings are wrapped
         * in single quotes, so a null one shows as 'null'.
         */
        @Override
        public String toString() {
            return "AgentListResult{" +
                    "isSelect=" + isSelect +
                    ", id=" + id +
                    ", usersId=" + usersId +
                    ", realName='" + realName + '\'' +
                    ", formalWear='" + formalWear + '\'' +
                    ", identityCardFront='" + identityCardFront + '\'' +
                    ", identityCardTail='" + identityCardTail + '\'' +
                    ", formalWearCard='" + formalWearCard + '\'' +
                    ", kaleidoscope='" + kaleidoscope + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", serviceZone='" + serviceZone + '\'' +
                    ", servingCell='" + servingCell + '\'' +
                    ", lengthOfService='" + lengthOfService + '\'' +
                    ", serviceNnt='" + serviceNnt + '\'' +
                    ", dealNum='" + dealNum + '\'' +
                    ", keyServices='" + keyServices + '\'' +
                    ", starLevel=" + starLevel +
                    ", userStarLevel=" + userStarLevel +
                    ", brokerAuthentication='" + brokerAuthentication + '\'' +
                    ", rejectReason=" + rejectReason +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

    /**
     * Printing result calls the list's toString, which calls AgentListResult.toString on each
     * item. The output therefore grows with every item and every field, and a null list prints as
     * result=null.
     */
    @Override
    public String toString() {
        return "AgentListRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
