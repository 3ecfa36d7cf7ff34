/*
 * Shows the user's appointment deposit records in a pull-to-refresh list and lets the user request
 * a refund, file an appeal or delete a record from any row. onCreate reads the session values from
 * the "user_info" preferences and then calls requestData, which builds a new adapter whenever a
 * non-empty list arrives. initDiff reloads the list into the existing adapter through DiffUtil,
 * and runs after a refund, a deletion or onRestart. The adapter calls back with a row position,
 * and each callback compares uid with the row's fromUserId to pick the sender or receiver side.
 * The refund flow runs from an explanation dialog to the code popup and then to onClick, which
 * posts refundId and fromOrTo as onRefundClick left them.
 */
package com.cn.evneren.uiView.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.CashPledgeAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.CashPledgeRequest;
import com.cn.evneren.entity.RefundApplyRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.DiffUtil.CashPledgeDiffUtil;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//预约押金
public class CashPledgeAct extends BaseActivity implements View.OnClickListener, CashPledgeAdapter.CashPledgeRefundClickListener, CashPledgeAdapter.CashPledgeAppealClickListener, CashPledgeAdapter.CashPledgeDeleteClickListener {

    /**
     * Jet.bind in onCreate fills every annotated field, and this annotation also sends back-button
     * clicks to onClick, which is why onClick has a case for this id.
     */
    @JFindView(R.id.base_top_bar_back)
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    /**
     * Only pull-down refresh is used; load-more is switched off in initRefresh.
     */
    @JFindView(R.id.cash_pledge_refreshLayout)
    private SmartRefreshLayout cashPledgeRL;

    @JFindView(R.id.cash_pledge_recycler_view)
    private RecyclerView cashPledgeRV;

    /**
     * Empty-state view, made visible when a fetch returns a null or empty list and hidden
     * otherwise.
     */
    @JFindView(R.id.my_cash_pledge_data)
    private LinearLayout myCashPledgeData;

    /**
     * Rows currently shown; each successful fetch replaces it, and all three adapter callbacks
     * index into it by position, so it must match what the adapter displays.
     */
    private List<CashPledgeRequest.CashPledgeResult> cashPledgeResult = new ArrayList<>();

