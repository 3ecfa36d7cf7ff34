/*
 * Holds the response to a request for a single agent record. It carries the same success flag,
 * error code and message as the list response, with one AgentResult instead of a list. AgentResult
 * is a flat set of profile fields with getters, setters and a toString that prints them all.
 * Compared with the list item, it adds handIdCard, brokerTime and an int status, types
 * rejectReason as String, and has no selection flag. Neither class validates anything, so callers
 * decide what a failed or empty response means.
 */
package com.cn.evneren.entity;

public class AgentRequest {

    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Stays null until set, so reading fields through getResult() needs a null check first.
     */
    private AgentResult result;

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

    public AgentResult getResult() {
        return result;
    }

    /**
     * Stores the reference as given. Passing null clears it, and later changes to the passed
     * object show through getResult().
     */
    public void setResult(AgentResult result) {
        this.result = result;
    }

    /**
     * A static nested class, so unlike the list item it needs no enclosing AgentRequest and can be
     * built with new AgentRequest.AgentResult().
     */
    public static class AgentResult {

        /**
         * The int fields read as 0 when never set, and that cannot be told apart from a real 0.
         */
        private int id;
        private int usersId;
        private String realName;
        private String formalWear;
        private String identityCardFront;
        private String identityCardTail;
        private String formalWearCard;
        private String handIdCard;
        private String kaleidoscope;
        private String mobile;
        private String serviceZone;
        private String servingCell;
        private String lengthOfService;
        private String serviceNnt;
        private String dealNum;
        private String keyServices;
        private String starLevel;
        private Object userStarLevel;
        private String brokerAuthentication;
        /**
         * rejectReason is a String here, while the list item holds it as an Object, so moving a
         * value between the two needs a conversion.
         */
        private String rejectReason;
        /**
         * brokerTime, userStarLevel and updateTime are typed Object. A caller checks the runtime
         * type before casting, and each may be null.
         */
        private Object brokerTime;
        private long createTime;
        private Object updateTime;
        /**
         * status is a raw int with no named constants here, so its meaning rests on the values
         * that callers compare against. If unset, it reads 0.
         */
        private int status;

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

        public String getHandIdCard() {
            return handIdCard;
        }

        public void setHandIdCard(String handIdCard) {
            this.handIdCard = handIdCard;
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

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public Object getBrokerTime() {
            return brokerTime;
        }

        public void setBrokerTime(Object brokerTime) {
            this.brokerTime = brokerTime;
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
         * Returns the stored number unchanged. Nothing here checks its range or maps it to a
         * label.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Unlike the list item, serviceNnt and dealNum print without quotes here, as do starLevel,
         * userStarLevel, brokerTime and updateTime. The other strings, including handIdCard and
         * rejectReason, are single-quoted, so a null one shows as 'null'.
         */
        @Override
        public String toString() {
            return "AgentResult{" +
                    "id=" + id +
                    ", usersId=" + usersId +
                    ", realName='" + realName + '\'' +
                    ", formalWear='" + formalWear + '\'' +
                    ", identityCardFront='" + identityCardFront + '\'' +
                    ", identityCardTail='" + identityCardTail + '\'' +
                    ", formalWearCard='" + formalWearCard + '\'' +
                    ", handIdCard='" + handIdCard + '\'' +
                    ", kaleidoscope='" + kaleidoscope + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", serviceZone='" + serviceZone + '\'' +
                    ", servingCell='" + servingCell + '\'' +
                    ", lengthOfService='" + lengthOfService + '\'' +
                    ", serviceNnt=" + serviceNnt +
                    ", dealNum=" + dealNum +
                    ", keyServices='" + keyServices + '\'' +
                    ", starLevel=" + starLevel +
                    ", userStarLevel=" + userStarLevel +
                    ", brokerAuthentication='" + brokerAuthentication + '\'' +
                    ", rejectReason='" + rejectReason + '\'' +
                    ", brokerTime=" + brokerTime +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Prints the outer fields and then result through AgentResult.toString, so a null result shows
     * as result=null.
     */
    @Override
    public String toString() {
        return "AgentRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
