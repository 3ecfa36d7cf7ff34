package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the quotes the user made, or received on his houses.
 */
public class QuoteRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private List<QuoteResult> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<QuoteResult> getResult() {
        return result;
    }

    public void setResult(List<QuoteResult> result) {
        this.result = result;
    }

    /**
     * One quoted house (houseType 2 sale, 3 rent; houseStatus -1 gone) with the quote made on it,
     * or the quotes received in quoteList.
     */
    public static class QuoteResult {

        private int id;
        private int houseId;
        private int houseType;
        private int houseStatus;
        private String houseTitle;
        private String houseLogo;
        private String houseOrientation;
        private String houseRoomCount;
        private String houseAcreage;
        private double housePrice;
        private String price;
        private String createTime;
        private String updateTime;
        private List<QuoteListResult> quoteList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public int getHouseType() {
            return houseType;
        }

        public void setHouseType(int houseType) {
            this.houseType = houseType;
        }

        public int getHouseStatus() {
            return houseStatus;
        }

        public void setHouseStatus(int houseStatus) {
            this.houseStatus = houseStatus;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public void setHouseTitle(String houseTitle) {
            this.houseTitle = houseTitle;
        }

        public String getHouseLogo() {
            return houseLogo;
        }

        public void setHouseLogo(String houseLogo) {
            this.houseLogo = houseLogo;
        }

        public String getHouseOrientation() {
            return houseOrientation;
        }

        public void setHouseOrientation(String houseOrientation) {
            this.houseOrientation = houseOrientation;
        }

        public String getHouseRoomCount() {
            return houseRoomCount;
        }

        public void setHouseRoomCount(String houseRoomCount) {
            this.houseRoomCount = houseRoomCount;
        }

        public String getHouseAcreage() {
            return houseAcreage;
        }

        public void setHouseAcreage(String houseAcreage) {
            this.houseAcreage = houseAcreage;
        }

        public double getHousePrice() {
            return housePrice;
        }

        public void setHousePrice(double housePrice) {
            this.housePrice = housePrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<QuoteListResult> getQuoteList() {
            return quoteList;
        }

        public void setQuoteList(List<QuoteListResult> quoteList) {
            this.quoteList = quoteList;
        }

        /**
         * One received quote: who made it (userType 0 person, else agent), the price and how many
         * times.
         */
        public static class QuoteListResult {

            private int id;
            private int userId;
            private int houseType;
            private int userType;
            private String userName;
            private String price;
            private int times;
            private String createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getHouseType() {
                return houseType;
            }

            public void setHouseType(int houseType) {
                this.houseType = houseType;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
