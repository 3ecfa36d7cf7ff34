package com.cn.evneren.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The backend stand-in over HTTP, as another user's app would call it: to set up data and to read what it holds. */
final class Backend {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Backend() {
    }

    /** Logs in; answers the session (sessionId, id, isBroker ...), or fails with the backend's message. */
    static JsonObject login(String phone, String password) throws IOException {
        return post("/users/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\",\"soleId\":\"t\"}")
                .getAsJsonObject();
    }

    /** GET of a path with its query; answers the envelope's result, or fails with its message. */
    static JsonElement get(String path) throws IOException {
        return call(new Request.Builder().url("http://127.0.0.1:8080" + path).build(), path);
    }

    /** The bytes of a file the backend serves (an uploaded image). */
    static byte[] bytes(String path) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url("http://127.0.0.1:8080" + path).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** POST of a JSON body; answers the envelope's result, or fails with its message. */
    static JsonElement post(String path, String json) throws IOException {
        return call(new Request.Builder().url("http://127.0.0.1:8080" + path).post(RequestBody.create(JSON, json)).build(), path);
    }

    /** The path with the session of a login answer appended to its query. */
    static String as(JsonObject session, String path) {
        return path + (path.contains("?") ? "&" : "?") + "jsessionid=" + session.get("sessionId").getAsString() + "&soleId=t";
    }

    private static JsonElement call(Request request, String path) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!envelope.get("success").getAsBoolean()) {
                throw new IOException(path + ": " + envelope.get("message").getAsString());
            }
            return envelope.get("result");
        }
    }
}
