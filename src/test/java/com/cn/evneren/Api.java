package com.cn.evneren;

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
 * A user of the backend stand-in acting over HTTP, as their app does on screens outside a test (publishing,
 * liking, quoting, paying) or as another user (e.g. a seed agent) does: to set up what a test's screen shows,
 * and to check what the backend holds afterwards.
 */
public final class Api {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The user's id ("" for a guest). */
    public final String id;
    /** The login answer: the user's stored fields (null unless logged in by {@link #login}). */
    public final JsonObject user;
    /** "jsessionid=...&soleId=...", appended to every path; null for a guest. */
    private final String session;

    private Api(String id, JsonObject user, String session) {
        this.id = id;
        this.user = user;
        this.session = session;
    }

    /** Nobody logged in: calls without a session. */
    public static Api guest() {
        return new Api("", null, null);
    }

    /** Logs in (soleId "t"), or fails with the backend's message. */
    public static Api login(String phone, String password) throws IOException {
        JsonObject user = guest().post("/users/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"soleId\":\"t\"}").getAsJsonObject();
        return new Api(user.get("id").getAsString(), user, "jsessionid=" + user.get("sessionId").getAsString() + "&soleId=t");
    }

    /** The seed agent 张经纪 (id 31), owner of the houses 41 and 42. */
    public static Api agent() throws IOException {
        return login("13800000001", "agent001");
    }

    /** The user the app has signed in, with the session the app stored at login ("user_info"). */
    public static Api signedIn() {
        android.content.SharedPreferences info = BackendTestCase.userInfo();
        return new Api(info.getString("uid", ""), null,
                "jsessionid=" + info.getString("sessionId", "") + "&soleId=" + info.getString("soleId", ""));
    }

    /** Sets the wallet's password to 123456 and recharges the wallet with money through a paid Alipay order. */
    public void fundWallet(int money) throws IOException {
        post("/Wallet/createPwd/forMy?pwd=123456", "{}");
        post("/alipay/order?money=" + money + "&orderId=W" + id, "{}");
        post("/Wallet/recharge/forMy?orderId=W" + id + "&money=" + money + "&status=1&transaction=T" + id, "{}");
    }

    /** GETs a path (the query in it) with this user's session; returns the envelope's result, or fails with its message. */
    public JsonElement get(String path) throws IOException {
        return answer(path, new Request.Builder().url(url(path)).get().build());
    }

    /** POSTs a JSON body (the path may hold a query) with this user's session; returns the envelope's result. */
    public JsonElement post(String path, String json) throws IOException {
        return answer(path, new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)).build());
    }

    /** The bytes of a file the backend serves (an uploaded image). */
    public byte[] bytes(String path) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url(path)).build()).execute()) {
            return response.body().bytes();
        }
    }

    private String url(String path) {
        String url = "http://127.0.0.1:8080" + path;
        if (session != null) {
            url += (path.contains("?") ? "&" : "?") + session;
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
