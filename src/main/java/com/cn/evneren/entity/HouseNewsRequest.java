/*
 * Holds a list of short news-style records with a success flag, an error code and a message, as
 * plain mutable fields with getters, setters and toString methods. The outer class owns the list,
 * and each nested HouseNewsResult is an inner-class instance with an id, text fields and an Object
 * image.
 */
package com.cn.evneren.entity;

import java.util.List;

public class HouseNewsRequest {

    private boolean success;
    private String errorCode;
    private String message;
    /**
     * Null until setResult is called; after that it is the caller's list itself, so later edits to
     * that list show through getResult and toString.
     */
    private List<HouseNewsResult> result;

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

    public List<HouseNewsResult> getResult() {
        return result;
    }

    public void setResult(List<HouseNewsResult> result) {
        this.result = result;
    }

    /**
     * Prints result through the list's own toString; for common lists such as ArrayList that gives
     * [a, b] with each element's HouseNewsResult.toString, and an empty list prints result=[].
     */
    @Override
    public String toString() {
        return "HouseNewsRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Non-static inner class, so each record needs an enclosing HouseNewsRequest, as in news.new
     * HouseNewsResult().
     */
    public class HouseNewsResult {

        private int id;
        private String pHeadline;
        private String pArea;
        private String pText;
        private Object pImage;
        private String pCreateTime;
        private String pUpdateTime;
        private String pStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Because the name after get starts with two capitals, JavaBeans introspection reads
         * getPHeadline as property PHeadline, keeping the capital P.
         */
        public String getPHeadline() {
            return pHeadline;
        }

        public void setPHeadline(String pHeadline) {
            this.pHeadline = pHeadline;
        }

        public String getPArea() {
            return pArea;
        }

        public void setPArea(String pArea) {
            this.pArea = pArea;
        }

        public String getPText() {
            return pText;
        }

        public void setPText(String pText) {
            this.pText = pText;
        }

        public Object getPImage() {
            return pImage;
        }

        public void setPImage(Object pImage) {
            this.pImage = pImage;
        }

        public String getPCreateTime() {
            return pCreateTime;
        }

        public void setPCreateTime(String pCreateTime) {
            this.pCreateTime = pCreateTime;
        }

        public String getPUpdateTime() {
            return pUpdateTime;
        }

        public void setPUpdateTime(String pUpdateTime) {
            this.pUpdateTime = pUpdateTime;
        }

        public String getPStatus() {
            return pStatus;
        }

        public void setPStatus(String pStatus) {
            this.pStatus = pStatus;
        }

        @Override
        public String toString() {
            // pCreateTime and pUpdateTime print without quotes while the other Strings are quoted;
            // for example, id 5, pHeadline "A" and pCreateTime null give HouseNewsResult{id=5,
            // pHeadline='A', ..., pCreateTime=null, ...}.
            return "HouseNewsResult{" +
                    "id=" + id +
                    ", pHeadline='" + pHeadline + '\'' +
                    ", pArea='" + pArea + '\'' +
                    ", pText='" + pText + '\'' +
                    ", pImage=" + pImage +
                    ", pCreateTime=" + pCreateTime +
                    ", pUpdateTime=" + pUpdateTime +
                    ", pStatus='" + pStatus + '\'' +
                    '}';
        }
    }
}
