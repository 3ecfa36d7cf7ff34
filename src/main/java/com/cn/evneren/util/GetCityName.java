/*
 * Resolves regions against a fixed HTTP region service in both directions: area code to city name,
 * and name to area code. Each call builds a GET URL, enqueues it, parses the JSON body with Gson
 * into CityCodeRequest and passes one field of its result to the listener. The listener fires only
 * for a parsed, successful reply with a non-null result; network errors, parse errors and
 * unsuccessful replies end silently with no callback. Callbacks run on OkHttp's background thread.
 */
package com.cn.evneren.util;

import com.cn.evneren.entity.CityCodeRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetCityName {
    private OkHttpClient okHttpClient;
    private static GetCityName defaultInstance;
    private Gson gson;

    public GetCityName() {
        okHttpClient = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * Double null check around a class lock, so only one shared instance is built under concurrent
     * first calls.
     */
    public static GetCityName getDefault(){
        if (defaultInstance == null){
            synchronized (GetCityName.class){
                if (defaultInstance == null){
                    defaultInstance = new GetCityName();
                }
            }
        }
        return defaultInstance;
    }

    public void getCityName(String cityCode, final onGetCityNameListener listener){
        // The code is appended to the query string as given, so it must already be URL-safe.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/region/getByCode?areaCode="+cityCode)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CityCodeRequest cityCodeRequest;
                try {
                    // Reads the whole body as a string; a malformed reply is caught as
                    // JsonParseException and simply ends the callback.
                    cityCodeRequest = gson.fromJson(response.body().string(),CityCodeRequest.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (cityCodeRequest != null && cityCodeRequest.isSuccess()) {
                    CityCodeRequest.CityCodeResult cityCodeResult = cityCodeRequest.getResult();
                    if (cityCodeResult != null) {
                        listener.onSuccess(cityCodeResult.getName());
                    }
                }
            }
        });
    }

    public void getAreaCode(String name,final onGetAreaCodeListener listener){
        // Same flow as getCityName, but looks up by name and reports the result's area code
        // instead.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/region/getByName?name="+name)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {          //请求失败

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                CityCodeRequest cityCodeRequest;
                try {
                    cityCodeRequest = gson.fromJson(response.body().string(),CityCodeRequest.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (cityCodeRequest != null && cityCodeRequest.isSuccess()) {
                    CityCodeRequest.CityCodeResult cityCodeResult = cityCodeRequest.getResult();
                    if (cityCodeResult != null) {
                        listener.onSuccess(cityCodeResult.getAreaCode());
                    }
                }
            }
        });
    }


    /**
     * Implemented by callers; onSuccess runs on the network callback thread and is not called when
     * the lookup fails.
     */
    public interface onGetCityNameListener{
        public void onSuccess(String cityName);
    }

    public interface onGetAreaCodeListener{
        public void onSuccess(String areaCode);
    }
}
