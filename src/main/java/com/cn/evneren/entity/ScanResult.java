package com.cn.evneren.entity;

/**
 * The JSON text of a scanned PC-login code: the address to check it with.
 */
public class ScanResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