    /**
     * These values are read once in onCreate and are "" if the key is missing. sessionId and
     * soleId go with every list and delete request, and uid decides which side of a row the user
     * is on.
     */
    private String sessionId;
    private String soleId;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_pledge_layout);
        // Must run after setContentView so the annotated views exist, and before baseTopBarTv is
        // used on the next line.
        Jet.bind(this);
        baseTopBarTv.setText("预约押金");

        //根据key值得到value
        SharedPreferences preferences = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
        uid = preferences.getString("uid", "");

        // The refresh listener is installed before the first load, so a pull during that load
        // simply fetches again.
        initRefresh();

        requestData();
    }

    /*  下拉刷新 */
    private void initRefresh() {
        // Marks load-more as finished so only pull-down refresh is offered; the whole list comes
        // back in one response.
        cashPledgeRL.setLoadmoreFinished(true);
        cashPledgeRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    /**
     * "1" when the user is the sender of the chosen row and "2" when the receiver; set by
     * onRefundClick and sent as isUser in the refund request.
     */
    private String fromOrTo = "";

    /**
     * Full load. Without a connection it only stops the refresh animation, with no message and no
     * change to the list.
     */
    private void requestData() {
        if (NetUtil.getInstance().isConnected(this)) {
            // The loading dialog is dismissed in both callbacks, so every request that starts it
            // also ends it.
            DialogForLoading.getInstance().show(this);
            // hashMap is shared with initDiff; put overwrites the same two keys on each call, so
            // the map never grows.
            hashMap.put("jsessionid", sessionId);
            hashMap.put("soleId", soleId);
            HttpRequestManager.getInstance(this).GetWithForm("/deposit/getDepositList/forMy", hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    CashPledgeRequest cashPledgeRequest = Gsons.getInstance().fromJson(result.toString(), CashPledgeRequest.class);
                    DialogForLoading.getInstance().dismiss();
                    // finishRefresh runs on success and on failure so the pull indicator always
                    // stops.
                    cashPledgeRL.finishRefresh();
                    if (cashPledgeRequest.isSuccess()) {
                        cashPledgeResult = cashPledgeRequest.getResult();
                        // A null or empty result shows the empty-state view and keeps any earlier
                        // adapter, emptying its list.
                        if (cashPledgeResult == null || cashPledgeResult.isEmpty()) {
                            myCashPledgeData.setVisibility(View.VISIBLE);
                            if (cashPledgeResult == null) {
                                cashPledgeResult = new ArrayList<>();
                            }
                            if (cashPledgeAdapter != null) {
                                cashPledgeAdapter.setList(cashPledgeResult);
                                cashPledgeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            myCashPledgeData.setVisibility(View.GONE);
                            // Each non-empty load installs a fresh layout manager together with
                            // the new adapter.
                            cashPledgeRV.setLayoutManager(new LinearLayoutManager(CashPledgeAct.this));
                            // The old adapter's timers are cancelled before it is replaced, so
                            // they do not keep running for an adapter that is no longer attached.
                            if (cashPledgeAdapter != null) {
                                cashPledgeAdapter.cancelAllTimers();
                            }
                            // The new adapter is built from cashPledgeResult, and the activity
                            // registers itself for the appeal, refund and delete callbacks.
                            cashPledgeAdapter = new CashPledgeAdapter(CashPledgeAct.this, cashPledgeResult);
                            cashPledgeAdapter.CashPledgeAppealClickListener(CashPledgeAct.this);
                            cashPledgeAdapter.CashPledgeRefundClickListener(CashPledgeAct.this);
                            cashPledgeAdapter.CashPledgeDeleteClickListener(CashPledgeAct.this);
                            cashPledgeRV.setAdapter(cashPledgeAdapter);
                        }
                    } else {
                        // On a reported failure the list and the empty-state view keep their
                        // previous contents.
                        ToastUtil.showShortToast("获取押金记录失败");
                    }
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    DialogForLoading.getInstance().dismiss();
                    cashPledgeRL.finishRefresh();
                    ToastUtil.showShortToast(errorMsg);
                }
            });
        } else {
            cashPledgeRL.finishRefresh();
        }
    }

    /**
     * Handles the back button and the two popup buttons, which showCashPledgeCodePW registers with
     * this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;

            case R.id.cash_pledge_pw_cancel:
                // Dismissing the popup fires its dismiss listener, which restores full window
                // alpha.
                cashPledgePW.dismiss();
                break;

            case R.id.cash_pledge_pw_determine:
                // A blank or whitespace-only code only shows a toast, and the popup stays open.
                if (TextUtils.equals("", cashPledgePwEt.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入退款用的解押码");
                } else {
                    // orderId and isUser come from the latest onRefundClick, so the popup always
                    // refers to the row that opened it.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("orderId", refundId);
                    jsonObject.addProperty("isUser", fromOrTo);
                    jsonObject.addProperty("refundCode", cashPledgePwEt.getText().toString().trim());

                    HttpRequestManager.getInstance(CashPledgeAct.this).PostWithJson("/deposit/refund", jsonObject, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            RefundApplyRequest refundApplyRequest = Gsons.getInstance().fromJson(result.toString(), RefundApplyRequest.class);
                            // The popup closes only on a successful response. The result code "0"
                            // or "1" means the request was accepted and shows a dialog, "2" means
                            // a duplicate and "3" means a wrong code, which both give a toast; any
                            // other code does nothing more.
                            if (refundApplyRequest.isSuccess()) {
                                cashPledgePW.dismiss();
                                RefundApplyRequest.RefundApplyResult refundApplyResult = refundApplyRequest.getResult();
                                if (TextUtils.equals("0", refundApplyResult.getCode())) {
                                    //申请退款成功
                                    showCashPledgeDialog("退款申请已提交，我们会尽快安排退款事宜", false);
                                    // Reloads the rows so the changed refund state shows without
                                    // rebuilding the adapter.
                                    initDiff();
                                } else if (TextUtils.equals("1", refundApplyResult.getCode())) {
                                    //申请已提交，双方都支付押金时需双方都输入退款码
                                    showCashPledgeDialog("退款申请已提交，我们会尽快安排退款事宜（备注：如双方都有支付押金，则需要双方都输入退款码后才可发起退款）", false);
                                    initDiff();
                                } else if (TextUtils.equals("2", refundApplyResult.getCode())) {
                                    //重复申请退款
                                    ToastUtil.showShortToast("请勿重复提交退款申请");
                                } else if (TextUtils.equals("3", refundApplyResult.getCode())) {
                                    //退款验证码错误
                                    ToastUtil.showShortToast("验证码错误，请输入正确的退款验证码");
                                }
                            } else {
                                // Shows the server's message; the popup stays open so the code can
                                // be entered again.
                                ToastUtil.showShortToast(refundApplyRequest.getMessage());
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Only when openCodePopup is true does confirming the dialog go on to open the refund-code
     * popup. onRefundClick passes true only for state "3".
     */
    private void showCashPledgeDialog(String message, boolean openCodePopup) {
        // When openCodePopup is false the dialog just closes on confirm; the popup is built only
        // on request.
        final DialogByOneButton dialogByOneButton = new DialogByOneButton(this, "提示", message, "确定");
        dialogByOneButton.show();
        dialogByOneButton.setClickListener(() -> {
            dialogByOneButton.dismiss();
            if (openCodePopup) {
                showCashPledgeCodePW();
            }
        });
    }

    /**
     * Both are rebuilt each time showCashPledgeCodePW runs, and onClick reads the latest ones.
     */
    private PopupWindow cashPledgePW;
    private EditText cashPledgePwEt;

    private void showCashPledgeCodePW() {
        View popView = View.inflate(this, R.layout.cash_pledge_pw, null);
        int width = ScreenUtils.getScreenWidth(this);

        // Integer division happens before the multiply, so a 1080 px screen gives 108 * 9 = 972,
        // and 1085 px gives 972 as well.
        cashPledgePW = new PopupWindow(popView, width / 10 * 9, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity to 0.5 alpha; the dismiss listener set below puts it back to 1
        // whenever the popup closes, whether by a button or an outside touch.
        FunctionByPersonal.backgroundAlpha(this, 0.5f);  //设置屏幕透明度
        cashPledgePW.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup can dismiss it.
        cashPledgePW.setBackgroundDrawable(new ColorDrawable(0x0000));
        cashPledgePW.setAnimationStyle(android.R.style.Animation_InputMethod);//设置动画
        cashPledgePW.showAtLocation(popView, Gravity.CENTER, 0, 0);
        cashPledgePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(CashPledgeAct.this, 1f));

        // Kept in a field so onClick can read the entered code.
        cashPledgePwEt = popView.findViewById(R.id.cash_pledge_pw_et);

        TextView cashPledgePwDetermine = popView.findViewById(R.id.cash_pledge_pw_determine);
        TextView cashPledgePwCancel = popView.findViewById(R.id.cash_pledge_pw_cancel);

        cashPledgePwDetermine.setOnClickListener(this);
        cashPledgePwCancel.setOnClickListener(this);
    }

    /**
     * Stays null until the first non-empty load, which is why initDiff and onDestroy check it
     * first.
     */
    private CashPledgeAdapter cashPledgeAdapter;

    /*  局部刷新  */
    private void initDiff() {
        // 列表尚未创建时无法做差量更新，改为完整加载
        if (cashPledgeAdapter == null) {
            // With no adapter yet there is no old list to diff against, so a full load is done
            // instead.
            requestData();
            return;
        }
        // Same request as requestData, but with no connectivity check and no loading dialog, so it
        // runs quietly in the background.
        hashMap.put("jsessionid", sessionId);
        hashMap.put("soleId", soleId);
        HttpRequestManager.getInstance(CashPledgeAct.this).GetWithForm("/deposit/getDepositList/forMy", hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                CashPledgeRequest cashPledgeRequest = Gsons.getInstance().fromJson(result.toString(), CashPledgeRequest.class);
                if (cashPledgeRequest.isSuccess()) {
                    cashPledgeResult = cashPledgeRequest.getResult();
                    // The empty-state view is updated here too, since a deletion can empty the
                    // list.
                    myCashPledgeData.setVisibility(cashPledgeResult == null || cashPledgeResult.isEmpty() ? View.VISIBLE : View.GONE);
                    // The old list comes from the adapter and the new one from the response;
                    // CashPledgeDiffUtil decides which items and contents match.
                    CashPledgeDiffUtil diffUtil = new CashPledgeDiffUtil(cashPledgeAdapter.getList(), cashPledgeResult);   //此处的一个参数是之前的集合，另一个参数是网络请求更新的集合
                    // The second argument, true, turns on move detection, so reordered rows
                    // animate as moves.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtil, true);
                    // The new list is set before dispatching, because the notify calls that
                    // dispatchUpdatesTo makes bind rows from the adapter's current list.
                    cashPledgeAdapter.setList(cashPledgeResult);
                    diffResult.dispatchUpdatesTo(cashPledgeAdapter);    /*  notifyChange */
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns to the front, for example after an appeal screen started
        // from onAppealClick, so the list shows state changed meanwhile.
        initDiff();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An adapter exists only after a non-empty list has loaded. The guard skips
        // cancelAllTimers when no adapter was created.
        if (cashPledgeAdapter != null) {
            // Stops the adapter's timers so they do not outlive the activity.
            cashPledgeAdapter.cancelAllTimers();
        }
    }


    /**
     * Appointment id for the user's side of the row chosen in onRefundClick, sent as orderId.
     */
    private String refundId;
    /**
     * Form parameters shared by requestData and initDiff; it holds only the jsessionid and soleId
     * keys.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();

    @Override
    public void onRefundClick(int position) {
        //发起方的state状态
        String fromState = String.valueOf(cashPledgeResult.get(position).getState());
        //接收方的state状态
        String toState = String.valueOf(cashPledgeResult.get(position).getToState());
        // Strings are compared, so a uid of "12" matches a fromUserId of 12. The sender side uses
        // state and appointmentId; the receiver side uses toState and toAppointmentId. Only state
        // "3" opens the code popup after the dialog. States outside "0"–"7" show nothing, but
        // refundId and fromOrTo are still overwritten.
        if (TextUtils.equals(uid, String.valueOf(cashPledgeResult.get(position).getFromUserId()))) {
            refundId = cashPledgeResult.get(position).getAppointmentId();
            fromOrTo = "1";
            switch (fromState) {
                case "0": // 我方已发起预约，待对方同意
                    showCashPledgeDialog("我方已发起预约，待对方同意", false);
                    break;

                case "1":
                    showCashPledgeDialog("对方已拒绝预约", false);
                    break;

                case "2":
                    showCashPledgeDialog("对方已同意预约，待支付押金", false);
                    break;

                case "3":
                    showCashPledgeDialog("退款码为我方支付成功后对方手机中收到的退款解押码", true);
                    break;

                case "4":
                    showCashPledgeDialog("我方支付失败，无法发起退款", false);
                    break;

                case "5":
                case "7":
                    showCashPledgeDialog("押金已返还回您的支付账号，如未到账还请与我方客服人员联系", false);
                    break;

                case "6":
                    showCashPledgeDialog("此次预约已结束", false);
                    break;
            }
        } else {
            // Receiver side: the same messages apply, except that states "0"–"2" are worded from
            // the receiver's view.
            refundId = cashPledgeResult.get(position).getToAppointmentId();
            fromOrTo = "2";
            switch (toState) {
                case "0": // 对方已发起预约，待我方同意
                    showCashPledgeDialog("对方已发起预约，待我方同意", false);
                    break;

                case "1":
                    showCashPledgeDialog("已拒绝此次预约", false);
                    break;

                case "2":
                    showCashPledgeDialog("已同意此次预约，待支付押金", false);
                    break;

                case "3":
                    showCashPledgeDialog("退款码为我方支付成功后对方手机中收到的退款解押码", true);

                    break;

                case "4":
                    showCashPledgeDialog("我方支付失败，无法发起退款", false);
                    break;

                case "5":
                case "7":
                    showCashPledgeDialog("押金已返还回您的支付账号，如未到账还请与我方客服人员联系", false);
                    break;

                case "6":
                    showCashPledgeDialog("此次预约已结束", false);
                    break;
            }
        }
    }

    @Override
    public void onAppealClick(int position) {
        // The side is chosen as in onRefundClick. A submit flag of 0 opens AppealAct with that
        // side's appointment id, the house id and the appointment time. A flag of 1 gives a toast,
        // and any other value does nothing.
        if (TextUtils.equals(uid, String.valueOf(cashPledgeResult.get(position).getFromUserId()))) {
            //当前用户为发起方
            if (cashPledgeResult.get(position).getIsSubmitFrom() == 0) {
                //没有提交申述的，点击申述按钮跳转申述界面
                Intent appealIntent = new Intent(this, AppealAct.class);
                appealIntent.putExtra("appointment_id", String.valueOf(cashPledgeResult.get(position).getAppointmentId()));
                appealIntent.putExtra("house_id", String.valueOf(cashPledgeResult.get(position).getHouseId()));
                appealIntent.putExtra("appeal_time", cashPledgeResult.get(position).getAppointTime());
                startActivity(appealIntent);
            } else if (cashPledgeResult.get(position).getIsSubmitFrom() == 1) {
                //已提交申述的，提示提交申述
                ToastUtil.showShortToast("您的申述已提交，待评估后给予邮件回复");
            }
        }else {
            if (cashPledgeResult.get(position).getIsSubmitTo() == 0) {
                //没有提交申述的，点击申述按钮跳转申述界面
                Intent appealIntent = new Intent(this, AppealAct.class);
                appealIntent.putExtra("appointment_id", String.valueOf(cashPledgeResult.get(position).getToAppointmentId()));
                appealIntent.putExtra("house_id", String.valueOf(cashPledgeResult.get(position).getHouseId()));
                appealIntent.putExtra("appeal_time", cashPledgeResult.get(position).getAppointTime());
                startActivity(appealIntent);
            } else if (cashPledgeResult.get(position).getIsSubmitTo() == 1) {
                //已提交申述的，提示提交申述
                ToastUtil.showShortToast("您的申述已提交，待评估后给予邮件回复");
            }
        }
    }

    /**
     * 1、只有从后台获取的预约状态不等于 2、3、4 时才能删除
     */
    @Override
    public void onDeleteClick(int position) {
        //发起方的state状态
        String fromState = String.valueOf(cashPledgeResult.get(position).getState());
        //接收方的state状态
        String toState = String.valueOf(cashPledgeResult.get(position).getToState());
        // Only the user's own side's state is checked; for example, a sender whose state is "5"
        // reaches the confirmation dialog even if the receiver's state is "3".
        if (TextUtils.equals(uid, String.valueOf(cashPledgeResult.get(position).getFromUserId()))) {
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
     * Nothing is sent until the user confirms in the two-button dialog. The request uses the row's
     * appointmentId whichever side the user is on.
     */
    private void deleteRecord(int position) {
        final DialogByTwoButton dialog2 = new DialogByTwoButton(CashPledgeAct.this, "提示", "您确定要删除该预约押金记录吗？", "再想想", "确定");
        dialog2.show();
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog2.dismiss();
            }

            @Override
            public void doPositive() {
                dialog2.dismiss();
                // The session values and the record id go into the query string of a plain GET, so
                // no form map is used here.
                HttpRequestManager.getInstance(CashPledgeAct.this).Get("/deposit/delete?jsessionid=" + sessionId + "&soleId=" + soleId + "&id=" + cashPledgeResult.get(position).getAppointmentId(), new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        if (baseRequest.isSuccess()) {
                            final DialogByOneButton dialogByOneButton = new DialogByOneButton(CashPledgeAct.this, "提示", "预约押金记录删除成功", "确定");
                            dialogByOneButton.show();
                            dialogByOneButton.setClickListener(() -> {
                                // The list reloads when the user confirms the success dialog, not
                                // when the response arrives.
                                initDiff();
                                dialogByOneButton.dismiss();
                            });
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
            }
        });
    }
}
