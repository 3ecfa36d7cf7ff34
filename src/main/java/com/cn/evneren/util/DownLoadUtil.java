/*
 * A download starts either from downLoad, which names the file after the last path segment of the
 * URL, or from downLoadToFile with a chosen file. Either way one OkHttp call is queued, and its
 * body is streamed to disk in reads of up to 2048 bytes while progress is reported. Each call ends
 * in either onDownLoadSuccess or onDownLoadFailed.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载
 * <p>
 * Files are saved in the app's external Download directory (getExternalFilesDir), which the
 * FileProvider paths share with other apps. The listener is called on OkHttp's worker thread.
 */
public class DownLoadUtil {
    /**
     * Each instance builds its own client, so only calls made through getDefault share one.
     */
    private OkHttpClient okHttpClient;
    private static DownLoadUtil defaultInstance;

    public DownLoadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static DownLoadUtil getDefault() {
        if (defaultInstance == null) {
            synchronized (DownLoadUtil.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DownLoadUtil();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 下载文件，文件名取自url的最后一段
     */
    public void downLoad(Context context, String url, final OnDownLoadListener listener) {
        String[] split = url.split("/");
        downLoadToFile(getDownLoadFile(context, split[split.length - 1]), url, listener);
    }

    /**
     * The file of the given name in the app's external Download directory.
     */
    static File getDownLoadFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /**
     * 下载到指定文件
     */
    void downLoadToFile(final File file, String url, final OnDownLoadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                listener.onDownLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as a failure; the response is closed
                // here because the finally below is not reached on this path.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownLoadFailed();
                    return;
                }
                // contentLength is -1 when the server sends no length, and that value is passed to
                // onDownLoading as the total.
                int fileSize = (int) body.contentLength();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // FileOutputStream cannot create missing directories, so the Download
                        // directory is made first.
                        parent.mkdirs();
                    }
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    byte[] fileByte = new byte[2048];
                    long sum = 0;
                    int len;
                    while ((len = is.read(fileByte)) != -1) {
                        fos.write(fileByte, 0, len);
                        sum += len;
                        //下载进度
                        listener.onDownLoading(sum, fileSize);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure is reported before the finally block closes the streams and the
                    // response, and the return keeps onDownLoadSuccess from also being called.
                    listener.onDownLoadFailed();
                    return;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Closing the response also releases the body and its connection; this runs on
                    // every exit once the body check has passed.
                    response.close();
                }
                //下载成功
                listener.onDownLoadSuccess(file);
            }
        });
    }

    public interface OnDownLoadListener {
        //下载成功
        void onDownLoadSuccess(File file);

        //下载进度：已下载的字节数，文件总字节数（未知时为-1）
        void onDownLoading(long progress, int total);

        //下载失败
        void onDownLoadFailed();
    }
}
