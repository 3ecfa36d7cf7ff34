/*
 * Lets the user top up the wallet balance through one of two payment channels chosen by tab:
 * Alipay (type "1") or WeChat Pay (type "2"). The recharge button checks the typed amount. For
 * Alipay it then gets a signed order string from the server, runs the Alipay SDK on a pool thread,
 * and back on the UI thread passes the outcome to postStatusByAliPay, which reports to the server
 * only on success. For WeChat it fetches pay parameters and sends a PayReq through the WeChat SDK,
 * and the outcome arrives later as a local broadcast handled by the inner receiver. The receiver
 * is registered in onCreate and removed in onDestroy, and both channels end in the same success or
 * failure dialogs.
 */
package com.cn.evneren.fragment.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.cn.evneren.R;
import com.cn.evneren.entity.AliPayDataRequest;
import com.cn.evneren.entity.AliSignRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.WeChatPayRequest;
import com.cn.evneren.util.DefaultThreadPool;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.EditTextInputFilter;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.PayResult;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class WalletRechargeFragment extends Fragment implements View.OnClickListener {
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.wallet_recharge_tab_layout)
    private TabLayout walletRechargeTabLayout;
    @JFindView(R.id.wallet_recharge_sum)
    private EditText walletRechargeSum;
    @JFindViewOnClick(R.id.wallet_recharge_btn)
    private TextView walletRechargeBtn;

    /**
     * Tab labels; the tab at index i sets type to i + 1, so this order decides that the first
     * label means "1" (Alipay) and the second "2" (WeChat).
     */
    private String[] data = {"从支付宝充值", "从微信充值"};
    /**
     * Starts as "1" so Alipay is used before any tab-selected event fires.
     */
    private String type = "1";
    private String sessionId;
    private String soleId;
    private String uid;
    private View rootView;
    private IWXAPI weChatApi;
    private PayReq weChatRequest;
    /**
     * Alipay trade number from the latest successful payment, sent as the transaction parameter;
     * empty until a payment succeeds.
     */
    private String tradeNo = "";
    /**
     * Generated fresh for each Alipay attempt and reused in the status report, tying that report
     * to the order request.
     */
    private String orderId;
    /**
     * Created with the fragment, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private WeChatBroadcastReceiver weChatBroadcastReceiver = new WeChatBroadcastReceiver();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is cached, so binding and title setup run only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallet_recharge_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("余额充值");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity())
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        uid = sharedPreferences.getString("uid", "");

        // The cached root view keeps its tabs and listener across view recreations, so tabs are
        // added only when there are none; adding them again would duplicate both.
        if (walletRechargeTabLayout.getTabCount() == 0) {
            initTabLayout();
        }
        // Input passes through the project's EditTextInputFilter and is capped at 8 characters.
        walletRechargeSum.setFilters(new InputFilter[]{new EditTextInputFilter(), new InputFilter.LengthFilter(8)});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WE_CHAT_PAY_SUCCESS");
        intentFilter.addAction("WE_CHAT_PAY_FAILURE");
        // Lives from onCreate to onDestroy rather than with the view, so WeChat results are still
        // caught while the view is gone; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
        // this app.
        ContextCompat.registerReceiver(Objects.requireNonNull(requireActivity()), weChatBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Objects.requireNonNull(requireActivity()).unregisterReceiver(weChatBroadcastReceiver);
    }


    private void initTabLayout() {
        for (String datum : data) {
            walletRechargeTabLayout.addTab(walletRechargeTabLayout.newTab().setText(datum));
        }
        walletRechargeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getSelectedTabPosition is zero-based, so position 0 gives type "1" and position
                // 1 gives "2".
                int position = tab.parent.getSelectedTabPosition() + 1;
                type = String.valueOf(position);
                // The selected tab gets a centered yellow custom TextView; onTabUnselected clears
                // it so the tab returns to its default look.
                TextView tabTextView = new TextView(getActivity());
                float sp = 16;
                // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so result is
                // 16 and the text is set to 16sp.
                float result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sp, getResources()
                        .getDisplayMetrics());
                tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, result);
                tabTextView.setTextColor(getResources().getColor(R.color.yellow));
                tabTextView.setText(tab.getText());
                tab.setCustomView(tabTextView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_top_bar_back) {
            Objects.requireNonNull(requireActivity()).onBackPressed();
        } else if (id == R.id.wallet_recharge_btn) {
            String trim = walletRechargeSum.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtil.showShortToast("请输入充值的金额");
            } else {
                // Amounts that start with a dot or equal 0, 0., 0.0 or 0.00 end the click with no
                // message. substring(0, 1) cannot throw here because empty input was handled
                // above.
                if (TextUtils.equals(".", trim.substring(0, 1))
                        | TextUtils.equals("0", trim)
                        | TextUtils.equals("0.", trim)
                        | TextUtils.equals("0.0", trim)
                        | TextUtils.equals("0.00", trim)) {
                    return;
                }

                if (TextUtils.equals("1", type)) {
                    // A random UUID with the dashes removed gives a 32-character hex order id,
                    // kept in the field for the later status report.
                    orderId = UUID.randomUUID().toString().replace("-", "");
                    HttpRequestManager manager = HttpRequestManager.getInstance(getActivity());
                    manager.PostWithJson("/alipay/order?money=" + trim + "&orderId=" + orderId,
                            null, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(@NotNull Object o) {
                            AliSignRequest request = Gsons.getInstance().fromJson(o.toString(), AliSignRequest.class);
                            if (request.getSuccess()) {
                                // payV2 blocks until the Alipay flow returns, so it runs on a pool
                                // thread and only the result handling goes back to the UI thread.
                                DefaultThreadPool.getInstance().execute(() -> {
                                    PayTask payTask = new PayTask(getActivity());
                                    Map<String, String> result = payTask.payV2(request.getResult(), true);
                                    PayResult payResult = new PayResult(result);
                                    // The raw result is parsed on the pool thread so that the
                                    // trade number is ready before switching back.
                                    AliPayDataRequest aliPayDataRequest = Gsons.getInstance()
                                            .fromJson(payResult.getResult(),
                                                    AliPayDataRequest.class);
                                    Objects.requireNonNull(requireActivity())
                                            .runOnUiThread(() -> {
                                                // Only status "9000" takes the success path, which
                                                // stores the trade number and reports "1"; any other
                                                // status reports "0".
                                                if (TextUtils.equals("9000", payResult.getResultStatus())) {
                                                    tradeNo = aliPayDataRequest.getAlipay_trade_app_pay_response()
                                                            .getTrade_no();
                                                    postStatusByAliPay("1", trim);
                                                } else {
                                                    postStatusByAliPay("0", trim);
                                                }
                                            });
                                });
                            } else {
                                // On an unsuccessful response the body is parsed a second time, as
                                // BaseRequest, to show the server message.
                                ToastUtil.showShortToast(Gsons.getInstance().fromJson(o.toString(), BaseRequest.class).getMessage());
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                } else if (TextUtils.equals("2", type)) {
                    HttpRequestManager manager = HttpRequestManager.getInstance(getActivity());
                    manager.PostWithJson("/weixin/getWalletInfo?userId=" + uid + "&money=" + trim,
                            null, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(@NotNull Object o) {
                            WeChatPayRequest weChatPayRequest = Gsons.getInstance()
                                    .fromJson(o.toString(), WeChatPayRequest.class);
                            if (weChatPayRequest.isSuccess()) {
                                WeChatPayRequest.WeChatPayResult result = weChatPayRequest.getResult();
                                // The API is created and registered with the server-supplied app
                                // id on every attempt. The outcome does not return to this
                                // callback; it comes through WeChatBroadcastReceiver.
                                weChatApi = WXAPIFactory.createWXAPI(getActivity(), null);
                                weChatApi.registerApp(result.getAppid());
                                weChatRequest = new PayReq();
                                // Every PayReq field is copied directly from the server result.
                                weChatRequest.appId = result.getAppid();
                                weChatRequest.partnerId = result.getPartnerid();
                                weChatRequest.prepayId = result.getPrepayid();
                                weChatRequest.packageValue = result.getPackageX();
                                weChatRequest.nonceStr = result.getNoncestr();
                                weChatRequest.timeStamp = result.getTimestamp();
                                weChatRequest.sign = result.getSign();
                                weChatApi.sendReq(weChatRequest);
                            } else {
                                ToastUtil.showShortToast(weChatPayRequest.getMessage());
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Status "0" only shows the failure dialog and does not contact the server. Status "1" reports
     * the recharge using the orderId and tradeNo fields, which the Alipay path sets just before
     * calling. Any other status does nothing.
     */
    private void postStatusByAliPay(String status, String money) {
        if (TextUtils.equals("0", status)) {
            showFailureDialog();
        } else if (TextUtils.equals("1", status)) {
            HttpRequestManager manager = HttpRequestManager.getInstance(getActivity());
            manager.PostWithJson("/Wallet/recharge/forMy?jsessionid=" + sessionId
                            + "&soleId=" + soleId
                            + "&orderId=" + orderId
                            + "&money=" + money
                            + "&status=" + status
                            + "&transaction=" + tradeNo,
                    null, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(@NotNull Object o) {
                            BaseRequest baseRequest = Gsons.getInstance().fromJson(o.toString(), BaseRequest.class);
                            if (baseRequest.isSuccess()) {
                                showSuccessDialog();
                            } else {
                                ToastUtil.showShortToast(baseRequest.getMessage());
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
        }
    }

    /**
     * The single button closes the dialog and leaves the screen through onBackPressed.
     */
    private void showSuccessDialog() {
        DialogByOneButton dialog = new DialogByOneButton(getActivity(),
                "提示",
                "充值成功",
                "确定");
        dialog.show();
        dialog.setClickListener(() -> {
            dialog.dismiss();
            Objects.requireNonNull(requireActivity()).onBackPressed();
        });
    }

    /**
     * The negative button abandons the recharge and leaves the screen; the positive one only
     * closes the dialog, so the typed amount stays for another try.
     */
    private void showFailureDialog() {
        DialogByTwoButton dialog = new DialogByTwoButton(getActivity(),
                "提示",
                "充值失败，是否继续充值",
                "取消充值",
                "继续充值");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
                Objects.requireNonNull(requireActivity()).onBackPressed();
            }

            @Override
            public void doPositive() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the two actions registered in onCreate to the success and failure dialogs; other
     * actions are ignored, and a null action throws from requireNonNull.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getAction())) {
                case "WE_CHAT_PAY_SUCCESS":
                    showSuccessDialog();
                    break;
                case "WE_CHAT_PAY_FAILURE":
                    showFailureDialog();
                    break;
            }
        }
    }


}
