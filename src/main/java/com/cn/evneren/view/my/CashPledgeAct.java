/*
 * Lists the user's deposit records with pull-to-refresh and lets the user submit a refund code for
 * one record. onCreate loads session data from the user_info preferences, requestData fetches the
 * list in the background and builds the adapter on the UI thread, and each item's refund click
 * chooses a dialog by the record's state. For states 3 or 6 that dialog leads into a popup with a
 * code field; its confirm button, handled in onClick, posts the record's appointment id and the
 * trimmed code as JSON and reports the result. The clicked index is kept in positionId so onClick
 * can find the record after the popup opens, and backgroundAlpha dims the window while the popup
 * is shown.
 */
package com.cn.evneren.view.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.adapter.CashPledgeAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.CashPledgeRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.google.gson.Gson;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class CashPledgeAct extends BaseActivity implements View.OnClickListener{
    /**
     * The second annotation routes this button's clicks to this activity's onClick, which finishes
     * the screen for this id.
     */
    @JFindView(R.id.cash_pledge_back)
    @JFindViewOnClick(R.id.cash_pledge_back)
    private ImageView cashPledgeBack;
    @JFindView(R.id.cash_pledge_refreshLayout)
    private SmartRefreshLayout cashPledgeRL;
    @JFindView(R.id.cash_pledge_recycler_view)
    private RecyclerView cashPledgeRV;
    /**
     * Empty-state view, hidden when a successful load returns records and shown when it returns
     * none.
     */
    @JFindView(R.id.my_cash_pledge_data)
    private LinearLayout myCashPledgeData;

    /**
     * One client instance serves both the list request and the refund post.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Read once in onCreate with an empty-string default; sessionId and soleId go into the list
     * query.
     */
    private String sessionId,soleId,uid;
    /**
     * Replaced on each successful list response; onClick looks up the record for the refund post
     * with positionId in this list.
     */
    private List<CashPledgeRequest.CashPledgeResult> cashPledgeResult = new ArrayList<>();
    private CashPledgeAdapter cashPledgeAdapter;
    private DialogByOneButton dialog;
    /**
     * The popup view, window and code field are recreated by each showCashPledgeCodePW call;
     * onClick reads the field and dismisses the window.
     */
    private View cashPledgeView;
    private PopupWindow cashPledgePW;
    private EditText cashPledgePwEt;
    /**
     * Index of the last clicked item, stored before any dialog opens so the later confirm button
     * posts for the same record; tapping the third row stores 2.
     */
    private int positionId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_pledge_layout);
        Jet.bind(this);
        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = spf.getString("sessionId","");
        soleId = spf.getString("soleId","");
        uid = spf.getString("uid","");
        // Installs the refresh listener first, then triggers the initial load.
        initRefresh();
        requestData();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh(){
        cashPledgeRL.setLoadmoreFinished(false);
        cashPledgeRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
                // Ends the pull animation after a fixed 600 ms, independent of when the request
                // actually completes.
                refreshlayout.finishRefresh(600);
            }
        });
    }

    /**
     * 请求数据并实现请求到的数据列表的点击事件
     */
    private void requestData(){
        // When the network state is -1 the method returns without a request, dialog or message.
        if (NetUtil.getInstance().getNetWorkState(CashPledgeAct.this)!=-1) {
            DialogForLoading.getInstance().show(CashPledgeAct.this);
            final Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/deposit/getDepositList/forMy?jsessionid=" + sessionId + "&soleId=" + soleId + "")
                    .build();
            // Callbacks run on an OkHttp worker thread, so each view change is posted with
            // runOnUiThread.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(CashPledgeAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                    // The body string is read once and parsed straight into the response type.
                    final CashPledgeRequest cashPledgeRequest = new Gson().fromJson(response.body().string(), CashPledgeRequest.class);
                    // A success flag of false gives a generic failure toast and leaves the current
                    // list on screen.
                    if (cashPledgeRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                cashPledgeResult = cashPledgeRequest.getResult();
                                if (cashPledgeResult != null && !cashPledgeResult.isEmpty()) {
                                    myCashPledgeData.setVisibility(View.GONE);
                                    // Layout manager and adapter are rebuilt on every successful
                                    // load.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(CashPledgeAct.this);
                                    cashPledgeRV.setLayoutManager(layoutManager);
                                    cashPledgeAdapter = new CashPledgeAdapter(CashPledgeAct.this, cashPledgeResult);
                                    cashPledgeRV.setAdapter(cashPledgeAdapter);
                                    cashPledgeAdapter.CashPledgeRefundClickListener(new CashPledgeAdapter.CashPledgeRefundClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            // Saved before branching so the popup's confirm button
                                            // later resolves the same record.
                                            positionId = position;
                                            String orderState = String.valueOf(cashPledgeResult.get(position).getState());
                                            // State "5" or "7" shows an information dialog only;
                                            // "3" or "6" shows an explanation dialog that opens
                                            // the code popup; any other state makes the click do
                                            // nothing.
                                            if (TextUtils.equals("5", orderState) || TextUtils.equals("7", orderState)) {
                                                dialog = new DialogByOneButton(CashPledgeAct.this, "提示", "押金已返还回您的支付账号，如未到账还请与我方客服人员联系", "确定");
                                                dialog.show();
                                                dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                    @Override
                                                    public void doPositive() {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            } else if (TextUtils.equals("3", orderState) || TextUtils.equals("6", orderState)) {
                                                dialog = new DialogByOneButton(CashPledgeAct.this, "提示", "退款码为对方手机中押金支付成功后收到的退款验证码", "确定");
                                                dialog.show();
                                                dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                    @Override
                                                    public void doPositive() {
                                                        dialog.dismiss();
                                                        // The code popup opens only after the explanation
                                                        // dialog is confirmed, and it follows that dialog's
                                                        // dismissal.
                                                        showCashPledgeCodePW();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    // A null or empty result shows the empty view and detaches the
                                    // adapter so rows from an earlier load disappear.
                                    myCashPledgeData.setVisibility(View.VISIBLE);
                                    cashPledgeRV.setAdapter(null);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                Toast.makeText(CashPledgeAct.this, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back button plus the popup's cancel and confirm buttons, which
        // showCashPledgeCodePW registers with this activity.
        switch (v.getId()) {
            case R.id.cash_pledge_back:
                finish();
                break;
            case R.id.cash_pledge_pw_cancel:
                // Dismissing fires the popup's dismiss listener, which restores full window
                // opacity.
                cashPledgePW.dismiss();
                break;
            case R.id.cash_pledge_pw_determine:
                // Trimmed, so input made only of spaces counts as empty and triggers the prompt
                // toast.
                String refundCode = cashPledgePwEt.getText().toString().trim();
                // The record is looked up in the current list by the index saved at click time.
                String orderId = cashPledgeResult.get(positionId).getAppointmentId();
                /** 退款密码为空的时候 */
                if (TextUtils.equals("",refundCode)) {
                    Toast.makeText(CashPledgeAct.this, "请输入退款用的验证码", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject refundObj = null;
                    try {
                        // The request body has two fields, orderId and refundCode, with the code
                        // trimmed as above.
                        refundObj = new JSONObject()
                                .put("orderId", orderId)
                                .put("refundCode", cashPledgePwEt.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // String.valueOf turns the object into its JSON text, which is sent with the
                    // GlobalConsts.JSON media type.
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(refundObj));
                    Request request = new Request.Builder()
                            .url("http://203.0.113.10:8080/house-api/deposit/refund")
                            .post(requestBody)
                            .build();
                    // No loading dialog is shown for this post, and the popup stays open until a
                    // success response.
                    okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CashPledgeAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            final String bodyString = response.body().string();
                            // A reply that isn't JSON is treated as a wrong code: the field is
                            // cleared and the popup stays open for another try.
                            if (!GlobalConsts.isJson(bodyString)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cashPledgePwEt.setText("");
                                        Toast.makeText(CashPledgeAct.this, "退款码错误，请跟对方确认后再重新输入", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // A JSON reply is parsed with UploadImageRequest, and only its
                                // success flag is read here.
                                UploadImageRequest refundApplyRequest = new Gson().fromJson(bodyString, UploadImageRequest.class);
                                if (refundApplyRequest.isSuccess()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success closes the popup, which restores opacity
                                            // through the dismiss listener, then shows a
                                            // confirmation dialog.
                                            cashPledgePW.dismiss();
                                            dialog = new DialogByOneButton(CashPledgeAct.this, "提示", "退款申请已提交，我们会尽快安排退款事宜", "确定");
                                            dialog.show();
                                            dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                @Override
                                                public void doPositive() {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // An unsuccessful JSON reply only toasts, leaving the popup
                                    // and the entered code in place.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CashPledgeAct.this, "退款申请失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 弹出退款码输入框
     */
    private void showCashPledgeCodePW(){
        // Each call inflates a fresh view and builds a new window, replacing the previous fields.
        cashPledgeView = View.inflate(this,R.layout.cash_pledge_pw,null);

        // Ninety percent of the screen width, divided before multiplying: 1080 gives 108 × 9 =
        // 972, while 1075 gives 107 × 9 = 963.
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;

        cashPledgePW = new PopupWindow(cashPledgeView,width, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景透明度为0.5
        backgroundAlpha(0.5f);
        // The code field is kept in a field because onClick reads and clears it after this method
        // returns.
        cashPledgePwEt = cashPledgeView.findViewById(R.id.cash_pledge_pw_et);
        TextView cashPledgePwDetermine = cashPledgeView.findViewById(R.id.cash_pledge_pw_determine);
        TextView cashPledgePwCancel = cashPledgeView.findViewById(R.id.cash_pledge_pw_cancel);

        cashPledgePwDetermine.setOnClickListener(this);
        cashPledgePwCancel.setOnClickListener(this);
        // Focusable lets the code field take keyboard input; outside-touchable with a background
        // drawable lets taps outside the window close it.
        cashPledgePW.setFocusable(true);
        cashPledgePW.setOutsideTouchable(true);
        cashPledgePW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        cashPledgePW.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Shown centred with no offset, after all listeners are attached.
        cashPledgePW.showAtLocation(cashPledgeView, Gravity.CENTER, 0, 0);
        // Restores full opacity however the popup is closed: cancel, success or an outside tap.
        cashPledgePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//弹出窗口时背景为0.5，关闭时背景为1（不透明）
            }
        });
    }

    /**
     * 设置背景色透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND on each call;
        // passing 1f makes the window fully opaque again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
