package com.cn.evneren.util;

import android.content.Context;

/**
 * 资讯附件下载
 * <p>
 * Saves the file as "fileName.fileType" in the app's external Download directory. The listener is
 * called on OkHttp's worker thread.
 */
public class DownLoadFileUtils {
    private static DownLoadFileUtils defaultInstance;

    public static DownLoadFileUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (DownLoadFileUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DownLoadFileUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * @param fileUrl  文件地址
     * @param fileName 文件名（不含扩展名）
     * @param fileType 文件扩展名
     */
    public void downLoad(Context context, String fileUrl, String fileName, String fileType, DownLoadUtil.OnDownLoadListener listener) {
        DownLoadUtil.getDefault().downLoadToFile(DownLoadUtil.getDownLoadFile(context, fileName + "." + fileType), fileUrl, listener);
    }
}
