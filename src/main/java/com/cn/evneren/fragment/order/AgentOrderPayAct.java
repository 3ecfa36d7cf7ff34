/*
 * Lets the user pay for an agent order with WeChat Pay or Alipay and reports the outcome to the
 * calling screen. The amount and ids arrive as intent extras in onCreate. onClick records the
 * chosen method in payWay and, on submit, asks the server for payment parameters before handing
 * them to the matching SDK. WeChat outcomes arrive later through a broadcast receiver that is
 * registered in onCreate and removed in onDestroy. The Alipay outcome is read on a pool thread and
 * then posted to the server by postStatusByAliPay. Both paths end in a popup and set isPay, which
 * decides what the back control returns through setResult.
 */
package com.cn.evneren.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.cn.evneren.entity.WeChatPayRequest;
import com.cn.evneren.util.DefaultThreadPool;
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

public class AgentOrderPayAct extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launching intent's extras in onCreate. demandId keys the WeChat order request
     * and the Alipay status report; orderId and orderMoney go into the Alipay order request.
     */
    private String demandId;
    private String orderId;
    private String orderMoney;
    /**
     * Selected payment method: empty until the user taps an option, "1" after the WeChat icon, "2"
     * after the Alipay icon. Submit refuses to go on while it is empty.
     */
    private String payWay = "";

    /**
     * Alipay trade number, sent as the transaction parameter by postStatusByAliPay. It is only
     * assigned on the 9000 branch, so a failure report sends whatever it held before, which is
     * empty at first.
     */
    private String tradeNo = "";

    @JFindView(R.id.agent_order_pay_money)
    private TextView agentOrderPayMoney;
    /**
     * Fields marked JFindViewOnClick are looked up by Jet.bind, and their ids are the cases
     * handled in onClick.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    private RelativeLayout payBack;
    @JFindViewOnClick(R.id.agent_order_pay_way_we_chat_iv)
    private ImageView payWayWeChatIv;
    @JFindViewOnClick(R.id.agent_order_pay_way_ali_iv)
    private ImageView payWayAliIv;
    @JFindViewOnClick(R.id.agent_order_pay_way_btn)
    private TextView agentOrderPaySubmit;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    /**
     * Created only when the WeChat order request succeeds; weChatRequest holds the last request
     * sent.
     */
    private IWXAPI weChatApi;
    private PayReq weChatRequest;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final WeChatBroadcastReceiver weChatBroadcastReceiver = new WeChatBroadcastReceiver();

    /**
     * A new window is built on each show call. While either one is showing, dispatchTouchEvent
     * drops touches meant for the activity.
     */
    private PopupWindow paySuccessPW;
    private PopupWindow payFailurePW;

    private DialogByTwoButton dialog2;

    /**
     * True after a WeChat success broadcast or an Alipay 9000 result, and false after the matching
     * failures. When it is true, the back control returns "success" without asking; otherwise it
     * shows a confirmation dialog.
     */
    private boolean isPay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_order_pay_layout);
        // Jet.bind must run after setContentView so the annotated fields resolve against this
        // layout's views.
        Jet.bind(this);

        baseTopBarTv.setText("支付");

        Intent intent = getIntent();
        demandId = intent.getStringExtra("agent_demand_id");
        orderId = intent.getStringExtra("agent_order_id");
        // The amount is shown as received and sent unchanged as the money parameter of the Alipay
        // order; it is not parsed or formatted here.
        orderMoney = intent.getStringExtra("agent_order_discount");

        agentOrderPayMoney.setText(orderMoney + "  ");

        // Only these two actions reach the receiver. With RECEIVER_NOT_EXPORTED, broadcasts from
        // other apps are not delivered, so the WeChat result must be broadcast from inside this
        // app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WE_CHAT_PAY_SUCCESS");
        intentFilter.addAction("WE_CHAT_PAY_FAILURE");
        ContextCompat.registerReceiver(this,
                                       weChatBroadcastReceiver,
                                       intentFilter,
                                       ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it no longer holds this activity after
        // destruction.
        unregisterReceiver(weChatBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                // Before a confirmed payment, leaving needs confirmation. Both exits use
                // RESULT_OK, so the caller must read the ORDER_STATUS extra to tell "failure" from
                // "success".
                if (!isPay) {
                    dialog2 = new DialogByTwoButton(this,
                                                    "提示",
                                                    "您还未完成支付，如取消则该经纪人无法完成您委托的订单需求",
                                                    "再想想",
                                                    "确定");
                    dialog2.show();

                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            // Negative only closes the dialog and keeps the user on the payment
                            // screen.
                            dialog2.dismiss();
                        }

                        @Override
                        public void doPositive() {
                            // The dialog is dismissed before finish so its window is not left
                            // attached to a finishing activity.
                            dialog2.dismiss();

                            Intent intent = new Intent();
                            intent.putExtra("ORDER_STATUS", "failure");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ORDER_STATUS", "success");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.agent_order_pay_way_we_chat_iv:
                // The two icons act as a radio pair: selecting one shows the other as unselected.
                payWayWeChatIv.setImageResource(R.mipmap.click);
                payWayAliIv.setImageResource(R.mipmap.un_click);
                payWay = "1";
                break;
            case R.id.agent_order_pay_way_ali_iv:
                payWayWeChatIv.setImageResource(R.mipmap.un_click);
                payWayAliIv.setImageResource(R.mipmap.click);
                payWay = "2";
                break;
            case R.id.agent_order_pay_way_btn:
                // payWay starts as an empty string and is never set to null, so the empty check
                // alone means no method is chosen yet.
                if (TextUtils.equals("", payWay)) {
                    ToastUtil.showShortToast("请选择支付方式");
                } else {
                    if (TextUtils.equals("1", payWay)) {
                        // WeChat path: the server builds the prepay order from demandId alone,
                        // with a null JSON body. The response must carry the signed fields that
                        // PayReq needs.
                        HttpRequestManager.getInstance(this).PostWithJson("/weixin/getOrderInfo?id=" + demandId,
                                                                          null,
                                                                          new HttpRequestCallBack<Object>() {
                                                                              @Override
                                                                              public void onRequestSuccess(Object data) {
                                                                                  // data.toString() is parsed by Gson, so the callback
                                                                                  // payload must turn back into the JSON shape of
                                                                                  // WeChatPayRequest.
                                                                                  WeChatPayRequest payRequest = Gsons.getInstance()
                                                                                                                     .fromJson(data.toString(),
                                                                                                                               WeChatPayRequest.class);
                                                                                  if (payRequest.isSuccess()) {
                                                                                      WeChatPayRequest.WeChatPayResult result = payRequest.getResult();

                                                                                      // createWXAPI gets a null app id, and registerApp
                                                                                      // supplies the id from the server response, so the
                                                                                      // app id comes only from the server.
                                                                                      weChatApi = WXAPIFactory.createWXAPI(
                                                                                              AgentOrderPayAct.this,
                                                                                              null);
                                                                                      weChatApi.registerApp(result.getAppid());

                                                                                      // Each PayReq field is copied unchanged from the
                                                                                      // server result. The server-computed sign covers
                                                                                      // these values, so they must match it exactly.
                                                                                      weChatRequest = new PayReq();
                                                                                      weChatRequest.appId = result.getAppid();
                                                                                      weChatRequest.partnerId = result.getPartnerid();
                                                                                      weChatRequest.prepayId = result.getPrepayid();
                                                                                      weChatRequest.packageValue = result.getPackageX();
                                                                                      weChatRequest.nonceStr = result.getNoncestr();
                                                                                      weChatRequest.timeStamp = result.getTimestamp();
                                                                                      weChatRequest.sign = result.getSign();

                                                                                      // sendReq only hands off to WeChat. The outcome
                                                                                      // reaches this screen later through the
                                                                                      // WE_CHAT_PAY_SUCCESS or WE_CHAT_PAY_FAILURE
                                                                                      // broadcast.
                                                                                      weChatApi.sendReq(weChatRequest);
                                                                                  } else {
                                                                                      // A refusal from the server shows the server's
                                                                                      // message, while a transport failure below shows a
                                                                                      // fixed network message instead.
                                                                                      ToastUtil.showShortToast(payRequest.getMessage());
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void onRequestFailed(String errorMessage) {
                                                                                  ToastUtil.showShortToast(
                                                                                          "当前网络不可用，请检查你的网络设置后重新发起支付");
                                                                              }
                                                                          });
                    } else if (TextUtils.equals("2", payWay)) {
                        // Alipay path: unlike WeChat, the order request carries the amount and
                        // orderId. The response result is the signed order string that is passed
                        // straight to payV2.
                        HttpRequestManager.getInstance(this).PostWithJson("/alipay/order?money=" +
                                                                                  orderMoney +
                                                                                  "&orderId=" +
                                                                                  orderId,
                                                                          null,
                                                                          new HttpRequestCallBack<Object>() {
                                                                              @Override
                                                                              public void onRequestSuccess(Object data) {
                                                                                  AliSignRequest signRequest = Gsons.getInstance()
                                                                                                                    .fromJson(
                                                                                                                            data.toString(),
                                                                                                                            AliSignRequest.class);
                                                                                  if (signRequest.getSuccess()) {
                                                                                      // payV2 blocks until the user leaves the Alipay
                                                                                      // flow, so it runs on a pool thread. All UI work
                                                                                      // after it is posted back with runOnUiThread.
                                                                                      DefaultThreadPool.getInstance()
                                                                                                       .execute(() -> {
                                                                                                           // 调用支付接口
                                                                                                           PayTask alipay = new PayTask(
                                                                                                                   AgentOrderPayAct.this);

                                                                                                           // The second argument true asks the SDK to show its
                                                                                                           // own loading indicator while it works.
                                                                                                           Map<String, String> rawResult = alipay.payV2(
                                                                                                                   signRequest.getResult(),
                                                                                                                   true);

                                                                                                           PayResult payResult = new PayResult(
                                                                                                                   rawResult);

                                                                                                           // The result JSON is parsed before the status check,
                                                                                                           // but only the 9000 branch reads the trade number
                                                                                                           // from it.
                                                                                                           AliPayDataRequest aliPayDataRequest = Gsons.getInstance()
                                                                                                                                                      .fromJson(
                                                                                                                                                              payResult.getResult(),
                                                                                                                                                              AliPayDataRequest.class);

                                                                                                           runOnUiThread(
                                                                                                                   () -> {
                                                                                                                       // The code treats resultStatus "9000" as paid: it
                                                                                                                       // stores the trade number, reports state "5" and
                                                                                                                       // sets isPay. Every other status reports "6" and
                                                                                                                       // clears isPay, so cancel and failure take the same
                                                                                                                       // branch. isPay changes at once, whatever the status
                                                                                                                       // report returns.
                                                                                                                       if (TextUtils.equals(
                                                                                                                               "9000",
                                                                                                                               payResult.getResultStatus())) {
                                                                                                                           // tradeNo must be set before postStatusByAliPay,
                                                                                                                           // which reads it when building the URL.
                                                                                                                           tradeNo = aliPayDataRequest.getAlipay_trade_app_pay_response()
                                                                                                                                                      .getTrade_no();
                                                                                                                           postStatusByAliPay(
                                                                                                                                   "5");
                                                                                                                           isPay = true;
                                                                                                                       } else {
                                                                                                                           postStatusByAliPay(
                                                                                                                                   "6");
                                                                                                                           isPay = false;
                                                                                                                       }
                                                                                                                   });
                                                                                                       });
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void onRequestFailed(String errorMessage) {
                                                                                  // The raw error message is shown here, unlike the
                                                                                  // fixed network text on the WeChat path.
                                                                                  ToastUtil.showShortToast(
                                                                                          errorMessage);
                                                                              }
                                                                          });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports an Alipay outcome for demandId to the server with the given state and the current
     * tradeNo. It then picks a popup from the pair of the state it sent and the code that came
     * back.
     */
    private void postStatusByAliPay(final String status) {
        HttpRequestManager.getInstance(this).Get("/alipay/saveHouseOrderAlipay?id=" +
                                                         demandId +
                                                         "&state=" +
                                                         status +
                                                         "&transaction=" +
                                                         tradeNo,
                                                 new HttpRequestCallBack<Object>() {
                                                     @Override
                                                     public void onRequestSuccess(Object data) {
                                                         AliPayRequest aliPayRequest = Gsons.getInstance()
                                                                                            .fromJson(data.toString(),
                                                                                                      AliPayRequest.class);
                                                         if (aliPayRequest.isSuccess()) {
                                                             AliPayRequest.AliPayResult result = aliPayRequest.getResult();
                                                             // A popup needs both values to agree: state "5" with
                                                             // code "1" shows success, and state "6" with code
                                                             // "0" shows failure. Any other pairing, or an
                                                             // unsuccessful response, shows nothing.
                                                             if (TextUtils.equals("5",
                                                                                  status) &&
                                                                     TextUtils.equals("1",
                                                                                      result.getCode())) {
                                                                 showPaySuccessPW();
                                                             } else if (TextUtils.equals(
                                                                     "6",
                                                                     status) &&
                                                                     TextUtils.equals("0",
                                                                                      result.getCode())) {
                                                                 showPayFailurePW();
                                                             }
                                                         }
                                                     }

                                                     @Override
                                                     public void onRequestFailed(String errorMessage) {
                                                         // Only network failures reach the user here. isPay
                                                         // was already set by the caller before this request,
                                                         // and nothing here changes it.
                                                         ToastUtil.showShortToast(
                                                                 "当前网络不可用，请检查你的网络设置后重新发起支付");
                                                     }
                                                 });
    }

    /**
     * An inner, non-static class, so it can show the popups and set isPay on the enclosing
     * activity. onReceive runs on the main thread, as it does by default for receivers registered
     * this way.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws on an intent without an action. The filter only admits the two
            // named actions, so every delivered intent has one.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "WE_CHAT_PAY_SUCCESS":
                    // Unlike the Alipay path, the WeChat outcome is not reported to the server
                    // from here; only the popup and isPay change.
                    showPaySuccessPW();
                    isPay = true;
                    break;
                case "WE_CHAT_PAY_FAILURE":
                    showPayFailurePW();
                    isPay = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a centered, non-focusable success popup 80% of the screen wide. Its button closes the
     * popup and finishes the activity with ORDER_STATUS "success".
     */
    private void showPaySuccessPW() {
        View payView = View.inflate(this, R.layout.pw_pay_success_layout, null);
        // Integer division runs first. A 1080-pixel screen gives 1080 / 10 = 108, times 8 = 864,
        // and a 1085-pixel screen gives the same 864.
        int width = ScreenUtils.getScreenWidth(this) / 10 * 8;
        paySuccessPW = new PopupWindow(payView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // backgroundAlpha is called with 0.2 here and with 1 in the dismiss listener, so each
        // dismissal restores the value.
        FunctionByPersonal.backgroundAlpha(this, 0.2f);
        TextView paySel = payView.findViewById(R.id.pay_success_btn);
        paySel.setOnClickListener(view -> {
            paySuccessPW.dismiss();
            Intent intent = new Intent();
            intent.putExtra("ORDER_STATUS", "success");
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        paySuccessPW.setOutsideTouchable(false);
        paySuccessPW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        paySuccessPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Gravity.CENTER with zero offsets places the popup in the middle of the screen.
        paySuccessPW.showAtLocation(payView, Gravity.CENTER, 0, 0);
        // The dismiss listener is set after showing. It still fires, because dismissal only
        // happens later, from the button.
        paySuccessPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(AgentOrderPayAct.this, 1f));
    }

    /**
     * Built the same way as the success popup, but its button only dismisses it. The user stays on
     * this screen to pick a method and submit again.
     */
    private void showPayFailurePW() {
        View payView = View.inflate(this, R.layout.pw_pay_failure_layout, null);
        int width = ScreenUtils.getScreenWidth(this) / 10 * 8;
        payFailurePW = new PopupWindow(payView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.2f);
        TextView paySel = payView.findViewById(R.id.pay_failure_btn);
        paySel.setOnClickListener(view -> payFailurePW.dismiss());
        payFailurePW.setOutsideTouchable(false);
        payFailurePW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        payFailurePW.setAnimationStyle(android.R.style.Animation_InputMethod);
        payFailurePW.showAtLocation(payView, Gravity.CENTER, 0, 0);
        payFailurePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(AgentOrderPayAct.this, 1f));
    }

    /**
     * Returning false drops the event before any view of this activity sees it. The popup has its
     * own window, so its button still receives touches. Once neither popup exists or is showing,
     * touches pass through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // 屏蔽用户在PopupWindow展示时触摸外部区域不消失功能
        if (paySuccessPW != null && paySuccessPW.isShowing()) {
            return false;
        }
        if (payFailurePW != null && payFailurePW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
