package com.cn.evneren.entity;

/**
 * The plain envelope, for answers whose result is a flag, a string or nothing the caller reads.
 * result is whatever Gson makes of it: Boolean, String, Double, a map or a list.
 */
public class BaseRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private Object result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }
}
