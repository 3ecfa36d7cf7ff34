package com.cn.evneren.entity;

/**
 * Envelope for the details of a chat group.
 */
public class GroupRequest {

    private boolean success;
    private GroupResult result;

    public boolean isSuccess() {
        return success;
    }

    public GroupResult getResult() {
        return result;
    }

    /**
     * The house the group is about and the group name.
     */
    public static class GroupResult {

        private String houseId;
        private String groupName;

        public String getHouseId() {
            return houseId;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
