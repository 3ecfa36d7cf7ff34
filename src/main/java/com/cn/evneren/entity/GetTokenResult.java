package com.cn.evneren.entity;

/**
 * The JSON text inside GetTokenRequest's result: the IM token.
 */
public class GetTokenResult {

    private String token;

    public String getToken() {
        return token;
    }
}
