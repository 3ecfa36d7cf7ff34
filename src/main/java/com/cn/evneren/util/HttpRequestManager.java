package com.cn.evneren.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cn.evneren.R;
import com.cn.evneren.com.CYMFApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every call to the app's backend. The backend address is the string resource backend_url; paths
 * are joined to it with or without a leading "/". Answers come back on the main thread: a 2xx
 * body goes, as the raw String, to onRequestSuccess (an envelope with success false included),
 * anything else to onRequestFailed with a message to show.
 */
public class HttpRequestManager {

    private static final String NETWORK_ERROR = "当前网络不可用，请检查你的网络设置";

    private static HttpRequestManager httpRequestManager;

    private final Context context;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpRequestManager(Context context) {
        this.context = context;
    }

    public static HttpRequestManager getInstance(Context context) {
        if (httpRequestManager == null) {
            synchronized (HttpRequestManager.class) {
                if (httpRequestManager == null) {
                    httpRequestManager = new HttpRequestManager(context.getApplicationContext());
                }
            }
        }
        return httpRequestManager;
    }

    /**
     * The backend address followed by the path, for the few places that call the backend or load
     * its images without this class.
     */
    public static String getUrl(String path) {
        return joinUrl(CYMFApplication.getContext().getString(R.string.backend_url), path);
    }

    /**
     * GET, the query already in the path.
     */
    public <T> void Get(String path, HttpRequestCallBack<T> callBack) {
        Request request = new Request.Builder().url(url(path)).get().build();
        enqueue(request, callBack);
    }

    /**
     * GET of an absolute address, not on the backend.
     */
    public <T> void GetNoBase(String url, HttpRequestCallBack<T> callBack) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, callBack);
    }

    /**
     * GET with the parameters added to the query, URL-encoded.
     */
    public <T> void GetWithForm(String path, Map<String, String> params, HttpRequestCallBack<T> callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url(path)).newBuilder();
        // Read as Object: some callers hand over a raw HashMap
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            builder.addQueryParameter(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, callBack);
    }

    /**
     * POST of a JSON body; a null body is sent as {}.
     */
    public <T> void PostWithJson(String path, JsonObject json, HttpRequestCallBack<T> callBack) {
        Request request = new Request.Builder().url(url(path)).post(jsonBody(json)).build();
        enqueue(request, callBack);
    }

    /**
     * POST of a form-urlencoded body.
     */
    public <T> void PostWithForm(String path, Map<String, String> params, HttpRequestCallBack<T> callBack) {
        PostWithFormByHeader(path, params, null, callBack);
    }

    /**
     * 上传图片: multipart POST to image/upload, the file in the part "image".
     */
    public <T> void PostWithFile(File file, HttpRequestCallBack<T> callBack) {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url("image/upload")).post(requestBody).build();
        enqueue(request, callBack);
    }

    /**
     * POST of a JSON body (null is sent as {}) with the header Cookie, a cookie handed back by
     * PostWithJsonGetCookie or a direct call, as "NAME=value".
     */
    public <T> void PostWithMapByHeader(String path, JsonObject json, String cookie, HttpRequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder().url(url(path)).post(jsonBody(json));
        if (!TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
        }
        enqueue(builder.build(), callBack);
    }

    /**
     * POST of a form-urlencoded body, with the header Cookie when a cookie is given, as in PostWithMapByHeader.
     */
    public <T> void PostWithFormByHeader(String path, Map<String, String> params, String cookie, HttpRequestCallBack<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // Read as Object: some callers hand over a raw HashMap
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        Request.Builder builder = new Request.Builder().url(url(path)).post(form.build());
        if (!TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
        }
        enqueue(builder.build(), callBack);
    }

    /**
     * POST of a JSON body (null is sent as {}); a success also hands back the session cookie
     * from Set-Cookie, cut to "NAME=value".
     */
    public <T> void PostWithJsonGetCookie(String path, JsonObject json, HttpRequestGetCookieCallBack<T> callBack) {
        Request request = new Request.Builder().url(url(path)).post(jsonBody(json)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onRequestFailed(NETWORK_ERROR));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    handler.post(() -> callBack.onRequestFailed(NETWORK_ERROR));
                    return;
                }
                if (response.isSuccessful()) {
                    String cookie = "";
                    List<String> cookies = response.headers("Set-Cookie");
                    if (!cookies.isEmpty()) {
                        String sessionKey = cookies.get(0);
                        cookie = sessionKey.contains(";") ? sessionKey.substring(0, sessionKey.indexOf(";")) : sessionKey;
                    }
                    String session = cookie;
                    handler.post(() -> callBack.onRequestSuccess((T) body, session));
                } else {
                    String message = failureMessage(response.code(), body);
                    handler.post(() -> callBack.onRequestFailed(message));
                }
            }
        });
    }

    /**
     * PUT without a body, the query already in the path.
     */
    public <T> void Put(String path, HttpRequestCallBack<T> callBack) {
        Request request = new Request.Builder().url(url(path)).put(RequestBody.create(null, new byte[0])).build();
        enqueue(request, callBack);
    }

    private String url(String path) {
        return joinUrl(context.getString(R.string.backend_url), path);
    }

    private static String joinUrl(String base, String path) {
        // A missing image path ends as ".../null", as with the fixed image hosts before
        path = String.valueOf(path);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    private static RequestBody jsonBody(JsonObject json) {
        return RequestBody.create(GlobalConstant.JSON, json == null ? "{}" : json.toString());
    }

    private <T> void enqueue(Request request, HttpRequestCallBack<T> callBack) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onRequestFailed(NETWORK_ERROR));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    handler.post(() -> callBack.onRequestFailed(NETWORK_ERROR));
                    return;
                }
                if (response.isSuccessful()) {
                    handler.post(() -> callBack.onRequestSuccess((T) body));
                } else {
                    String message = failureMessage(response.code(), body);
                    handler.post(() -> callBack.onRequestFailed(message));
                }
            }
        });
    }

    /**
     * The envelope's message when a non-2xx answer carries one, otherwise the status code.
     */
    private static String failureMessage(int code, String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject() && element.getAsJsonObject().has("message")
                    && element.getAsJsonObject().get("message").isJsonPrimitive()) {
                String message = element.getAsJsonObject().get("message").getAsString();
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }
            }
        } catch (JsonParseException e) {
            // not an envelope
        }
        return "服务器繁忙，请稍后再试（" + code + "）";
    }
}
