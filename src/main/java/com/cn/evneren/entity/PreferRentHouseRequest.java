/*
 * Holds the home page's list of chosen rental houses, with one PreferRentHouseResult for each
 * tile. No class here has setters, so values come only from parsing the JSON. Absent keys leave
 * strings null, ints 0 and the list null.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen rental houses of the home page.
 */
public class PreferRentHouseRequest {

    private boolean success;
    /**
     * Null, not empty, when the answer lacks the array, so check it before iterating.
     */
    private List<PreferRentHouseResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<PreferRentHouseResult> getResult() {
        return result;
    }

    /**
     * One rental house as its tile shows it.
     */
    public static class PreferRentHouseResult {

        private int id;
        private String title;
        private String livingRoomImg;
        private String headImg;
        /**
         * A string here, unlike the double of second-hand houses, so it must be parsed before any
         * arithmetic and may be null.
         */
        private String totalPrice;
        /**
         * Room counts are ints, so 0 also stands for a key that was missing.
         */
        private int layout;
        private int livingRoomCount;
        private String acreage;
        private String payType;
        private String rentType;
        private String rentRequire;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLivingRoomImg() {
            return livingRoomImg;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getTotalPrice() {
            return totalPrice;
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

        public String getPayType() {
            return payType;
        }

        public String getRentType() {
            return rentType;
        }

        public String getRentRequire() {
            return rentRequire;
        }
    }
}
