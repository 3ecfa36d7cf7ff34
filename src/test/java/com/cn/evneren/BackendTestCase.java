package com.cn.evneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.alipay.sdk.app.PayTask;
import com.cn.evneren.uiView.main.LoginAct;
import com.cn.evneren.uiView.main.MainActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.BindException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Base of the tests that talk to the backend: the stand-in runs in-process on the backend_url port per test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected static BackendServer backend;
    private static int users;
    private static final PayTask.Answer CANCELLED_BY_ALIPAY = PayTask.answer;
    private static final WXAPIFactory.Answer CANCELLED_BY_WECHAT = WXAPIFactory.answer;

    @BeforeClass
    public static void startBackend() throws IOException {
        try {
            backend = BackendServer.start(8080);
        } catch (BindException e) {
            throw new IllegalStateException("port 8080 is taken (a backend stand-in already running?); stop it, or run "
                    + "the tests in a network namespace of their own: unshare -n sh -c 'ip link set lo up && mvn test'", e);
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, and the test runner reuses its classes from
     * test to test while each test gets new directories: forget the roots of earlier tests.
     */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The screens of a test are never destroyed, so a timer that one of them runs on RxJava's threads (Home's
     * location polling) would go on ticking into the next test: its threads are stopped and started anew.
     */
    @After
    public void stopTimers() {
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** The payment services answer "cancelled" again after a test that let them pay. */
    @After
    public void unpaid() {
        PayTask.answer = CANCELLED_BY_ALIPAY;
        WXAPIFactory.answer = CANCELLED_BY_WECHAT;
    }

    /** Alipay pays every order string, answering as Alipay does with the order's out_trade_no. */
    protected static void alipayPays() {
        PayTask.answer = orderInfo -> {
            Matcher order = Pattern.compile("\"out_trade_no\":\"([^\"]*)\"").matcher(orderInfo);
            String outTradeNo = order.find() ? order.group(1) : "";
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                    + outTradeNo + "\",\"trade_no\":\"2024T" + outTradeNo + "\"},\"sign_type\":\"RSA2\"}");
            result.put("memo", "");
            return result;
        };
    }

    /** WeChat pays every request. */
    protected static void weChatPays() {
        WXAPIFactory.answer = req -> 0;
    }

    /** A phone number no user of this test class has yet. */
    protected static String newPhone() {
        return String.format("139%08d", ++users);
    }

    /** This test's application (a new one for every test). */
    protected static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The app's stored user info ("user_info"). */
    protected static android.content.SharedPreferences userInfo() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** Registers a user with the backend stand-in, as RegisterAct does: a code, then the account. */
    protected static void register(String phone, String password) throws IOException {
        OkHttpClient client = new OkHttpClient();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        String base = "http://127.0.0.1:8080/users/";
        String[] cookie = new String[1];
        String messageCode = Console.code("验证码", () -> {
            try (Response code = client.newCall(new Request.Builder().url(base + "sendCode")
                    .post(RequestBody.create(json, "{\"mark\":\"1\",\"username\":\"" + phone + "\"}")).build()).execute()) {
                cookie[0] = code.header("Set-Cookie").split(";")[0];
            }
        });
        String body = "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\",\"messageCode\":\"" + messageCode + "\"}";
        client.newCall(new Request.Builder().url(base + "register").header("Cookie", cookie[0])
                .post(RequestBody.create(json, body)).build()).execute().close();
    }

    /** Registers a new user and logs in through LoginAct, so the app stores the session; returns the phone. */
    protected static String signIn() throws IOException {
        String phone = newPhone();
        register(phone, "abc123");
        logIn(phone, "abc123");
        return phone;
    }

    /** Logs in through LoginAct as a user would, and waits for MainActivity. */
    protected static void logIn(String phone, String password) {
        userInfo().edit().putString("is_first", "true").putString("privacy_agreement", "1").commit();
        LoginAct login = Screens.launch(LoginAct.class);
        ((EditText) login.findViewById(R.id.login_user_name_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.register_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        Intent main = Screens.nextScreen(login);
        assertNotNull("login opened no screen", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
