/*
 * Holds the parsed answer of the login call: a success flag, a server text and a LoginResult with
 * the account, session, profile and identity-card fields. No class here has setters or a
 * constructor, so each field gets its value by reflection when the JSON is parsed. A field whose
 * key is absent keeps its Java default: false, 0 or null.
 */
package com.cn.evneren.entity;

/**
 * Answer of users/login. The result is stored in the "user_info" preferences.
 */
public class LoginRequest {

    private boolean success;
    private String message;
    /**
     * Stays null when the answer carries no result object, so check it before reading any account
     * field.
     */
    private LoginResult result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public LoginResult getResult() {
        return result;
    }

    public static class LoginResult {

        /**
         * Also the suffix of the fallback name: with nickname null and id 42, the app shows
         * "CYMF_42".
         */
        private int id;
        private String phone;
        private String password;
        /**
         * 0 user, 1 agent.
         */
        private int isBroker;
        private String soleId;
        private String sessionId;
        private String headImg;
        /**
         * May be null; the app then shows "CYMF_" + id.
         */
        private String nickname;
        /**
         * The status, authentication and identity-card fields are strings, so a missing key reads
         * as null rather than 0, unlike id and isBroker.
         */
        private String houseLookStatus;
        private String houseLikeStatus;
        private String authenticationStatus;
        private String brokerAuthentication;
        private String identityCardFront;
        private String identityCardTail;
        private String identityCardPerson;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getPassword() {
            return password;
        }

        public int getIsBroker() {
            return isBroker;
        }

        public String getSoleId() {
            return soleId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHouseLookStatus() {
            return houseLookStatus;
        }

        public String getHouseLikeStatus() {
            return houseLikeStatus;
        }

        public String getAuthenticationStatus() {
            return authenticationStatus;
        }

        public String getBrokerAuthentication() {
            return brokerAuthentication;
        }

        public String getIdentityCardFront() {
            return identityCardFront;
        }

        public String getIdentityCardTail() {
            return identityCardTail;
        }

        public String getIdentityCardPerson() {
            return identityCardPerson;
        }
    }
}
