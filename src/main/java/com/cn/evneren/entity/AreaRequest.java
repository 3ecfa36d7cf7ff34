package com.cn.evneren.entity;

import java.util.List;

/**
 * Envelope for the list of regions below a region code.
 */
public class AreaRequest {

    private boolean success;
    private List<AreaResult> result;

    public boolean isSuccess() {
        return success;
    }

    public List<AreaResult> getResult() {
        return result;
    }

    /**
     * One region of the list: its code and the name shown for it.
     */
    public static class AreaResult {

        private String areaCode;
        private String name;

        public String getAreaCode() {
            return areaCode;
        }

        public String getName() {
            return name;
        }
    }
}
