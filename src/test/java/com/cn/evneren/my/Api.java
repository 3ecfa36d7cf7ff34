package com.cn.evneren.my;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A user of the backend stand-in acting over HTTP, as their app does on screens outside this area (publishing,
 * liking, quoting, paying) or as another user (e.g. a seed agent) does: to set up what a test's screen shows,
 * and to check what the backend holds afterwards.
 */
final class Api {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final String session;
    final String id;
    /** The login answer: the user's stored fields. */
    final JsonObject user;

    private Api(JsonObject user) {
        this.user = user;
        session = user.get("sessionId").getAsString();
        id = user.get("id").getAsString();
    }

    /** Logs in (soleId "t"). */
    static Api login(String phone, String password) throws IOException {
        return new Api(post(null, "/users/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"soleId\":\"t\"}").getAsJsonObject());
    }

    /** The seed agent 张经纪 (id 31), owner of the houses 41 and 42. */
    static Api agent() throws IOException {
        return login("13800000001", "agent001");
    }

    /** POSTs a JSON body (the path may hold a query) with this user's session; returns the envelope's result. */
    JsonElement post(String path, String json) throws IOException {
        return post(session, path, json);
    }

    /** GETs a path (the query in it) with this user's session; returns the envelope's result. */
    JsonElement get(String path) throws IOException {
        return answer(path, new Request.Builder().url(url(session, path)).get().build());
    }

    /** POSTs with the given session (null: none); returns the envelope's result, or fails with its message. */
    static JsonElement post(String session, String path, String json) throws IOException {
        return answer(path, new Request.Builder().url(url(session, path)).post(RequestBody.create(JSON, json)).build());
    }

    private static String url(String session, String path) {
        String url = "http://127.0.0.1:8080" + path;
        if (session != null) {
            url += (path.contains("?") ? "&" : "?") + "jsessionid=" + session + "&soleId=t";
        }
        return url;
    }

    private static JsonElement answer(String path, Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!envelope.get("success").getAsBoolean()) {
                throw new IOException(path + ": " + envelope.get("message").getAsString());
            }
            return envelope.get("result");
        }
    }
}
