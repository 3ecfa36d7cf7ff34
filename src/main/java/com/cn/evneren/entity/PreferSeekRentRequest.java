/*
 * Holds the home page's list of chosen rent demands, with one PreferSeekRentResult for each row.
 * There are no setters, so the fields are filled only by reflection while the JSON is parsed.
 * Missing keys keep Java defaults: null for strings and the list, 0 for ints.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen rent demands of the home page.
 */
public class PreferSeekRentRequest {

    private boolean success;
    /**
     * Null, not empty, when the answer has no result array.
     */
    private List<PreferSeekRentResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<PreferSeekRentResult> getResult() {
        return result;
    }

    /**
     * One rent demand as its row shows it.
     */
    public static class PreferSeekRentResult {

        private int id;
        private String headImg;
        private String nickName;
        /**
         * This row has publicTime where buy demands have createTime, so code shared between the
         * two kinds must call different getters.
         */
        private String publicTime;
        private String rentType;
        private String title;
        private String city;
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        /**
         * The day and count fields are ints, so a missing key reads as 0.
         */
        private int onlineDay;
        private int publicCount;
        private int meetCount;

        public int getId() {
            return id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPublicTime() {
            return publicTime;
        }

        public String getRentType() {
            return rentType;
        }

        public String getTitle() {
            return title;
        }

        public String getCity() {
            return city;
        }

        public String getLayoutRegion() {
            return layoutRegion;
        }

        public String getAcreageRegion() {
            return acreageRegion;
        }

        public String getPriceRegion() {
            return priceRegion;
        }

        public int getOnlineDay() {
            return onlineDay;
        }

        public int getPublicCount() {
            return publicCount;
        }

        public int getMeetCount() {
            return meetCount;
        }
    }
}
