package com.cn.evneren.chat;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Calls to the backend stand-in with the session the app stored at login, for a test's setup and checks. */
final class Backend {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Backend() {
    }

    /** POSTs the JSON body (or none) to the path as the signed-in user; the envelope's result. */
    static JsonElement post(String path, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return call(new Request.Builder().url(url(path)).post(RequestBody.create(type, json == null ? "" : json)));
    }

    /** GETs the path as the signed-in user; the envelope's result. */
    static JsonElement get(String path) throws IOException {
        return call(new Request.Builder().url(url(path)).get());
    }

    private static String url(String path) {
        SharedPreferences user = ApplicationProvider.getApplicationContext()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return "http://127.0.0.1:8080" + path + (path.contains("?") ? "&" : "?")
                + "jsessionid=" + user.getString("sessionId", "") + "&soleId=" + user.getString("soleId", "");
    }

    private static JsonElement call(Request.Builder request) throws IOException {
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!envelope.get("success").getAsBoolean()) {
                throw new IOException(envelope.get("message").getAsString());
            }
            return envelope.get("result");
        }
    }
}
