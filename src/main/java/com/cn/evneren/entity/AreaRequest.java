package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the list of regions below a region code.
 */
public class AreaRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<AreaResult> result;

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

    public List<AreaResult> getResult() {
        return result;
    }

    public void setResult(List<AreaResult> result) {
        this.result = result;
    }

    /**
     * One region of the list: its code and the name shown for it.
     */
    public static class AreaResult {

        private String areaCode;
        private String name;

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
    }
}
