package com.cn.evneren.entity;

/**
 * Envelope for the answer to uploading a picture; result is the address of the stored picture.
 */
public class UploadImageRequest {

    private boolean success;
    private String result;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
