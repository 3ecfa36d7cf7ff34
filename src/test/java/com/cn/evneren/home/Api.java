package com.cn.evneren.home;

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
 * Direct calls to the backend stand-in, for what other users have done before a test (their
 * published and certified houses) and for reading what the backend holds afterwards.
 */
final class Api {

    private static final String BASE = "http://127.0.0.1:8080";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Api() {
    }

    /** The envelope's result of a GET. */
    static JsonElement get(String pathAndQuery) throws IOException {
        return result(new Request.Builder().url(BASE + pathAndQuery).get().build());
    }

    /** The envelope's result of a POST of a JSON body. */
    static JsonElement post(String pathAndQuery, JsonObject body) throws IOException {
        return result(new Request.Builder().url(BASE + pathAndQuery)
                .post(RequestBody.create(JSON, body == null ? "{}" : body.toString())).build());
    }

    /** Logs a registered user in; answers "jsessionid=...&soleId=..." for /forMy paths. */
    static String session(String phone, String password) throws IOException {
        JsonObject login = new JsonObject();
        login.addProperty("username", phone);
        login.addProperty("password", password);
        login.addProperty("soleId", "test-device");
        JsonObject user = post("/users/login", login).getAsJsonObject();
        return "jsessionid=" + user.get("sessionId").getAsString() + "&soleId=test-device";
    }

    /** A house published by the user of the session ("houseSale", "houseRent", ...) and certified; answers its id. */
    static String publishCertified(String session, String kind, JsonObject house) throws IOException {
        String id = post("/house/" + kind + "/forMy?" + session, house).getAsString();
        JsonObject certificate = new JsonObject();
        certificate.addProperty("houseId", id);
        certificate.addProperty("estate", "小区");
        post("/certificate/submit", certificate);
        return id;
    }

    private static JsonElement result(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!envelope.get("success").getAsBoolean()) {
                throw new IOException(request.url() + ": " + envelope.get("message").getAsString());
            }
            return envelope.get("result");
        }
    }
}
