package com.cn.evneren.entity;

/**
 * Envelope for the answer to publishing a house or a demand; result carries the id of the published
 * house.
 */
public class ReleaseRequest {

    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
