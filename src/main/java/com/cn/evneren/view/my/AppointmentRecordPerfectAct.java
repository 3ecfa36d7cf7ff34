/*
 * Shows the signed-in user's appointment records in a pull-to-refresh list and lets the house
 * publisher open an editor for one record's meeting details. onCreate reads the session id, sole
 * id and user id from the user_info preferences, then requestData fetches the list with OkHttp on
 * a background thread and returns to the UI thread to fill the RecyclerView or show the empty
 * view. Each item's modify click checks the stored uid against the record's house user id, then
 * checks the record's state, before confirming in a two-button dialog and starting
 * AppointmentInformationPerfectAct with the house id and type. The list field is replaced by each
 * successful load and read again by the click handler, so a clicked position indexes the most
 * recently loaded records.
 */
package com.cn.evneren.view.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AppointmentRecordPerfectAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AppointmentRecordPerfectRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 补充完善预约信息
 */
public class AppointmentRecordPerfectAct extends BaseActivity implements View.OnClickListener{
    /**
     * The second annotation routes this button's clicks to this activity's onClick, which finishes
     * the screen for this id.
     */
    @JFindView(R.id.appointment_record_perfect_back)
    @JFindViewOnClick(R.id.appointment_record_perfect_back)
    private ImageView appointmentRecordPerfectBack;
    @JFindView(R.id.appointment_record_perfect_refreshLayout)
    private SmartRefreshLayout appointmentRecordPerfectRL;
    @JFindView(R.id.appointment_record_perfect_recycler_view)
    private RecyclerView appointmentRecordPerfectRV;
    /**
     * Empty-state view, hidden when a successful load returns records and shown when it returns
     * none.
     */
    @JFindView(R.id.my_appointment_record_perfect_data)
    private LinearLayout myAppointmentRecordPerfectData;

