/*
 * Downloads one URL with OkHttp on a background call and streams the body into a file named after
 * the URL's last path segment in the external storage root. Progress, success and failure go to
 * the listener from OkHttp's callback thread, so a caller must switch threads before touching
 * views. getDefault hands out a lazily created shared instance, while the public constructor still
 * allows separate ones.
 */
package com.cn.evneren.util;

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

public class DownloadUtil {
    private OkHttpClient okHttpClient;
    private static DownloadUtil defaultInstance;

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Checks for null before and again inside the lock, so only the first of several concurrent
     * callers builds the instance.
     */
    public static DownloadUtil getDefault(){
        if (defaultInstance == null){
            synchronized (DownloadUtil.class){
                if (defaultInstance == null){
                    defaultInstance = new DownloadUtil();
                }
            }
        }
        return defaultInstance;
    }

    public void downLoad(String url, final OnDownLoadListener listener){
        String fileName = url.split("/")[url.split("/").length-1];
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
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] fileByte = new byte[2048];
                FileOutputStream fos = null;
                if (!response.isSuccessful()){
                    response.body().close();
                    listener.onDownLoadFailed();
                    return;
                }
                // contentLength is -1 when the server sends no length, and that -1 is then passed
                // on as the total in every progress call.
                int fileSize = Integer.parseInt(String.valueOf(response.body().contentLength()));
                try {
                    is = response.body().byteStream();
                    long sum = 0;
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+fileName);
                    fos = new FileOutputStream(file);
                    int len = 0;
                    // Copies in 2048-byte chunks and reports the running byte count after each
                    // chunk, so onDownLoading fires once per read.
                    while ((len = is.read(fileByte)) != -1){
                        fos.write(fileByte,0,len);
                        sum += len;
                        int progressSize = (int)sum;
                        listener.onDownLoading(progressSize,fileSize);
                    }
                    fos.flush();
                    // Success is reported only after the whole stream is written and flushed; any
                    // exception while writing reports failure instead.
                    listener.onDownLoadSuccess(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onDownLoadFailed();
                }finally {
                    // Both streams are closed whether the copy finished or failed; an error while
                    // closing is only printed.
                    if (is != null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Callbacks arrive on a background thread; onDownLoading receives the bytes written so far and
     * then the total length.
     */
    public interface OnDownLoadListener{
        //下载成功
        void onDownLoadSuccess(File file);
        //下载进度
        void onDownLoading(int progress, int downSize);
        //下载失败
        void onDownLoadFailed();
    }
}
