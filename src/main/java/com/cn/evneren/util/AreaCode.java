/*
 * Looks up region codes by name over HTTP and reports them through listener callbacks. A lazily
 * created shared instance holds one OkHttp client and the shared Gson parser. Both lookups enqueue
 * a request, parse the body on OkHttp's callback thread, and call the listener only when the
 * result is usable. Network failures and parse errors produce no callback at all.
 */
package com.cn.evneren.util;

import android.text.TextUtils;

import com.cn.evneren.entity.AreaCodeRequest;
import com.cn.evneren.entity.CityCodeRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AreaCode {
    private static AreaCode defaultInstance;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Gson gson = Gsons.getInstance();

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AreaCode getDefault() {
        if (defaultInstance == null) {
            synchronized (AreaCode.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AreaCode();
                }
            }
        }

        return defaultInstance;
    }

    public void getCityCode(String province, String city, String area, final onGetCityCodeListener listener) {
        // The three names are joined with "%2b", the URL-encoded plus sign, so province, city and
        // area travel as one name query value. They are appended as given, without further
        // encoding.
        Request request = new Request.Builder().url(HttpRequestManager.getUrl("/api/index/getaddrescodev2?name=") + province + "%2b" + city + "%2b" + area).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CityCodeRequest result;
                try {
                    result = gson.fromJson(response.body().string(), CityCodeRequest.class);
                } catch (JsonParseException e) {
                    return;
                }
                // Success is recognised by an exact match on the message text, not by a flag. The
                // listener then runs on OkHttp's background thread, so UI work inside it has to be
                // posted to the main thread.
                if (result != null && TextUtils.equals("操作成功", result.getMessage())) {
                    CityCodeRequest.CityCodeResult resultData = result.getResult();
                    if (resultData != null) {
                        // Each returned code is padded with six zeros, so a province value of "44"
                        // reaches the listener as "44000000".
                        listener.onSuccess(resultData.getProvince() + "000000", resultData.getCity() + "000000", resultData.getArea() + "000000");
                    }
                }
            }
        });
    }

    public void getAreaCode(String province, final onGetAreaCodeListener listener) {
        Request request = new Request.Builder().url(HttpRequestManager.getUrl("/region/getByName?name=") + province).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AreaCodeRequest result;
                try {
                    result = gson.fromJson(response.body().string(), AreaCodeRequest.class);
                } catch (JsonParseException e) {
                    return;
                }
                // Only a success flag together with a non-null result reaches the listener; any
                // other response, an empty or non-JSON body included, is dropped silently.
                if (result != null && result.isSuccess()) {
                    AreaCodeRequest.AreaCodeResult resultData = result.getResult();
                    if (resultData != null) {
                        listener.onSuccess(resultData.getAreaCode());
                    }
                }
            }
        });
    }

    public interface onGetAreaCodeListener {
        void onSuccess(String code);
    }

    public interface onGetCityCodeListener {
        void onSuccess(String provinceCode, String cityCode, String areaCode);
    }
}
