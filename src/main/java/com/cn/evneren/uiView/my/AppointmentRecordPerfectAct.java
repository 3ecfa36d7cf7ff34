/*
 * Shows the appointment records that still need meeting details, for the session and sole id kept
 * in preferences, paged from a server list with pull-to-refresh and load-more. The ids are read
 * once in onCreate and go into every request URL. The shared page field tells the reply handler
 * whether to replace or extend the list, so it must hold the page of the request in flight.
 * requestData is the one path for every fetch and ends the loading dialog and the refresh
 * indicators in each outcome. A row's button opens a confirm dialog and then the editing screen
 * under request code 1913, and a "save_success" result reloads page 0.
 */
package com.cn.evneren.uiView.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AppointmentRecordPerfectAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AppointmentRecordPerfectRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.DiffUtil.AppointmentRecordPerfectDiffUtil;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 预约信息完善列表界面
 */
public class AppointmentRecordPerfectAct extends BaseActivity implements View.OnClickListener {
    /**
     * Jet binds this view and registers this activity as its click listener, so a tap on the back
     * arrow reaches onClick.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    @JFindView(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    /**
     * Shown only when a first page comes back empty, and hidden when it has items.
     */
    @JFindView(R.id.my_appointment_record_perfect_data)
    private LinearLayout myAppointmentRecordPerfectData;

    /**
     * Its header and footer are stopped by requestData, so each refresh or load-more started here
     * must end in one of requestData's branches.
     */
    @JFindView(R.id.appointment_record_perfect_refreshLayout)
    private SmartRefreshLayout appointmentRecordPerfectRL;//下拉刷新

    @JFindView(R.id.appointment_record_perfect_recycler_view)
    private RecyclerView appointmentRecordPerfectRV;
    /**
     * Read once in onCreate from the "user_info" preferences; a missing key leaves an empty
     * string, which still goes into every URL.
     */
    private String sessionId;
    private String soleId;
    /**
     * Replaced by each first-page reply and appended to by later pages; AppointmentRecordPerfect
     * uses a row's adapter position as an index into it.
     */
    private List<AppointmentRecordPerfectRequest.AppointmentRecordPerfectResult> appointmentRecordPerfectResult = new ArrayList<>();
    /**
     * Stays null until a first page with items arrives; the empty-page branch checks for that
     * before using it.
     */
    private AppointmentRecordPerfectAdapter appointmentRecordPerfectAdapter;

