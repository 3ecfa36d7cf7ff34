/*
 * Data holder for one page of listings, filled from JSON by field name and read through getters
 * only. Beside success, this envelope also carries a message. One HouseResult class serves both
 * house and demand listings, so a given listing may leave some fields unset. Unset strings stay
 * null and unset ints stay 0.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for a page of house or demand listings (rent, second-hand, buy and rent demands).
 */
public class HouseRequest {

    private boolean success;
    private String message;
    /**
     * Null when the JSON has no result field; a page with no listings arrives as [] and gives an
     * empty list instead.
     */
    private List<HouseResult> result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<HouseResult> getResult() {
        return result;
    }

    /**
     * One listing as the list rows show it.
     */
    public static class HouseResult {

        /**
         * An int, so a listing without an id reads as 0.
         */
        private int id;
        private String title;
        private String city;
        private int layout;
        private int livingRoomCount;
        private String acreage;
        private String orientation;
        private String totalPrice;
        /**
         * The three region fields are text, kept apart from the int layout and the text acreage
         * and totalPrice.
         */
        private String layoutRegion;
        private String acreageRegion;
        private String priceRegion;
        private String rentType;
        private String masterBrImg;
        private String livingRoomImg;
        private String headImg;
        private String nickName;
        /**
         * publicTime stays text as sent. onlineDay, publicCount and meetCount are ints that read 0
         * when missing, which a row cannot tell from a real zero.
         */
        private String publicTime;
        private int onlineDay;
        private int publicCount;
        private int meetCount;
        /**
         * Kept as text, so comparisons against it are string comparisons.
         */
        private String releaseType;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCity() {
            return city;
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

        public String getOrientation() {
            return orientation;
        }

        public String getTotalPrice() {
            return totalPrice;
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

        public String getRentType() {
            return rentType;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public String getLivingRoomImg() {
            return livingRoomImg;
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

        public int getOnlineDay() {
            return onlineDay;
        }

        public int getPublicCount() {
            return publicCount;
        }

        public int getMeetCount() {
            return meetCount;
        }

        public String getReleaseType() {
            return releaseType;
        }
    }
}
