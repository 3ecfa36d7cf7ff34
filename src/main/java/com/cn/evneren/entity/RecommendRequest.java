/*
 * Holds the list of houses and demands the user has looked at, one RecommendResult for each row. A
 * single flat class carries both the range fields of demands and the size and price fields of
 * houses, with type telling the kinds apart. Fields are filled only when the JSON is parsed. Keys
 * a row lacks stay null or 0.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the houses the user has looked at.
 */
public class RecommendRequest {

    private boolean success;
    private List<RecommendResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<RecommendResult> getResult() {
        return result;
    }

    /**
     * One house or demand looked at (type 1 buy, 2 sale, 3 rent, 4 rent demand) as its row shows
     * it.
     */
    public static class RecommendResult {

        private int id;
        /**
         * A missing key reads as 0, which matches none of the four kinds.
         */
        private int type;
        private String title;
        private String headImg;
        private String masterBrImg;
        private String publicTime;
        /**
         * The day and count fields default to 0 when absent.
         */
        private int onlineDay;
        private int publicCount;
        private int meetCount;
        private String city;
        /**
         * Location comes in up to four levels: city, then firstArea, secondArea and thirdArea.
         * Each is a separate string that may be null.
         */
        private String firstArea;
        private String secondArea;
        private String thirdArea;
        /**
         * The region fields are ranges kept as text, not parsed numbers.
         */
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        private String orientation;
        private int layout;
        private int livingRoomCount;
        private String acreage;
        /**
         * A double here but a string in search hits and rental tiles, so code shared with those
         * types must convert between the two.
         */
        private double totalPrice;
        private String rentType;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public String getPublicTime() {
            return publicTime;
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

        public String getCity() {
            return city;
        }

        public String getFirstArea() {
            return firstArea;
        }

        public String getSecondArea() {
            return secondArea;
        }

        public String getThirdArea() {
            return thirdArea;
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

        public String getOrientation() {
            return orientation;
        }

        public int getLayout() {
            return layout;
        }

        public int getLivingRoomCount() {
            return livingRoomCount;
        }

        public String getAcreage() {
            return acreage;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getRentType() {
            return rentType;
        }
    }
}
