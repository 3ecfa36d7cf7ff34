package com.cn.evneren.entity;

/**
 * The JSON text of a scanned house code: the kind of house (1 buy, 2 sale, 3 rent, 4 rent demand)
 * and its id.
 */
public class ScanRequest {

    private int type;
    private String id;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
