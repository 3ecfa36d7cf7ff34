package com.cn.evneren.entity;

/**
 * Envelope for one region record looked up by name or code.
 */
public class AreaCodeRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private AreaCodeResult result;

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

    public AreaCodeResult getResult() {
        return result;
    }

    public void setResult(AreaCodeResult result) {
        this.result = result;
    }

    /**
     * A region: its code, its name and the code of the region it belongs to.
     */
    public static class AreaCodeResult {

        private String areaCode;
        private String name;
        private String father;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFather() {
            return father;
        }

        public void setFather(String father) {
            this.father = father;
        }
    }
}
