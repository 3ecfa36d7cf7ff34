/*
 * Holds the home page's list of chosen buy demands, with one PreferBuyHouseResult for each row.
 * Fields have no setters and are filled only when the JSON is parsed. A missing key leaves a
 * string null, a number 0 and the list null.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen buy demands of the home page.
 */
public class PreferBuyHouseRequest {

    private boolean success;
    /**
     * Null, not empty, when the answer has no result array, so check it before taking its size.
     */
    private List<PreferBuyHouseResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<PreferBuyHouseResult> getResult() {
        return result;
    }

    /**
     * One buy demand as its row shows it.
     */
    public static class PreferBuyHouseResult {

        private int id;
        private String headImg;
        private String nickName;
        private String createTime;
        private String title;
        private String city;
        /**
         * The region fields are ranges kept as text rather than numbers, so no bound is parsed or
         * checked here.
         */
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        /**
         * The day and count fields are ints, so a missing key reads as 0 and cannot be told from a
         * real 0.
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

        public String getCreateTime() {
            return createTime;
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
