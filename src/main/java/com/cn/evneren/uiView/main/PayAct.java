/*
 * Runs the deposit payment screen for a viewing appointment. The user picks WeChat Pay or Alipay,
 * the server is asked for signed payment parameters, and the matching payment SDK is launched.
 * Alipay results return on a pool thread and are reported to the server through
 * postStatusByAliPay. WeChat results arrive as in-app broadcasts to the inner receiver. Both paths
 * then either ask the server to return the deposit first (when is_from is "2") or go straight to
 * the success or failure popup. The isPay flag, set by these results, decides whether backing out
 * returns "success" at once or asks for confirmation and returns "failure".
 */
package com.cn.evneren.uiView.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AliPayDataRequest;
import com.cn.evneren.entity.AliPayRequest;
import com.cn.evneren.entity.AliSignRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.GetAliPayRequest;
import com.cn.evneren.entity.WeChatPayRequest;
import com.cn.evneren.util.DefaultThreadPool;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.PayResult;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Objects;

public class PayAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private RelativeLayout payBack;
    @JFindViewOnClick(R.id.pay_way_btn)
    private TextView payWayBtn;
    @JFindViewOnClick(R.id.pay_way_we_chat_iv)
    private ImageView payWayWeChatIv;
    @JFindViewOnClick(R.id.pay_way_ali_iv)
    private ImageView payWayAliIv;
    @JFindViewOnClick(R.id.margin_description_tv)
    private TextView marginDescriptionTv;
    private DialogByOneButton dialog;
    /**
     * Stays empty until a method icon is tapped, and the pay button refuses to proceed while it is
     * empty.
     */
    private String payWay = "";//1 微信  2 支付宝
    private IWXAPI weChatApi;
    private PayReq weChatRequest;
    /**
     * Created with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private WeChatBroadcastReceiver weChatBroadcastReceiver = new WeChatBroadcastReceiver();
    /**
     * The order id, time and amount come from the launching intent; id and amount are concatenated
     * directly into the query strings of the payment and status requests.
     */
    private String orderId;
    private String orderTime;
    private String orderMoney;
    /**
     * Replaced in onCreate by the is_from extra; the value "2" sends a successful payment through
     * countDownTime before the success popup, and the value is also passed to the server as
     * isFrom.
     */
    private String isFrom = "";
    /**
     * Filled only when Alipay reports status 9000, so a failure report sends an empty transaction
     * value.
     */
    private String tradeNo = "";
    /**
     * Set by the Alipay result and by the WeChat broadcasts; the back button reads it to choose
     * between a confirmation dialog and an immediate "success" result.
     */
    private boolean isPay = false;
    private DialogByTwoButton dialog2;
    private PopupWindow payFailurePW;
    private PopupWindow paySuccessPW;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout);
        Jet.bind(this);
        baseTopBarTv.setText("支付");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        orderTime = intent.getStringExtra("order_time");
        orderMoney = intent.getStringExtra("order_money");
        isFrom = intent.getStringExtra("is_from");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WE_CHAT_PAY_SUCCESS");
        intentFilter.addAction("WE_CHAT_PAY_FAILURE");
        // Not exported, so the receiver gets the two pay actions only from broadcasts sent inside
        // this app.
        ContextCompat.registerReceiver(this, weChatBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(weChatBroadcastReceiver);
    }

    private void getAliPayData() {
        HttpRequestManager.getInstance(PayAct.this).PostWithJson("/alipay/getInfo", null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                GetAliPayRequest getAliPayRequest = Gsons.getInstance().fromJson(result.toString(), GetAliPayRequest.class);
                if (getAliPayRequest.isSuccess()) {
                    getAliPayRequest.getResult();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    /**
     * Handles the four views that Jet binds for clicks: back, the two method icons, the pay button
     * and the deposit description text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                // Before a payment has succeeded, leaving needs confirmation; confirming still
                // returns RESULT_OK, so the caller must read ORDER_STATUS ("failure") to learn the
                // outcome.
                if (!isPay) {
                    dialog2 = new DialogByTwoButton(this, "提示", "您还未完成支付，如取消则无法完成当前预约看房", "取消", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doPositive() {
                            dialog2.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("ORDER_ID", orderId);
                            intent.putExtra("ORDER_STATUS", "failure");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }
                    });
                } else {
                    // After a successful payment, back returns "success" without asking.
                    Intent intent = new Intent();
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("ORDER_STATUS", "success");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.pay_way_we_chat_iv:
                // The two icons act as a radio pair: selecting one resets the other's image, and
                // payWay records the choice.
                payWayWeChatIv.setImageResource(R.mipmap.click);
                payWayAliIv.setImageResource(R.mipmap.un_click);
                payWay = "1";
                break;
            case R.id.pay_way_ali_iv:
                payWayWeChatIv.setImageResource(R.mipmap.un_click);
                payWayAliIv.setImageResource(R.mipmap.click);
                payWay = "2";
                break;
            case R.id.pay_way_btn:
                if (TextUtils.equals("", payWay)) {
                    ToastUtil.showShortToast("请选择支付方式");
                    return;
                }
                if (TextUtils.equals("1", payWay)) {
                    // The server returns parameters it has already signed; the client only copies
                    // them into a PayReq and hands it to the WeChat app. The payment outcome does
                    // not come back in this callback but later as a broadcast to
                    // WeChatBroadcastReceiver.
                    HttpRequestManager.getInstance(PayAct.this).PostWithJson("/weixin/getInfo?orderId=" + orderId, null, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            WeChatPayRequest weChatPayRequest = Gsons.getInstance().fromJson(result.toString(), WeChatPayRequest.class);
                            if (weChatPayRequest.isSuccess()) {
                                final WeChatPayRequest.WeChatPayResult weChatPayResult = weChatPayRequest.getResult();
                                // A new API object is created for each payment and registered with
                                // the app id from the server, which has to happen before sendReq.
                                weChatApi = WXAPIFactory.createWXAPI(PayAct.this, null);
                                weChatApi.registerApp(weChatPayResult.getAppid());

                                weChatRequest = new PayReq();
                                weChatRequest.appId = weChatPayResult.getAppid();
                                weChatRequest.partnerId = weChatPayResult.getPartnerid();
                                weChatRequest.prepayId = weChatPayResult.getPrepayid();
                                // Fixed package value the WeChat SDK expects for app payments; the
                                // other fields must match exactly what the server signed.
                                weChatRequest.packageValue = "Sign=WXPay";
                                weChatRequest.nonceStr = weChatPayResult.getNoncestr();
                                weChatRequest.timeStamp = weChatPayResult.getTimestamp();
                                weChatRequest.sign = weChatPayResult.getSign();
                                weChatApi.sendReq(weChatRequest);
                            } else {
                                ToastUtil.showShortToast(weChatPayRequest.getMessage());
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置后重新发起支付");
                        }
                    });
                } else if (TextUtils.equals("2", payWay)) {
                    // The server returns a signed order string. payV2 blocks until the user
                    // finishes in Alipay, so it runs on the thread pool and the result is handed
                    // back to the main thread.
                    HttpRequestManager.getInstance(PayAct.this).PostWithJson("/alipay/order?money=" + orderMoney + "&orderId=" + orderId, null, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            AliSignRequest aliSignRequest = Gsons.getInstance().fromJson(result.toString(), AliSignRequest.class);
                            if (aliSignRequest.getSuccess()) {
                                DefaultThreadPool.getInstance().execute(() -> {
                                    PayTask alipay = new PayTask(PayAct.this);
                                    // The second argument asks the SDK to show its loading
                                    // indicator while the payment starts.
                                    Map<String, String> payMap = alipay.payV2(aliSignRequest.getResult(), true);
                                    PayResult payResult = new PayResult(payMap);
                                    // The result string is parsed as JSON only to read the trade
                                    // number used below.
                                    AliPayDataRequest dataRequest = Gsons.getInstance().fromJson(payResult.getResult(), AliPayDataRequest.class);
                                    runOnUiThread(() -> {
                                        // 9000 is Alipay's success code: only then is tradeNo
                                        // filled and state "3" reported. Any other code, such as a
                                        // cancel, reports "4", and the failure popup follows once
                                        // the server accepts the report.
                                        if (TextUtils.equals("9000", payResult.getResultStatus())) {
                                            tradeNo = dataRequest.getAlipay_trade_app_pay_response().getTrade_no();
                                            postStatusByAliPay("3");
                                            isPay = true;
                                        } else {
                                            postStatusByAliPay("4");
                                            isPay = false;
                                        }
                                    });
                                });
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
                break;
            case R.id.margin_description_tv:
                dialog = new DialogByOneButton(this, "保证金说明", "预约保证金旨在双方都同意的情况下，暂时保存在我司平台上！双方在约定的时间内到达约定看房的地点后，通过输入对方的退款码就可发起退款。", "确定");
                dialog.show();
                dialog.setClickListener(() -> dialog.dismiss());
                break;
        }
    }

    /**
     * Saves the Alipay outcome on the server with the order, state, amount, trade number and
     * origin. A popup appears only if the server reports success, so a rejected save shows neither
     * popup. State "3" is sent after a 9000 result and leads to success handling; "4" leads to the
     * failure popup.
     */
    private void postStatusByAliPay(final String status) {
        HttpRequestManager.getInstance(PayAct.this).Get("/alipay/saveHouseAppointmentAlipay?orderId="
                + orderId + "&state=" + status + "&money=" + orderMoney + "&transaction=" + tradeNo + "&isFrom=" + isFrom, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                AliPayRequest aliPayRequest = Gsons.getInstance().fromJson(result.toString(), AliPayRequest.class);
                if (aliPayRequest.isSuccess()) {
                    if (TextUtils.equals("3", status)) {
                        // Same origin rule as the WeChat receiver: origin "2" asks for the deposit
                        // return before the success popup.
                        if (TextUtils.equals("2", isFrom)) {
                            countDownTime();
                        } else {
                            showPaySuccessPW();
                        }
                    } else if (TextUtils.equals("4", status)) {
                        showPayFailurePW();
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast("当前网络不可用，请检查你的网络设置后重新发起支付");
            }
        });
    }

    /**
     * Posts the order id to the sendBackDeposit endpoint and shows the success popup only when the
     * server confirms. If the server reports no success, nothing is shown; on a network error only
     * the error text is toasted. In both cases the user stays on this screen with isPay already
     * true.
     */
    private void countDownTime() {
        HttpRequestManager.getInstance(PayAct.this).PostWithJson("/weixin/sendBackDeposit?orderId=" + orderId, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    showPaySuccessPW();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Shows the success popup centred at 80% of the screen width and dims the activity to 0.2
     * alpha until it is dismissed. Its button is the way out, because outside touches are disabled
     * and dispatchTouchEvent drops touches on the activity while it shows. The button closes the
     * screen with a "success" result.
     */
    private void showPaySuccessPW() {
        View paySuccessView = View.inflate(this, R.layout.pw_pay_success_layout, null);
        // Integer tenth of the width, for example 1080 px gives 108, so the popup is 864 px wide.
        int sW = ScreenUtils.getScreenWidth(this) / 10;
        paySuccessPW = new PopupWindow(paySuccessView, 8 * sW, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.2f);
        TextView paySuccessBtn = paySuccessView.findViewById(R.id.pay_success_btn);
        paySuccessBtn.setOnClickListener(v -> {
            paySuccessPW.dismiss();
            Intent intent = new Intent();
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("ORDER_STATUS", "success");
            setResult(RESULT_OK, intent);
            finish();
        });
        paySuccessPW.setOutsideTouchable(false);
        paySuccessPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paySuccessPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        paySuccessPW.showAtLocation(paySuccessView, Gravity.CENTER, 0, 0);
        // Registered after showAtLocation, but the dismiss listener is in place before any
        // dismissal can happen, so the alpha is always restored to 1.
        paySuccessPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(PayAct.this, 1f));
    }


    /**
     * Builds the failure popup the same way, but its button only closes it, so the user stays here
     * and can choose a method and pay again.
     */
    private void showPayFailurePW() {
        View payFailureView = View.inflate(this, R.layout.pw_pay_failure_layout, null);
        int sW = ScreenUtils.getScreenWidth(this) / 10;
        payFailurePW = new PopupWindow(payFailureView, 8 * sW, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.2f);
        TextView payFailureBtn = payFailureView.findViewById(R.id.pay_failure_btn);
        payFailureBtn.setOnClickListener(v -> payFailurePW.dismiss());
        payFailurePW.setOutsideTouchable(false);
        payFailurePW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        payFailurePW.setAnimationStyle(android.R.style.Animation_InputMethod);
        payFailurePW.showAtLocation(payFailureView, Gravity.CENTER, 0, 0);
        payFailurePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(PayAct.this, 1f));
    }

    /**
     * While either popup is showing, every touch on the activity window is dropped, so the screen
     * behind cannot be used. Touches inside the popup go to the popup's own window and still work.
     * Otherwise the result of normal dispatch is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((paySuccessPW == null || !paySuccessPW.isShowing()) && (payFailurePW == null || !payFailurePW.isShowing())) {
            if (super.dispatchTouchEvent(ev)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the two WeChat result broadcasts into the same success or failure handling as the
     * Alipay branch; unlike that branch, it calls no status endpoint.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents that match the registered filter arrive, so the action is one of the
            // two names below.
            String action = Objects.requireNonNull(intent.getAction());
            switch (action) {
                case "WE_CHAT_PAY_SUCCESS":
                    if (TextUtils.equals("2", isFrom)) {
                        countDownTime();
                    } else {
                        showPaySuccessPW();
                    }
                    // Set as soon as success is received, before the deposit request from
                    // countDownTime completes.
                    isPay = true;
                    break;
                case "WE_CHAT_PAY_FAILURE":
                    showPayFailurePW();
                    isPay = false;
                    break;
            }
        }
    }
}
