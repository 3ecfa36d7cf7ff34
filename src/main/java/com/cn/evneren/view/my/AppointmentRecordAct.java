/*
 * Shows the signed-in user's appointment records in a refreshable list and lets the user cancel an
 * appointment or start a route to its address in an installed map app. onCreate reads session
 * values from the "user_info" preferences, sets up pull-to-refresh and calls requestData.
 * requestData fetches the list over HTTP and, on the UI thread, either shows the empty view or
 * builds a new adapter with navigation and cancel click handlers. A confirmed cancel calls
 * cancelReservation, whose success runs requestData again. A navigation click stores the current
 * location and target address in fields, then opens a bottom popup whose buttons reach onClick,
 * which launches a map intent built from those fields.
 */
package com.cn.evneren.view.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AppointmentRecordAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AppointmentRecordRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.AMapUtil;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 预约记录Activity
 */

public class AppointmentRecordAct extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in when onCreate calls Jet.bind, so the annotated views can only be used after that
     * call.
     */
    @JFindView(R.id.appointment_record_recycler_view)
    private RecyclerView appointmentRecordRV;       // 预约记录列表RecyclerView

    /**
     * Made visible when a successful reply has a null or empty result, and hidden when records
     * exist.
     */
    @JFindView(R.id.my_appointment_record_data)
    private LinearLayout myAppointmentRecordData;   // 无数据的显示

    /**
     * A pull on this layout calls requestData; see initRefresh.
     */
    @JFindView(R.id.appointment_record_refreshLayout)
    private SmartRefreshLayout appointmentRecordRL;  // 刷新加载

    /**
     * Its click reaches onClick through the JFindViewOnClick annotation, while the popup buttons
     * are wired by hand in showNavigationPW.
     */
    @JFindView(R.id.appointment_record_back)
    @JFindViewOnClick(R.id.appointment_record_back)
    private ImageView appointmentRecordBack;          // 返回按钮

    @JFindView(R.id.appointment_record_define)
    @JFindViewOnClick(R.id.appointment_record_define)
    private TextView appointmentRecordDefine;

    /**
     * Replaced with a new instance on every successful load that has records.
     */
    private AppointmentRecordAdapter appointmentRecordAdapter;

    /**
     * Read once in onCreate and defaulting to an empty string when the key is missing; sessionId
     * and soleId go into the query string of both requests.
     */
    private String sessionId;
    private String soleId;
    private String uid;

    /**
     * Refilled from GetLocationMessage on each navigation click. The map methods read indexes 0
     * and 1 as the start point, and toBaiDuMap also reads index 3, so that button needs at least
     * four entries.
     */
    private List<String> locationList = new ArrayList<>();      // 定位地点信息
    /**
     * Meeting address followed directly by the house number, with no separator.
     */
    private String navigationAddress = "";                      // 导航的地址

    /**
     * A new popup and view are created on every navigation click; onClick dismisses whichever
     * popup is current.
     */
    private PopupWindow navigationPW;                   // 选择导航的弹窗
    private View navigationView;

    /**
     * Replaced by each successful load; the click handlers index into this field when clicked, so
     * a position refers to the list from the latest load.
     */
    private List<AppointmentRecordRequest.AppointmentRecordResult> appointmentRecordResult = new ArrayList<>();

    /**
     * One client shared by the list request and the cancel request.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Kept in fields so their anonymous listeners can dismiss them.
     */
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_record_layout);
        Jet.bind(this);

        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);

        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");

        initRefresh();      // 初始化刷新加载

        // First load; later loads come from pull-to-refresh and from a successful cancel.
        requestData();      // 加载我的预约记录
    }


    /**
     * 初始化刷新加载
     */
    private void initRefresh() {
        appointmentRecordRL.setLoadmoreFinished(false);
        appointmentRecordRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();      // 刷新时重新请求服务器数据
                // Ends the refresh animation after 600 ms whatever the request outcome; the
                // loading dialog from requestData follows the request itself.
                refreshlayout.finishRefresh(600);
            }
        });
    }


    /**
     *  请求服务器数据
     */
    private void requestData() {
        // When the network state is -1 the method returns with no dialog, no toast and no request.
        if (NetUtil.getInstance().getNetWorkState(this) != -1) {
            // Dismissed on each path: in onFailure and in both branches of the UI-thread handler
            // in onResponse.
            DialogForLoading.getInstance().show(this);

            Request getAppointmentRecordRequest = new Request.Builder()     // 查询我的预约记录
                    .url("http://203.0.113.10:8080/house-api/appointment/getAppointmentSuccessList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)      // 拼接SessionID,携带参数
                    .build();

            // Both callbacks run off the UI thread, so every view or toast change goes through
            // runOnUiThread.
            okHttpClient.newCall(getAppointmentRecordRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(AppointmentRecordAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                /**
                 * 解析服务器返回的结果
                 * 如果返回的result不为空就显示我的预约记录
                 * 如果返回的result为空就显示我的预约无数据
                 *
                 * @param call
                 * @param response
                 * @throws IOException
                 */
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    Gson appointmentRecordGson = new Gson();

                    final AppointmentRecordRequest appointmentRecordRequest;

                    AppointmentRecordRequest parsed;
                    try {
                        // string() reads the whole body; a body that is not JSON throws
                        // JsonParseException and leaves parsed null, which the UI branch treats
                        // like an unsuccessful reply.
                        parsed = appointmentRecordGson.fromJson(response.body().string(), AppointmentRecordRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    // Copied into a final local because parsed is assigned twice and the Runnable
                    // below can only capture a final variable.
                    appointmentRecordRequest = parsed;


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null parse result and isSuccess() being false both end in the
                            // failure toast, leaving the current list on screen.
                            if (appointmentRecordRequest != null && appointmentRecordRequest.isSuccess()) {
                                DialogForLoading.getInstance().dismiss();

                                appointmentRecordResult = appointmentRecordRequest.getResult();

                                if (appointmentRecordResult == null || appointmentRecordResult.isEmpty()) {
                                    myAppointmentRecordData.setVisibility(View.VISIBLE);
                                    // Clearing the adapter removes rows left over from an earlier
                                    // load.
                                    appointmentRecordRV.setAdapter(null);
                                } else {
                                    myAppointmentRecordData.setVisibility(View.GONE);
                                    // A new layout manager and adapter are made on every load with
                                    // records, so the handlers below are registered again each
                                    // time.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(AppointmentRecordAct.this);

                                    appointmentRecordRV.setLayoutManager(layoutManager);

                                    appointmentRecordAdapter = new AppointmentRecordAdapter(AppointmentRecordAct.this, appointmentRecordResult);

                                    appointmentRecordRV.setAdapter(appointmentRecordAdapter);

                                    appointmentRecordAdapter.NavigationOnClick(new AppointmentRecordAdapter.NavigationOnClick() {
                                        @Override
                                        public void onClick(int position) {
                                            // String.valueOf turns a null address into "null", so
                                            // both a null field and the literal text "null" block
                                            // navigation with the toast.
                                            if (TextUtils.equals("null", String.valueOf(appointmentRecordResult.get(position).getDetailAddress()))) {
                                                Toast.makeText(AppointmentRecordAct.this, "预约地址未完善，无法导航前往", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Location is read at click time so the map intents
                                                // use the current position.
                                                locationList = GetLocationMessage.getDefault().getAddress(AppointmentRecordAct.this);
                                                // Example: a meeting address of "12 Park Road" and
                                                // house number "Room 3" give "12 Park RoadRoom 3".
                                                navigationAddress = appointmentRecordResult.get(position).getMeetingAddr() + appointmentRecordResult.get(position).getHouseNumber();
                                                showNavigationPW();
                                            }
                                        }
                                    });

                                    appointmentRecordAdapter.CancelOnClick(new AppointmentRecordAdapter.CancelOnClick() {
                                        @Override
                                        public void onClick(final int position) {       // 取消预约
                                            // String.valueOf lets the state be compared as text
                                            // whatever its declared type; a null state becomes
                                            // "null".
                                            String appointmentStatus = String.valueOf(appointmentRecordResult.get(position).getState());

                                            // States "5" and "7" get a one-button notice and no
                                            // request; every other value, including "null", goes
                                            // to the confirm dialog.
                                            if (TextUtils.equals("5", appointmentStatus) || TextUtils.equals("7", appointmentStatus)) {
                                                dialog = new DialogByOneButton(AppointmentRecordAct.this, "提示", "此次预约已完成且已退还押金，故无法取消", "确定");
                                                dialog.show();
                                                dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                    @Override
                                                    public void doPositive() {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                dialog2 = new DialogByTwoButton(AppointmentRecordAct.this, "提示", "确定要取消当前的预约吗？", "取消", "确定");
                                                dialog2.show();
                                                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                                    @Override
                                                    public void doNegative() {
                                                        dialog2.dismiss();
                                                    }

                                                    @Override
                                                    public void doPositive() throws JSONException {
                                                        dialog2.dismiss();
                                                        // Uses the position captured as final when the
                                                        // cancel row was clicked.
                                                        cancelReservation(position);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            } else {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(AppointmentRecordAct.this, "获取预约记录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 取消预约
     *
     * @param position 预约在列表中的位置
     * @throws JSONException
     */
    private void cancelReservation(int position) throws JSONException {
        // Example: an id of 42 gives the body {"id":"42","state":"1"}; the id is sent as a string.
        JSONObject obj = new JSONObject()
                .put("id", String.valueOf(appointmentRecordResult.get(position).getId()))
                .put("state", "1");

        RequestBody requestBody = RequestBody.create(GlobalConsts.JSON , String.valueOf(obj));

        Request cancelReservation = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/appointment/updateState/forMy?jsessionid=" + sessionId + "&soleId=" + soleId)
                .put(requestBody)       // Put请求
                .build();

        okHttpClient.newCall(cancelReservation).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppointmentRecordAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson CancelGson = new Gson();

                final RegisterRequest stateRequest;

                stateRequest = CancelGson.fromJson(response.body().string(), RegisterRequest.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateRequest.isSuccess()) {
                            // On success the whole list is fetched again instead of removing the
                            // row locally, so the loading dialog appears again.
                            requestData();      // 重新请求服务器数据
                        } else {
                            // On failure the list stays as it was.
                            Toast.makeText(AppointmentRecordAct.this, "取消预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The back id comes from the annotated view; the other four ids are popup buttons
        // registered in showNavigationPW.
        switch (v.getId()) {
            case R.id.appointment_record_back:  // 返回按钮
                finish();
                break;
            case R.id.navigation_gaode_map_btn: // 启用高德地图导航
                // Each map case dismisses the popup first, which restores the window alpha through
                // the dismiss listener, then launches; a URISyntaxException from parsing the URI
                // is only printed.
                navigationPW.dismiss();
                try {
                    toGaoDeMap();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.navigation_baidu_map_btn: // 启用百度地图导航
                navigationPW.dismiss();
                try {
                    toBaiDuMap();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.navigation_tencent_map_btn:   // 启用腾讯地图导航
                navigationPW.dismiss();
                try {
                    toTneCentMap();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.navigation_cancel_btn:
                navigationPW.dismiss();
                break;
        }
    }


    /**
     * 启动百度地图导航
     */
    private void toBaiDuMap() throws URISyntaxException {
        // Indexes 0 and 1 of locationList are converted with AMapUtil.GaoDeToBaiDu, and the origin
        // writes element 1 of the result before element 0.
        double bd09[] = AMapUtil.GaoDeToBaiDu(Double.parseDouble(locationList.get(0)) ,
                Double.parseDouble(locationList.get(1)));

        Intent intent = Intent.getIntentOld("baidumap://map/direction?"
                + "region=" + locationList.get(3)
                + "&origin=" + bd09[1] + "," + bd09[0]
                + "&destination=name:" + navigationAddress + "&mode=driving");
        // The intent is built first and started only when the package check passes; otherwise a
        // toast asks the user to install the app.
        if (isInstallByRead("com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "请先安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 启动高德地图导航
     */
    private void toGaoDeMap() throws URISyntaxException {
        // Index 1 is sent as slat and index 0 as slon, and dname carries navigationAddress as
        // built in the click handler.
        Intent intent = Intent.getIntentOld("androidamap://route?sourceApplication=softname"
                + "&slat=" + locationList.get(1)
                + "&slon=" + locationList.get(0)
                + "&sname=" + "我的位置"
                + "&dname=" + navigationAddress
                + "&dev=0&m=0&t=1");

        if (isInstallByRead("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "请先安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 启动腾讯地图导航
     */
    private void toTneCentMap() throws URISyntaxException {
        // The start point is written as index 1 then index 0, the same order toGaoDeMap uses for
        // slat and slon.
        Intent intent = Intent.getIntentOld("http://apis.map.qq.com/uri/v1/routeplan?"
                + "type=drive"
                + "&fromcoord=" + locationList.get(1) + "," + locationList.get(0)
                + "&to=" + navigationAddress
                + "&policy=1"
                + "&referer=示例应用");

        if (isInstallByRead("com.tencent.map")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "请先安装腾讯地图", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 选择导航的PopupWindow
     */
    private void showNavigationPW() {
        // Inflated with a null parent, so the popup's size comes from the width and height given
        // to the PopupWindow below.
        navigationView = LayoutInflater.from(this).inflate(R.layout.navigation_pw_layput, null);

        navigationPW = new PopupWindow(navigationView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus together with the background drawable set below lets a touch outside close the
        // popup, which then runs the dismiss listener.
        navigationPW.setFocusable(true);
        navigationPW.setBackgroundDrawable(new ColorDrawable(0xb0000000));       // 设置PopupWindow背景色
        navigationPW.setAnimationStyle(R.style.AnimationDownFade);

        navigationPW.showAtLocation(navigationView, Gravity.BOTTOM, 0, 0);

        // Dims the activity window to 0.6 while the popup is open; the dismiss listener below sets
        // it back to 1.0.
        backgroundAlpha(this, 0.6f);

        Button navigationGaodeMapBtn = (Button) navigationView.findViewById(R.id.navigation_gaode_map_btn);
        Button navigationBaiduMapBtn = (Button) navigationView.findViewById(R.id.navigation_baidu_map_btn);
        Button navigationTencentMapBtn = (Button) navigationView.findViewById(R.id.navigation_tencent_map_btn);
        Button navigationCancelBtn = (Button) navigationView.findViewById(R.id.navigation_cancel_btn);

        // All four buttons are routed to onClick, which switches on their ids.
        navigationGaodeMapBtn.setOnClickListener(this);
        navigationBaiduMapBtn.setOnClickListener(this);
        navigationTencentMapBtn.setOnClickListener(this);
        navigationCancelBtn.setOnClickListener(this);

        navigationPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AppointmentRecordAct.this, 1.0f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the whole activity window; FLAG_DIM_BEHIND is added on every call, including the
        // restore to 1.0, and is not cleared here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 判断手机中是否有对应的地图客户端
     * @param packageName 要判断的包名
     * @return true 已安装
     */
    private boolean isInstallByRead(String packageName) {
        // Returns true only when a file or directory at /data/data/<packageName> exists as seen by
        // this app; for example "a.b" checks /data/data/a.b.
        return new File("/data/data/" + packageName).exists();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        locationList.clear();
    }

}
