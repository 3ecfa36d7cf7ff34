package com.cn.evneren.entity;

/**
 * Envelope for the saved house certification of a house.
 */
public class HouseAttestationRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private HouseAttestationResult result;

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

    public HouseAttestationResult getResult() {
        return result;
    }

    public void setResult(HouseAttestationResult result) {
        this.result = result;
    }

    /**
     * The certification: the house, its certificate and pictures, the owner, and who applied (type
     * 0 owner, 1 agent).
     */
    public static class HouseAttestationResult {

        private int type;
        private String estate;
        private String build;
        private String unit;
        private String room;
        private String certificate;
        private String certificateIndex;
        private String certificateInfo;
        private int certificateType;
        private String host;
        private String identity;
        private String identityFront;
        private String identityTail;
        private String descr;
        private int relation;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEstate() {
            return estate;
        }

        public void setEstate(String estate) {
            this.estate = estate;
        }

        public String getBuild() {
            return build;
        }

        public void setBuild(String build) {
            this.build = build;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getCertificateIndex() {
            return certificateIndex;
        }

        public void setCertificateIndex(String certificateIndex) {
            this.certificateIndex = certificateIndex;
        }

        public String getCertificateInfo() {
            return certificateInfo;
        }

        public void setCertificateInfo(String certificateInfo) {
            this.certificateInfo = certificateInfo;
        }

        public int getCertificateType() {
            return certificateType;
        }

        public void setCertificateType(int certificateType) {
            this.certificateType = certificateType;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getIdentityFront() {
            return identityFront;
        }

        public void setIdentityFront(String identityFront) {
            this.identityFront = identityFront;
        }

        public String getIdentityTail() {
            return identityTail;
        }

        public void setIdentityTail(String identityTail) {
            this.identityTail = identityTail;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }
}
