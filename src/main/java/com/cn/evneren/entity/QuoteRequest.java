/*
 * Holds quotes on two levels. Each QuoteResult describes one house together with the user's own
 * offer on it. The QuoteListResult entries inside it are the offers other users made on that
 * house. Fields have no setters and are filled when the JSON is parsed, and missing keys leave
 * objects null and numbers 0.
 */
package com.cn.evneren.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Envelope for the quotes the user made, or received on his houses.
 */
public class QuoteRequest {

    private boolean success;
    private List<QuoteResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<QuoteResult> getResult() {
        return result;
    }

    /**
     * One quoted house (houseType 2 sale, 3 rent; houseStatus -1 gone) with the quote made on it,
     * or the quotes received in quoteList.
     */
    public static class QuoteResult {

        private int id;
        private int houseId;
        private int houseType;
        /**
         * An int, so a missing key reads as 0, not -1, and is not taken as gone.
         */
        private int houseStatus;
        private String houseTitle;
        private String houseLogo;
        private String houseOrientation;
        private String houseRoomCount;
        private String houseAcreage;
        /**
         * The listed price is a BigDecimal and keeps its exact digits, while the quoted price is
         * plain text. Comparing them needs the text parsed first, for example new
         * BigDecimal("95.5") against 100.
         */
        private BigDecimal housePrice;
        private String price;
        private String createTime;
        /**
         * Both times are kept as text as sent; nothing here parses them.
         */
        private String updateTime;
        /**
         * Null when the key is absent, so check for null as well as empty before iterating.
         */
        private List<QuoteListResult> quoteList;

        public int getId() {
            return id;
        }

        public int getHouseId() {
            return houseId;
        }

        public int getHouseType() {
            return houseType;
        }

        public int getHouseStatus() {
            return houseStatus;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public String getHouseLogo() {
            return houseLogo;
        }

        public String getHouseOrientation() {
            return houseOrientation;
        }

        public String getHouseRoomCount() {
            return houseRoomCount;
        }

        public String getHouseAcreage() {
            return houseAcreage;
        }

        public BigDecimal getHousePrice() {
            return housePrice;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public List<QuoteListResult> getQuoteList() {
            return quoteList;
        }

        /**
         * One received quote: who made it (userType 0 person, else agent), the price and how many
         * times.
         */
        public static class QuoteListResult {

            private int id;
            private int userId;
            private int houseType;
            /**
             * Since any value other than 0 means agent, a missing userType reads as 0 and so as a
             * person.
             */
            private int userType;
            private String userName;
            private String price;
            private int times;
            private String createTime;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public int getHouseType() {
                return houseType;
            }

            public int getUserType() {
                return userType;
            }

            public String getUserName() {
                return userName;
            }

            public String getPrice() {
                return price;
            }

            public int getTimes() {
                return times;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
