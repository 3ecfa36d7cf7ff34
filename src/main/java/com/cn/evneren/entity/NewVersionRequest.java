package com.cn.evneren.entity;

/**
 * Envelope for the latest app version.
 */
public class NewVersionRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private NewVersionResult result;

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

    public NewVersionResult getResult() {
        return result;
    }

    public void setResult(NewVersionResult result) {
        this.result = result;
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

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getVersionPath() {
            return versionPath;
        }

        public void setVersionPath(String versionPath) {
            this.versionPath = versionPath;
        }
    }
}
