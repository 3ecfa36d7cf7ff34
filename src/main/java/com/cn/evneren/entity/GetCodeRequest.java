package com.cn.evneren.entity;

/**
 * Answer of the SMS-code requests (users/sendCode, Wallet/sendCode/forMy) and of the wallet
 * password calls, which also report through result.code.
 */
public class GetCodeRequest {

    private boolean success;
    private String message;
    private GetCodeResult result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public GetCodeResult getResult() {
        return result;
    }

    public static class GetCodeResult {

        /**
         * "OK" when the code was sent; the wallet calls use "0", "1" and "2".
         */
        private String code;
        /**
         * The code sent by SMS; the app compares the user's input with it.
         */
        private String messageCode;

        public String getCode() {
            return code;
        }

        public String getMessageCode() {
            return messageCode;
        }
    }
}
