package com.cn.evneren.entity;

/**
 * Envelope for the latest app version.
 */
public class NewVersionRequest {

    private boolean success;
    private NewVersionResult result;

    public boolean isSuccess() {
        return success;
    }

    public NewVersionResult getResult() {
        return result;
    }

    /**
     * The latest version number and where its APK is.
     */
    public static class NewVersionResult {

        private String versionNumber;
        private String versionPath;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getVersionPath() {
            return versionPath;
        }
    }
}
