package com.cn.evneren.entity;

/**
 * Envelope for the answer to saving an uploaded picture (avatar or appeal); result is the saved
 * picture's address.
 */
public class SetAvatarRequest {

    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
