/*
 * Shows the signed-in user's appointment records in a pull-to-refresh list, lets them cancel or
 * delete a record, and opens a map app to navigate to an appointment. onCreate reads the session
 * from the "user_info" preferences and loads the list. requestData builds a fresh adapter and
 * wires its navigation, cancel and delete callbacks back into this activity. After a cancel or
 * delete succeeds, initDiff reloads the same list and applies only the changes to the existing
 * adapter. The navigation fields are filled by a row click and read later by the map buttons in
 * the popup.
 */
package com.cn.evneren.uiView.my;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AppointmentRecordAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AppointmentRecordRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.DiffUtil.AppointmentRecordDiffUtil;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GpsUtils;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the top bar and the navigation popup buttons, and as the
 * adapter's delete callback, so one activity instance handles every action on the list.
 */
public class AppointmentRecordAct extends BaseActivity implements View.OnClickListener, AppointmentRecordAdapter.DeleteOnClick {

    /**
     * 返回
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    @JFindView(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    /**
     * 预约记录
     */
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.appointment_record_define)
    @JFindView(R.id.appointment_record_define)
    private TextView appointmentRecordDefine;
    /**
     * 预约记录
     */
    @JFindView(R.id.appointment_record_recycler_view)
    RecyclerView appointmentRecordRV;
    /**
     * 返回集合
     */
    List<AppointmentRecordRequest.AppointmentRecordResult> appointmentRecordResult = new ArrayList<>();
    /**
     * 刷新
     */
    @JFindView(R.id.appointment_record_refreshLayout)
    SmartRefreshLayout appointmentRecordRL;
    /**
     * 预约记录适配器
     */
    AppointmentRecordAdapter appointmentRecordAdapter;
    /**
     * 没有数据时显示
     */
    @JFindView(R.id.my_appointment_record_data)
    LinearLayout myAppointmentRecordData;
    /**
     * 单按钮
     */
    DialogByOneButton dialog;
    /**
     * 双按钮
     */
    DialogByTwoButton dialog2;
    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 唯一id
     */
    private String soleId;
    /**
     * 用户id
     */
    String uid;

    /**
     * Replaced by a new window on every showNavigationPW call; onClick dismisses whichever window
     * was shown last.
     */
    private PopupWindow navigationPW;

    /**
     * Destination longitude, written by the row's navigation click just before the popup opens and
     * read by the map buttons in onClick.
     */
    double toLongitude;
    /**
     * Destination latitude, written and read in the same order as toLongitude.
     */
    double toLatitude;
    /**
     * Meeting address joined directly with the house number, with no separator, and passed to the
     * chosen map app as the destination label.
     */
    String navigationAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_record_layout);
        // Fills the annotated view fields, so it must run before baseTopBarTv or any other bound
        // view is used.
        Jet.bind(this);
        baseTopBarTv.setText("预约记录");
        // Missing keys fall back to empty strings, which are then sent as-is in every request URL
        // and compared against record user ids.
        SharedPreferences preferences = getSharedPreferences("user_info",MODE_PRIVATE);
        sessionId = preferences.getString("sessionId","");
        soleId = preferences.getString("soleId","");
        uid = preferences.getString("uid","");
        // Sets up the refresh listener before the first load so that pull-to-refresh can re-run
        // the same request.
        initRefresh();
        requestData();
    }

    /**
     * 刷新加载
     */
    private void initRefresh() {
        // Marks loading more as finished, so pull-to-refresh is the only gesture that reloads and
        // the whole list is fetched in one request.
        appointmentRecordRL.setLoadmoreFinished(true);
        appointmentRecordRL.setOnRefreshListener(refreshLayout -> requestData());
    }

    /**
     * 数据请求
     */
    private void requestData() {
        // When offline, only the refresh indicator is stopped; no request is sent and no message
        // is shown.
        if(NetUtil.getInstance().isConnected(this)){
           DialogForLoading.getInstance().show(this);
           HttpRequestManager.getInstance(this).Get("/appointment/getAppointmentSuccessList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId,
                   new HttpRequestCallBack<Object>() {
               @Override
               public void onRequestSuccess(Object result) {
                   // Parses the raw response text into the record wrapper; isSuccess then decides
                   // between drawing the list and showing the failure toast.
                   AppointmentRecordRequest recordRequest = Gsons.getInstance().fromJson(result.toString(), AppointmentRecordRequest.class);
                   // Both the loading dialog and the pull-to-refresh indicator are stopped
                   // whatever the result.
                   DialogForLoading.getInstance().dismiss();
                   appointmentRecordRL.finishRefresh();
                   // On a non-success reply only a toast is shown, and the list, adapter and empty
                   // view keep their previous state.
                   if(recordRequest.isSuccess()){
                         appointmentRecordResult = recordRequest.getResult();
                        if(appointmentRecordResult != null && !appointmentRecordResult.isEmpty()){
                            // 有数据
                            myAppointmentRecordData.setVisibility(View.GONE);
                            //预约记录适配器
                            if (appointmentRecordAdapter != null) {
                                // The old adapter's timers are cancelled before it is replaced, so
                                // they do not keep running alongside the new adapter's timers.
                                appointmentRecordAdapter.cancelAllTimers();
                            }
                            // Every successful full load builds a new adapter, layout manager and
                            // set of callbacks instead of reusing the previous ones.
                            appointmentRecordAdapter = new AppointmentRecordAdapter(AppointmentRecordAct.this,appointmentRecordResult);
                            appointmentRecordAdapter.DeleteOnClick(AppointmentRecordAct.this);
                            LinearLayoutManager manager = new LinearLayoutManager(AppointmentRecordAct.this);
                            appointmentRecordRV.setLayoutManager(manager);
                            appointmentRecordRV.setAdapter(appointmentRecordAdapter);

                            // 导航点击事件
                            appointmentRecordAdapter.NavigationOnClick(position -> {
                                // String.valueOf turns a null address into "null", so this check
                                // catches both a missing address and one stored as the text
                                // "null".
                                if (TextUtils.equals("null", String.valueOf(appointmentRecordResult.get(position).getDetailAddress()))){
                                    ToastUtil.showShortToast("预约地址未完善，无法导航前往");
                                } else {
                                    // Both coordinates must be present; they are then cast to
                                    // Double, and that value is unboxed into the primitive fields.
                                    if(appointmentRecordResult.get(position).getLongitude()!= null && appointmentRecordResult.get(position).getLatitude() != null){
                                        navigationAddress = appointmentRecordResult.get(position).getMeetingAddr() + appointmentRecordResult.get(position).getHouseNumber();
                                        // The callbacks read the appointmentRecordResult field
                                        // when they are clicked, not when they are created, so
                                        // after initDiff swaps the list the positions index into
                                        // the new data.
                                        toLongitude = (Double) appointmentRecordResult.get(position).getLongitude();
                                        toLatitude = (Double) appointmentRecordResult.get(position).getLatitude();
                                        showNavigationPW();
                                    } else {
                                        ToastUtil.showShortToast("无法获取经纬度信息，无法导航前往");
                                    }

                                }
                            });

                            // 取消预约点击事件
                            appointmentRecordAdapter.CancelOnClick(position -> {
                                // 该条预约的发起者状态
                                String fromState = String.valueOf(appointmentRecordResult.get(position).getState());
                                // 该条预约的接受者状态
                                String toState = String.valueOf(appointmentRecordResult.get(position).getToState());

                                // The user's side of the appointment decides which state is
                                // checked: the sender's state when uid matches fromUserId, the
                                // receiver's toState when it matches toUserId. If it matches
                                // neither, the click does nothing.
                                if (TextUtils.equals(uid, String.valueOf(appointmentRecordResult.get(position).getFromUserId()))){
                                    // A state of "5" on the user's side only shows a one-button
                                    // notice that the deposit has already been refunded and the
                                    // appointment cannot be cancelled; any other value asks for
                                    // confirmation.
                                    if (TextUtils.equals("5", fromState)){
                                        // 单按钮
                                        dialog = new DialogByOneButton(AppointmentRecordAct.this,"提示","此次预约已退还押金，无法取消","确定");
                                        dialog.show();
                                        dialog.setClickListener(() -> dialog.dismiss());
                                    } else {
                                        // 双按钮
                                        dialog2 = new DialogByTwoButton(AppointmentRecordAct.this,"提示","确定要取消当前的预约吗？","取消","确定");
                                        dialog2.show();
                                        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                            @Override
                                            public void doNegative() {
                                                dialog2.dismiss();
                                            }

                                            @Override
                                            public void doPositive() {
                                                dialog2.dismiss();
                                                // The request is sent only after the positive
                                                // button, and only after the dialog has been
                                                // dismissed.
                                                cancelReservation(position);
                                            }
                                        });
                                    }

                                } else if (TextUtils.equals(uid, String.valueOf(appointmentRecordResult.get(position).getToUserId()))){
                                    // Same rule as for the sender, applied to the receiver's
                                    // toState.
                                    if (TextUtils.equals("5", toState)){
                                        // 单按钮
                                        dialog = new DialogByOneButton(AppointmentRecordAct.this,"提示","此次预约已退还押金，无法取消","确定");
                                        dialog.show();
                                        dialog.setClickListener(() -> dialog.dismiss());
                                    } else {
                                        // 双按钮
                                        dialog2 = new DialogByTwoButton(AppointmentRecordAct.this,"提示","确定要取消当前的预约吗？","取消","确定");
                                        dialog2.show();
                                        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                            @Override
                                            public void doNegative() {
                                                dialog2.dismiss();
                                            }

                                            @Override
                                            public void doPositive() {
                                                dialog2.dismiss();
                                                cancelReservation(position);
                                            }
                                        });
                                    }

                                }

                            });
                        } else {
                            // 没有数据
                            myAppointmentRecordData.setVisibility(View.VISIBLE);
                            // Detaching the adapter clears the old rows, so an empty result shows
                            // only the "no data" view.
                            appointmentRecordRV.setAdapter(null);
                        }
                   } else {
                       ToastUtil.showShortToast("获取预约记录失败");
                   }
               }

               @Override
               public void onRequestFailed(String errorMsg) {
                   DialogForLoading.getInstance().dismiss();
                   // On failure both indicators are stopped as on success, and the server's error
                   // text is shown as a toast.
                   appointmentRecordRL.finishRefresh();
                   ToastUtil.showShortToast(errorMsg);
               }
           });
        } else {
            // Without this, a pull started while offline would keep its spinner running.
            appointmentRecordRL.finishRefresh();
        }
    }


    /**
     * 取消预约
     */
    final void cancelReservation(int position) {
        // Sends state=7 for the record at this position together with the user id. Position is
        // resolved when the request is built, so it refers to the list as it was when the dialog
        // was confirmed.
        HttpRequestManager.getInstance(this).Get("/appointment/updateState/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "&id=" + appointmentRecordResult.get(position).getId() + "&state=7&userId=" + uid,
                new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                BaseRequest request = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                if(request.isSuccess()){
                    // On success the list is reloaded and diffed rather than rebuilt, so the
                    // existing adapter and its scroll position are kept.
                    initDiff();
                } else {
                    ToastUtil.showShortToast("取消预约失败");
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 局部刷新
     */
    private void initDiff() {
        // Fetches the same list as requestData but shows no loading dialog and stops no refresh
        // indicator. It relies on appointmentRecordAdapter already existing, which holds because
        // only adapter callbacks lead here.
        HttpRequestManager.getInstance(this).Get("/appointment/getAppointmentSuccessList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId,
                new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                AppointmentRecordRequest recordRequest = Gsons.getInstance().fromJson(result.toString(), AppointmentRecordRequest.class);
                if(recordRequest.isSuccess()){
                    appointmentRecordResult = recordRequest.getResult();
                    // A null result becomes an empty list so that the isEmpty check, the diff and
                    // setList all get a non-null list.
                    if (appointmentRecordResult == null) {
                        appointmentRecordResult = new ArrayList<>();
                    }
                    // Toggles the "no data" view, but the adapter stays attached. For example,
                    // deleting the only record diffs one row down to none and shows the empty
                    // view.
                    myAppointmentRecordData.setVisibility(appointmentRecordResult.isEmpty() ? View.VISIBLE : View.GONE);
                    //DiffUtils
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AppointmentRecordDiffUtil(appointmentRecordAdapter.getList(),
                            appointmentRecordResult), true);
                    // The diff is computed from the adapter's old list before setList replaces it.
                    // The new list must then be in place before dispatchUpdatesTo, so rows rebind
                    // against the new data. The true flag also lets the diff report moved items.
                    appointmentRecordAdapter.setList(appointmentRecordResult);
                    diffResult.dispatchUpdatesTo(appointmentRecordAdapter);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 删除
     * @param position
     */
    @Override
    public void onDeleteClick(final int position) {
        // Reads both states up front; which one counts depends on whether the user sent the
        // appointment.
        String fromState = String.valueOf(appointmentRecordResult.get(position).getState());
        String toState = String.valueOf(appointmentRecordResult.get(position).getToState());
        // Unlike cancelling, any user who is not the sender is treated as the receiver here, so
        // toState is checked even when uid matches neither id.
        if (TextUtils.equals(uid, String.valueOf(appointmentRecordResult.get(position).getFromUserId()))) {
            // States "2", "3" and "4" on the user's side block deletion with an "order not
            // finished" toast. Every other value, including a missing one that String.valueOf
            // turns into "null", goes on to the confirmation dialog.
            if (TextUtils.equals("2", fromState) || TextUtils.equals("3", fromState) || TextUtils.equals("4", fromState)) {
                ToastUtil.showShortToast("该订单未完成，无法删除");
            } else {
                deleteRecord(position);
            }
        } else {
            if (TextUtils.equals("2", toState) || TextUtils.equals("3", toState) || TextUtils.equals("4", toState)) {
                ToastUtil.showShortToast("该订单未完成，无法删除");
            } else {
                deleteRecord(position);
            }
        }
    }

    /**
     * Asks for confirmation before deleting. The record id is read from the current list only
     * after the user confirms.
     */
    private void deleteRecord(final int position) {
        // 双按钮
        DialogByTwoButton dialog_item = new DialogByTwoButton(AppointmentRecordAct.this, "提示", "确定要删除该预约记录吗？", "再想想", "确定");
        dialog_item.show();
        dialog_item.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog_item.dismiss();
            }

            @Override
            public void doPositive() {
                dialog_item.dismiss();
                HttpRequestManager.getInstance(AppointmentRecordAct.this).Get("/appointment/delete" +
                                "?jsessionid=" + sessionId +
                                "&soleId=" + soleId +
                                "&id=" + appointmentRecordResult.get(position).getId()
                        , new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                BaseRequest request = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                                // A non-success reply leaves the list unchanged and shows nothing.
                                if (request.isSuccess()) {
                                    // 单按钮
                                    DialogByOneButton dialog = new DialogByOneButton(AppointmentRecordAct.this, "提示", "预约记录删除成功","确定");
                                    dialog.show();
                                    // The list is reloaded only when the user taps the success
                                    // dialog's button, so the deleted row stays visible until
                                    // then.
                                    dialog.setClickListener(() -> {
                                        initDiff();
                                        dialog.dismiss();
                                    });
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                ToastUtil.showShortToast(errorMsg);
                            }});
            }
        });
    }


    /**
     * 点击事件
     *
     * @param v 控件id
     */
    @Override
    public void onClick(View v) {
        // The back button and the four popup buttons all arrive here; ids are compared against
        // resources, so every case must match an id set by annotation or in showNavigationPW.
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            case R.id.navigation_gaode_map_btn:
                // Dismissing the popup also restores the window brightness through the dismiss
                // listener set in showNavigationPW.
                navigationPW.dismiss();
                // The stored coordinates are passed latitude first, then longitude, followed by
                // the address label.
                GpsUtils.gotoGaodeMap(AppointmentRecordAct.this, toLatitude, toLongitude, navigationAddress);
                break;
            case R.id.navigation_baidu_map_btn:
                navigationPW.dismiss();
                GpsUtils.gotoBaiduMap(AppointmentRecordAct.this, toLatitude, toLongitude, navigationAddress);
                break;
            case R.id.navigation_tencent_map_btn:
                GpsUtils.gotoTengxunMap(AppointmentRecordAct.this, toLatitude, toLongitude, navigationAddress);
                navigationPW.dismiss();
                break;
            case R.id.navigation_cancel_btn:
                navigationPW.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the map-choice sheet, shows it at the bottom of the screen, dims the activity to
     * 0.6 alpha and routes its four buttons to onClick. Callers must set toLongitude, toLatitude
     * and navigationAddress before calling it.
     */
    final void showNavigationPW() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.navigation_pw_layput, null);
        // The window is created focusable, so it takes input while it is shown.
        navigationPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable is set so the popup can be dismissed by touches
        // outside it.
        navigationPW.setBackgroundDrawable(new ColorDrawable(0));
        navigationPW.setAnimationStyle(R.style.AnimationDownFade);
        navigationPW.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Dimming is undone only by the dismiss listener below, so every way of closing the popup
        // restores full brightness.
        FunctionByPersonal.backgroundAlpha(this, 0.6F);
        Button navigation_gaode_map_btn = contentView.findViewById(R.id.navigation_gaode_map_btn);
        Button navigation_baidu_map_btn = contentView.findViewById(R.id.navigation_baidu_map_btn);
        Button navigation_tencent_map_btn = contentView.findViewById(R.id.navigation_tencent_map_btn);
        Button navigation_cancel_btn = contentView.findViewById(R.id.navigation_cancel_btn);
        navigation_gaode_map_btn.setOnClickListener(this);
        navigation_baidu_map_btn.setOnClickListener(this);
        navigation_tencent_map_btn.setOnClickListener(this);
        navigation_cancel_btn.setOnClickListener(this);
        // 背景颜色恢复
        navigationPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1.0F));
    }


    @Override
    protected void onDestroy() {
        // Stops the adapter's timers when the activity is destroyed so they do not outlive the
        // screen; the null check covers a screen whose list never loaded.
        super.onDestroy();
        if (appointmentRecordAdapter != null){
            appointmentRecordAdapter.cancelAllTimers();
        }
    }
}
