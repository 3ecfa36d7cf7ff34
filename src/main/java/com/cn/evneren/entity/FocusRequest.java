/*
 * Data holder for the followed-houses answer, filled from JSON by field name. FocusResult is the
 * only type in the file with a setter. select can be flipped through setSelect while every other
 * field stays as parsed.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the houses the user follows.
 */
public class FocusRequest {

    private boolean success;
    private List<FocusResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<FocusResult> getResult() {
        return result;
    }

    /**
     * One followed house, plus the selection flag of the edit mode.
     */
    public static class FocusResult {

        private int id;
        private int type;
        private int infoType;
        private String title;
        private String masterBrImg;
        private String detailAddress;
        private String totalPrice;
        /**
         * layout and livingRoomCount are ints, while acreage and totalPrice are kept as text, so
         * any arithmetic on them needs parsing first.
         */
        private int layout;
        private int livingRoomCount;
        private String acreage;
        private String orientation;
        private String city;
        /**
         * Defaults to false for each parsed item, so a freshly loaded list starts with nothing
         * selected unless the JSON carries a select field.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getTitle() {
            return title;
        }

        public String getMasterBrImg() {
            return masterBrImg;
        }

        public String getDetailAddress() {
            return detailAddress;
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

        public String getOrientation() {
            return orientation;
        }

        public String getCity() {
            return city;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Changes the item in place, so every list holding this object sees the new flag.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
