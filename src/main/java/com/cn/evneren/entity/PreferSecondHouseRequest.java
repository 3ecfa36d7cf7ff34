/*
 * Holds the home page's list of chosen second-hand houses, with one PreferSecondHouseResult for
 * each tile. Values come only from parsing the JSON, since nothing here has setters. A missing key
 * leaves strings and the list null and numbers 0.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the chosen second-hand houses of the home page.
 */
public class PreferSecondHouseRequest {

    private boolean success;
    private List<PreferSecondHouseResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<PreferSecondHouseResult> getResult() {
        return result;
    }

    /**
     * One second-hand house as its tile shows it; the unit price is worked out from totalPrice and
     * acreage.
     */
    public static class PreferSecondHouseResult {

        private int id;
        private String title;
        private String livingRoomImg;
        private String headImg;
        /**
         * Acreage arrives as text while totalPrice is a double, so the unit price needs acreage
         * parsed first. For example, totalPrice 120 and acreage "80" give 120 / 80 = 1.5. An
         * acreage that is "0", empty or null cannot be divided by.
         */
        private String acreage;
        private int layout;
        private int livingRoomCount;
        private int bathroomCount;
        private String orientation;
        /**
         * A primitive double, so a missing price reads as 0.0 and gives a unit price of 0.
         */
        private double totalPrice;
        private String city;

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

        public String getAcreage() {
            return acreage;
        }

        public int getLayout() {
            return layout;
        }

        public int getLivingRoomCount() {
            return livingRoomCount;
        }

        public int getBathroomCount() {
            return bathroomCount;
        }

        public String getOrientation() {
            return orientation;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getCity() {
            return city;
        }
    }
}