    private AppointmentRecordPerfectAdapter appointmentRecordPerfectAdapter;
    /**
     * Read once in onCreate, with an empty string when a key is absent; sessionId and soleId go
     * into the list query, uid is compared with each record's house user id.
     */
    private String sessionId,soleId,uid;
    /**
     * Replaced wholesale, possibly by null, on each successful response; the click handler indexes
     * this field, not the adapter.
     */
    private List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> appointmentRecordPerfectResult = new ArrayList<>();
    /**
     * One client instance serves every refresh of this screen.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Kept as fields so the anonymous listeners can dismiss the dialog they belong to; each click
     * builds a new dialog.
     */
    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_record_perfect_layout);
        // Must run after setContentView so the annotated fields resolve against the inflated
        // layout, and before initRefresh uses the refresh layout.
        Jet.bind(this);
        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = spf.getString("sessionId","");
        soleId = spf.getString("soleId","");
        uid = spf.getString("uid","");
        initRefresh();
        requestData();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh(){
        // Only a refresh listener is installed; load-more is merely flagged as not finished.
        appointmentRecordPerfectRL.setLoadmoreFinished(false);
        appointmentRecordPerfectRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
                // Ends the pull animation after a fixed 600 ms, independent of when the request
                // actually completes; the loading dialog tracks the real request.
                refreshlayout.finishRefresh(600);
            }
        });
    }

    private void requestData(){
        // When the network state is -1 the method returns without a request, dialog or message.
        if (NetUtil.getInstance().getNetWorkState(AppointmentRecordPerfectAct.this)!=-1) {
            DialogForLoading.getInstance().show(AppointmentRecordPerfectAct.this);
            final Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/appointment/getAppointmentList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "")
                    .build();
            // enqueue delivers callbacks on an OkHttp worker thread, so each view change below is
            // wrapped in runOnUiThread.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(AppointmentRecordPerfectAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                    AppointmentRecordPerfectRequest parsed;
                    try {
                        // The body can be read only once; a non-JSON body throws
                        // JsonParseException, and an empty body makes Gson return null, both
                        // ending in the failure toast below. An IOException from reading the body
                        // propagates out of onResponse.
                        parsed = new Gson().fromJson(response.body().string(), AppointmentRecordPerfectRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    // A final copy is needed because the Runnables can capture only effectively
                    // final locals.
                    final AppointmentRecordPerfectRequest appointmentRecordPerfectRequest = parsed;
                    // A null parse and a success flag of false share the same generic failure
                    // toast.
                    if (appointmentRecordPerfectRequest != null && appointmentRecordPerfectRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                appointmentRecordPerfectResult = appointmentRecordPerfectRequest.getResult();
                                if (appointmentRecordPerfectResult != null && !appointmentRecordPerfectResult.isEmpty()) {
                                    myAppointmentRecordPerfectData.setVisibility(View.GONE);
                                    // Layout manager and adapter are rebuilt on every successful
                                    // load rather than updated in place.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(AppointmentRecordPerfectAct.this);
                                    appointmentRecordPerfectRV.setLayoutManager(layoutManager);
                                    appointmentRecordPerfectAdapter = new AppointmentRecordPerfectAdapter(AppointmentRecordPerfectAct.this, appointmentRecordPerfectResult);
                                    appointmentRecordPerfectRV.setAdapter(appointmentRecordPerfectAdapter);
                                    // The click listener is registered on each newly built
                                    // adapter, since the old adapter is discarded.
                                    appointmentRecordPerfectAdapter.PerfectModifyClickListener(new AppointmentRecordPerfectAdapter.PerfectModifyClickListener() {
                                        @Override
                                        public void onClick(final int position) {
                                            // State and house user id are compared as decimal text
                                            // via String.valueOf, so numeric fields match the
                                            // string literals below.
                                            String status = String.valueOf(appointmentRecordPerfectResult.get(position).getState());
                                            // Only a user whose stored uid equals the record's
                                            // house user id can go on; anyone else gets a toast
                                            // and no dialog.
                                            if (!TextUtils.equals(uid,String.valueOf(appointmentRecordPerfectResult.get(position).getHouseUserId()))) {
                                                Toast.makeText(AppointmentRecordPerfectAct.this, "预约信息只有房源发布者才能修改", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // A state of "5" or "7" leads to the one-button
                                                // notice; any other value, for example "3", leads to
                                                // the confirmation dialog.
                                                if (!TextUtils.equals("5", status) && !TextUtils.equals("7", status)) {
                                                    dialog2 = new DialogByTwoButton(AppointmentRecordPerfectAct.this, "提示", "确定要修改此次预约见面的地点信息吗 ？", "取消", "确定");
                                                    dialog2.show();
                                                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                                        @Override
                                                        public void doNegative() {
                                                            dialog2.dismiss();
                                                        }

                                                        @Override
                                                        public void doPositive() throws JSONException {
                                                            dialog2.dismiss();
                                                            Intent intent = new Intent(AppointmentRecordPerfectAct.this, AppointmentInformationPerfectAct.class);
                                                            // position is final, so the dialog listener reads
                                                            // the same record that was clicked; house id and
                                                            // type are passed as strings.
                                                            intent.putExtra("modify_house_id", String.valueOf(appointmentRecordPerfectResult.get(position).getHouseId()));
                                                            intent.putExtra("modify_house_type", String.valueOf(appointmentRecordPerfectResult.get(position).getHouseType()));
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } else {
                                                    dialog = new DialogByOneButton(AppointmentRecordPerfectAct.this, "提示", "此次预约已完成，无法修改预约信息", "确定");
                                                    dialog.show();
                                                    dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                        @Override
                                                        public void doPositive() {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // A null or empty result shows the empty view and detaches the
                                    // adapter so rows from an earlier load disappear.
                                    myAppointmentRecordPerfectData.setVisibility(View.VISIBLE);
                                    appointmentRecordPerfectRV.setAdapter(null);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(AppointmentRecordPerfectAct.this, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here in this activity.
        switch (v.getId()) {
            case R.id.appointment_record_perfect_back:
                finish();
                break;
        }
    }
}
