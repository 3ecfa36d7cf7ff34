/*
 * Holds the result of a search: a success flag, a server text and one SearchResult for each house
 * or demand found. Like the other answers, it has no setters and gets its values by reflection
 * during JSON parsing. Missing keys keep their Java defaults.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the houses and demands found by a search.
 */
public class SearchRequest {

    private boolean success;
    private List<SearchResult> result;
    /**
     * Stays null when the answer carries no text; read it through getMessage.
     */
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public List<SearchResult> getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One hit (type 1 buy, 2 sale, 3 rent, else rent demand) as its row shows it.
     */
    public static class SearchResult {

        private int id;
        /**
         * Any type other than 1, 2 or 3 is treated as a rent demand, so a 0 from a missing key
         * also lands there.
         */
        private int type;
        private String title;
        private String publicTime;
        private String livingRoomImg;
        private String headImg;
        private String priceRegion;
        private String layoutRegion;
        private String acreageRegion;
        private String orientation;
        private String firstArea;
        /**
         * Text here, so sorting or summing needs parsing first: as strings, "95" sorts after
         * "100".
         */
        private String totalPrice;
        private int layout;
        private int livingRoomCount;
        /**
         * Acreage is text too and may be null, so parse it before any arithmetic.
         */
        private String acreage;
        private String city;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPublicTime() {
            return publicTime;
        }

        public String getLivingRoomImg() {
            return livingRoomImg;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getPriceRegion() {
            return priceRegion;
        }

        public String getLayoutRegion() {
            return layoutRegion;
        }

        public String getAcreageRegion() {
            return acreageRegion;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getFirstArea() {
            return firstArea;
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

        public String getCity() {
            return city;
        }
    }
}