    /**
     * Zero-based page of the request in flight: 0 makes the reply replace the list, anything
     * higher makes it append.
     */
    private int page = 0;
    /**
     * Kept in a field so its own button callbacks can dismiss it; each confirm replaces it with a
     * new dialog.
     */
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_record_perfect_layout);
        // Runs after setContentView so the annotated views exist in the layout when they are
        // bound.
        Jet.bind(this);//使用Jet框架

        baseTopBarTv.setText("预约信息完善列表");
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        // With empty stored ids the URL ends "jsessionid=&soleId=&page=0".
        String appointmentRecordURL = "/appointment/getPubliceAppointmentList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&page=" + page;
        //请求我的预约记录完善信息详情
        requestData(appointmentRecordURL);
        // Listeners are attached after the first request is sent; that request uses page 0, so its
        // reply takes the first-page branch.
        initRefresh();
    }

    //下拉刷新与上拉加载
    private void initRefresh() {
        // Load-more cannot fire while the first page does not fill the screen, so the footer only
        // appears once a full page is shown.
        appointmentRecordPerfectRL.setEnableLoadmoreWhenContentNotFull(false);//内容不满一页时禁止上拉加载
        appointmentRecordPerfectRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The dialog shown here is dismissed in every branch of requestData.
                DialogForLoading.getInstance().show(AppointmentRecordPerfectAct.this);
                // Resetting to 0 makes the reply rebuild the list and turn load-more back on, even
                // after an earlier empty page ended it.
                page = 0;
                String appointmentRecordURL = "/appointment/getPubliceAppointmentList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&page=" + page;
                //请求我的预约记录完善信息详情
                requestData(appointmentRecordURL);
            }
        });
        appointmentRecordPerfectRL.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                DialogForLoading.getInstance().show(AppointmentRecordPerfectAct.this);
                // The page is advanced before the request and is stepped back if the request
                // fails.
                page ++;
                // Example: after two load-mores page is 2 and the URL ends "&page=2"; if that
                // request fails, page goes back to 1, so the next pull asks for page 2 again.
                String appointmentRecordURL = "/appointment/getPubliceAppointmentList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&page=" + page;
                //请求我的预约记录完善信息详情
                requestData(appointmentRecordURL);
            }
        });
    }

    //获取我的预约记录完善信息列表
    private void requestData(String appointmentRecordURL) {
        // Without a connection no request is sent, so the loading dialog and the refresh are
        // ended here and a load-more's page is stepped back.
        if (NetUtil.getInstance().isConnected(this)) {
            HttpRequestManager.getInstance(this).Get(appointmentRecordURL, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    // The reply's text is parsed as JSON into the wrapper that carries the success
                    // flag, the message and the result list.
                    AppointmentRecordPerfectRequest appointmentRecordDetailRequest = Gsons.getInstance().fromJson(result.toString(),
                            AppointmentRecordPerfectRequest.class);
                    if (appointmentRecordDetailRequest.isSuccess()) {
                        // A first-page reply rebuilds the list; a later page is appended.
                        if (page == 0) {
                            DialogForLoading.getInstance().dismiss();
                            appointmentRecordPerfectRL.finishRefresh();//下拉刷新停止
                            // Turns load-more back on in case an empty later page had turned it
                            // off.
                            appointmentRecordPerfectRL.setLoadmoreFinished(false);
                            // The field now points to the reply's list, so later pages are
                            // appended to this new list.
                            appointmentRecordPerfectResult = appointmentRecordDetailRequest.getResult();//所有的预约记录完善信息详情列表

                            // An empty first page shows the no-data view. Any adapter set earlier
                            // is given the empty list.
                            if (!appointmentRecordPerfectResult.isEmpty()) {
                                myAppointmentRecordPerfectData.setVisibility(View.GONE);
                                // Each non-empty first page builds a new adapter and layout
                                // manager, replacing the old ones, and the click listener is
                                // attached again to the new adapter.
                                appointmentRecordPerfectAdapter = new AppointmentRecordPerfectAdapter(AppointmentRecordPerfectAct.this, appointmentRecordPerfectResult);
                                //创建默认的线性LayoutManager
                                LinearLayoutManager layoutManager = new LinearLayoutManager(AppointmentRecordPerfectAct.this);
                                appointmentRecordPerfectRV.setLayoutManager(layoutManager);
                                //设置Adapter
                                appointmentRecordPerfectRV.setAdapter(appointmentRecordPerfectAdapter);
                                appointmentRecordPerfectAdapter.notifyDataSetChanged();
                                //预约详情修改点击事件
                                appointmentRecordPerfectAdapter.PerfectModifyClickListener(new AppointmentRecordPerfectAdapter.PerfectModifyClickListener() {
                                    @Override
                                    public void onClick(int position, String tvContent) {
                                        // The action is chosen by the button's text, so these
                                        // strings must match what the adapter shows; any other
                                        // text does nothing.
                                        if (TextUtils.equals("修改预约信息", tvContent)) { //修改预约信息
                                            AppointmentRecordPerfect(position, "确定要修改此房源的预约见面地点信息吗？");
                                        } else if (TextUtils.equals("完善预约信息", tvContent)) { //完善预约信息
                                            AppointmentRecordPerfect(position, "请先去完成此房源的预约地址等信息？");
                                        }
                                    }
                                });
                            } else {
                                myAppointmentRecordPerfectData.setVisibility(View.VISIBLE);
                                if (appointmentRecordPerfectAdapter != null) {
                                    appointmentRecordPerfectAdapter.setList(appointmentRecordPerfectResult);
                                    appointmentRecordPerfectAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            appointmentRecordPerfectRL.finishLoadmore();
                            appointmentRecordPerfectResult.addAll(appointmentRecordDetailRequest.getResult());
                            appointmentRecordPerfectAdapter.notifyDataSetChanged();
                            // An empty later page ends load-more until the first page is loaded again.
                            appointmentRecordPerfectRL.setLoadmoreFinished(appointmentRecordDetailRequest.getResult().isEmpty());
                        }
                    } else {
                        // A reply that parses but reports failure ends both indicators and shows
                        // the server's message.
                        DialogForLoading.getInstance().dismiss();
                        appointmentRecordPerfectRL.finishRefresh();//下拉刷新停止
                        appointmentRecordPerfectRL.finishLoadmore();
                        ToastUtil.showShortToast(appointmentRecordDetailRequest.getMessage());
                    }
                }

                @Override
                public void onRequestFailed(String result) {
                    // A failure closes the dialog and ends the refresh header; a failed load-more
                    // also ends the footer and steps the page back.
                    DialogForLoading.getInstance().dismiss();
                    appointmentRecordPerfectRL.finishRefresh();//下拉刷新停止
                    // Page 0 means a refresh failed, so there is no footer to end and no page to
                    // step back.
                    if (page > 0) {
                        page--;
                        appointmentRecordPerfectRL.finishLoadmore();
                    }
                    ToastUtil.showShortToast(result);
                }
            });
        } else {
            // Unlike the failure callback, this branch ends the footer for any page and shows no
            // message.
            DialogForLoading.getInstance().dismiss();
            appointmentRecordPerfectRL.finishRefresh();//下拉刷新停止
            if (page > 0) {
                page--;
            }
            appointmentRecordPerfectRL.finishLoadmore();
        }
    }

    /*修改预约信息
     *  @param position 房源在列表中的位置
     *  @param content dialog的内容 */
    private void AppointmentRecordPerfect(final int position, String content) {
        // The position comes from the adapter's click and is read from the current list only when
        // the user confirms.
        dialog2 = new DialogByTwoButton(this, "提示", content, "取消", "确定");
        dialog2.show();
        //Dialog 点击事件
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog2.dismiss();
            }

            @Override
            public void doPositive() {
                //1913便于AppointmentInformationPerfectAct回调
                dialog2.dismiss();
                Intent intent = new Intent(AppointmentRecordPerfectAct.this, AppointmentInformationPerfectAct.class);
                // The id, longitude and latitude are sent as strings; the address joins city and
                // detail address with no separator, so city "A" and detail "B 1" give "AB 1".
                intent.putExtra("modify_house_id", String.valueOf(appointmentRecordPerfectResult.get(position).getId()));
                intent.putExtra("modify_house_number", appointmentRecordPerfectResult.get(position).getHouseNumber());
                intent.putExtra("modify_house_address", appointmentRecordPerfectResult.get(position).getCity() +
                        appointmentRecordPerfectResult.get(position).getDetailAddress()); //房源地址
                intent.putExtra("modify_meeting_image", appointmentRecordPerfectResult.get(position).getMeetingImg()); //见面地点图片
                intent.putExtra("modify_location_address", appointmentRecordPerfectResult.get(position).getLocationAddress()); //地图地址
                intent.putExtra("modify_longitude", String.valueOf(appointmentRecordPerfectResult.get(position).getLongitude())); //经度
                intent.putExtra("modify_latitude", String.valueOf(appointmentRecordPerfectResult.get(position).getLatitude())); //纬度
                // onActivityResult matches request code 1913 to reload the list after a save.
                startActivityForResult(intent, 1913);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back: //返回键
                // Only the back arrow is routed here; any other id falls to the empty default.
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing intent or another request code leaves the list as it is.
        if (requestCode == 1913 && resultCode == RESULT_OK && data != null) {
            //修改地址完毕后，重新请求页面
            if (TextUtils.equals("save_success", data.getStringExtra("SAVE_STATUS"))) {
                // This resets to page 0, so the reply rebuilds the whole list.
                page = 0;
                String appointmentRecordURL = "/appointment/getPubliceAppointmentList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&page=" + page;
                //请求我的预约记录完善信息详情
                requestData(appointmentRecordURL);
                //地址赋值
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AppointmentRecordPerfectDiffUtil(appointmentRecordPerfectAdapter.getList(), appointmentRecordPerfectResult), true);
                // The diff computed just above compares the adapter's current list with the field
                // as they stand at this moment, with move detection on, and its updates are sent
                // after the adapter is given the field's list; a successful page-0 reply with
                // items then builds a new adapter.
                appointmentRecordPerfectAdapter.setList(appointmentRecordPerfectResult);
                result.dispatchUpdatesTo(appointmentRecordPerfectAdapter);
            }
        }
    }
}
