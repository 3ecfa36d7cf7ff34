package com.cn.evneren.entity;

/**
 * Envelope for the answer to changing the state of an agent order; callers read only success.
 */
public class AgentOrderStatusRequest {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
