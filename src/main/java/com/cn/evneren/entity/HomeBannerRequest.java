package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the pictures of the home page banner.
 */
public class HomeBannerRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<HomeBannerResult> result;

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

    public List<HomeBannerResult> getResult() {
        return result;
    }

    public void setResult(List<HomeBannerResult> result) {
        this.result = result;
    }

    /**
     * One banner picture.
     */
    public static class HomeBannerResult {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
