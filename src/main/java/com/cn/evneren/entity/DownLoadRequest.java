package com.cn.evneren.entity;

/**
 * Envelope for the file attached to a news item.
 */
public class DownLoadRequest {

    private boolean success;
    private DownLoadResult result;

    public boolean getSuccess() {
        return success;
    }

    public DownLoadResult getResult() {
        return result;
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

        public String getFileName() {
            return fileName;
        }
    }
}
