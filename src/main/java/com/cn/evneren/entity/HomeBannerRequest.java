package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the pictures of the home page banner.
 */
public class HomeBannerRequest {

    private boolean success;
    private List<HomeBannerResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<HomeBannerResult> getResult() {
        return result;
    }

    /**
     * One banner picture.
     */
    public static class HomeBannerResult {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
