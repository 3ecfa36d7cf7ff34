package com.cn.evneren.entity;

/**
 * Envelope for the answer to binding or removing a wallet payout account; callers read only
 * success.
 */
public class AddWalletAccountRequest {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
