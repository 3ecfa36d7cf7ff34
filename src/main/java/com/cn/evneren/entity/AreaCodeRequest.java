package com.cn.evneren.entity;

/**
 * Envelope for one region record looked up by name or code.
 */
public class AreaCodeRequest {

    private boolean success;
    private AreaCodeResult result;

    public boolean isSuccess() {
        return success;
    }

    public AreaCodeResult getResult() {
        return result;
    }

    /**
     * A region: its code, its name and the code of the region it belongs to.
     */
    public static class AreaCodeResult {

        private String areaCode;
        private String name;
        private String father;

        public String getAreaCode() {
            return areaCode;
        }

        public String getName() {
            return name;
        }

        public String getFather() {
            return father;
        }
    }
}
