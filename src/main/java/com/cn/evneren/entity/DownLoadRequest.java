package com.cn.evneren.entity;

/**
 * Envelope for the file attached to a news item.
 */
public class DownLoadRequest {

    private boolean success;
    private String errorCode;
    private String message;
    private DownLoadResult result;

    public boolean getSuccess() {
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

    public DownLoadResult getResult() {
        return result;
    }

    public void setResult(DownLoadResult result) {
        this.result = result;
    }

    /**
     * Where the file is and what it is called.
     */
    public static class DownLoadResult {

        private String fileUrl;
        private String fileName;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
