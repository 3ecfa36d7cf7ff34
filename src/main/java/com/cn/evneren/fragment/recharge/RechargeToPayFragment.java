/*
 * Shows a full-screen dialog that pays for a membership order, identified by month and member, and
 * lets the user apply a red packet that lowers the amount due. onViewCreated reads the session
 * from shared preferences and the order data from the arguments, then loads the wallet balance and
 * the usable red packets. The checkbox listeners and the red packet result listener keep payType
 * and finalPrice consistent with each other. Submitting posts the order: wallet and fully covered
 * orders finish on the server, Alipay runs its SDK on a worker thread, and WeChat hands off to its
 * app and reports back by broadcast. Every success path opens the result dialog, and a
 * fifteen-minute countdown dismisses this dialog when it runs out.
 */
package com.cn.evneren.fragment.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.cn.evneren.R;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.RedPacketRequest;
import com.cn.evneren.entity.WalletRequest;
import com.cn.evneren.entity.WeChatPayRequest;
import com.cn.evneren.util.DefaultThreadPool;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.PayPwdEditText;
import com.cn.evneren.util.PayResult;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * DialogFragment that also acts as the click listener; the three views annotated JFindViewOnClick
 * are the ids handled in onClick.
 */
public class RechargeToPayFragment extends DialogFragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.recharge_to_pay_count_down)
    private TextView rechargeToPayCountDown;
    @JFindView(R.id.recharge_to_pay_wallet)
    private CheckBox rechargeToPayWallet;
    @JFindView(R.id.recharge_to_pay_we_chat)
    private CheckBox rechargeToPayWeChat;
    @JFindView(R.id.recharge_to_pay_ali)
    private CheckBox rechargeToPayAli;
    @JFindViewOnClick(R.id.recharge_to_pay_submit)
    private Button rechargeToPaySubmit;
    @JFindView(R.id.recharge_to_pay_price)
    private TextView rechargeToPayPrice;
    @JFindView(R.id.recharge_to_pay_tv2)
    private TextView rechargeToPayTv2;
    @JFindView(R.id.recharge_to_pay_tv5)
    private TextView rechargeToPayTv5;
    @JFindViewOnClick(R.id.recharge_to_pay_encourage_and_reward)
    private TextView rechargeToPayEncourageAndReward;
    @JFindView(R.id.recharge_to_pay_final_price)
    private TextView rechargeToPayFinalPrice;

    private View rootView;

    /**
     * Whole amount parsed from the "price" argument; it is not changed after onViewCreated and is
     * the base that a red packet is subtracted from.
     */
    private int price;
    private String sessionId;
    private String soleId;
    /**
     * Six-character wallet password captured by showPasswordInput, or empty when fewer characters
     * were typed; it is sent only with payType "3".
     */
    private String pwd;
    /**
     * Null until getWalletData succeeds; onClick reads its pwd to decide between the password
     * prompt and the set-password notice.
     */
    private WalletRequest.WalletResult walletResult;

    /**
     * Balance from the server; it stays 0 when money is null or the request fails, so the wallet
     * checkbox is refused whenever something is due.
     */
    private double wallet;
    /**
     * Amount due after the selected red packet, never below zero; 0 means the packet covers the
     * whole order.
     */
    private int finalPrice;
    /**
     * Payment code sent to the server: "0" none chosen, "1" Alipay, "2" WeChat, "3" wallet, "4"
     * set when a red packet covers the full price.
     */
    private String payType = "0";
    private TimeCount timeCount;
    private String time;
    private String content;
    private String memberId = "";
    private String month = "";

    /**
     * 0 means no red packet selected, in which case redPacketId is left out of the order request.
     */
    private int redPacketId = 0;
    /**
     * Replaced by the server list; while it is empty, tapping the red packet row only shows a
     * toast.
     */
    private List<RedPacketRequest.RedPacketResult> redPacketResults = new ArrayList<>();
    private final WeChatBroadcastReceiver weChatBroadcastReceiver = new WeChatBroadcastReceiver();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        // 1000 * 60 * 15 = 900000 ms, ticking every 1000 ms, so the user has fifteen minutes; it
        // starts with the fragment, before the view exists.
        timeCount = new TimeCount(1000 * 60 * 15, 1000);
        timeCount.start();
        // Registered once, with the dialog, and kept while WeChat is in front, so that its result
        // reaches this dialog once; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WE_CHAT_PAY_SUCCESS");
        intentFilter.addAction("WE_CHAT_PAY_FAILURE");
        ContextCompat.registerReceiver(Objects.requireNonNull(requireContext()), weChatBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once and reused if onCreateView runs again, so the
        // Jet binding is not repeated on the same fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_to_pay, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseTopBarTv.setText("支付订单");
        // soleId and sessionId become query parameters of every request below; a missing entry
        // yields an empty string.
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireContext()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        soleId = sharedPreferences.getString("soleId", "");
        sessionId = sharedPreferences.getString("sessionId", "");

        // requireArguments and requireNonNull throw when any of time, content, month, memberId or
        // price is missing; price must be an integer string, e.g. "30" gives 30 while "30.5"
        // throws NumberFormatException.
        time = Objects.requireNonNull(requireArguments().getString("time"));
        content = Objects.requireNonNull(requireArguments().getString("content"));

        month = Objects.requireNonNull(requireArguments().getString("month"));
        memberId = Objects.requireNonNull(requireArguments().getString("memberId"));

        price = Integer.parseInt(Objects.requireNonNull(requireArguments().getString("price")));
        finalPrice = price;

        // With no red packet yet, both labels show the same amount.
        rechargeToPayFinalPrice.setText(String.valueOf(price));
        rechargeToPayPrice.setText("原价：" + finalPrice + "元");

        initCbListener();
        initResultListener();
        // The two requests run independently; their callbacks fill in the balance label and the
        // red packet count in whatever order they return.
        getWalletData();
        getRedPacketList();
    }

    private void initCbListener() {

        // Checking a method when nothing is due is refused, because a fully covered order needs no
        // payment channel. Otherwise checking one box unchecks the other two, so only one payType
        // is active. Unchecking the active method resets payType to "0".
        rechargeToPayWeChat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (finalPrice == 0) {
                    rechargeToPayWeChat.setChecked(false);
                    ToastUtil.showShortToast("红包已抵扣，请点击确认支付即可");
                } else {
                    // Unchecking the other boxes re-enters their listeners, which may reset
                    // payType to "0"; assigning "2" only afterwards keeps the final value right.
                    rechargeToPayAli.setChecked(false);
                    rechargeToPayWallet.setChecked(false);
                    payType = "2";
                }
                //>>>>>微信支付
            } else if (TextUtils.equals(payType, "2")) {
                payType = "0";
            }
        });
        rechargeToPayAli.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (finalPrice == 0) {
                    rechargeToPayAli.setChecked(false);
                    ToastUtil.showShortToast("红包已抵扣，请点击确认支付即可");

                } else {
                    rechargeToPayWeChat.setChecked(false);
                    rechargeToPayWallet.setChecked(false);
                    payType = "1";
                }
                //>>>>>阿里支付
            } else if (TextUtils.equals(payType, "1")) {
                payType = "0";
            }
        });
        // Same rule as the other two boxes, plus a balance check: with wallet 20.5 and finalPrice
        // 30 the box is refused, with wallet 30.0 it is accepted.
        rechargeToPayWallet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (finalPrice == 0) {
                    rechargeToPayWallet.setChecked(false);
                    ToastUtil.showShortToast("红包已抵扣，请点击确认支付即可");
                } else if (wallet < finalPrice) {
                    ToastUtil.showShortToast("当前余额不足以支付此订单，请先充值");
                    rechargeToPayWallet.setChecked(false);
                } else {
                    rechargeToPayWeChat.setChecked(false);
                    rechargeToPayAli.setChecked(false);
                    payType = "3";
                }
            } else if (TextUtils.equals(payType, "3")) {
                payType = "0";
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                Objects.requireNonNull(getDialog()).dismiss();
                break;
            case R.id.recharge_to_pay_submit:
                // "0" means no method is chosen and no red packet covers the order, so nothing is
                // sent.
                if (TextUtils.equals(payType, "0")) {
                    ToastUtil.showShortToast("请选择支付类型");
                } else if (TextUtils.equals(payType, "3")) {
                    // A wallet password is only asked for when something is due; String.valueOf on
                    // a null pwd yields "null", which leads to the notice asking the user to set
                    // one first.
                    if(finalPrice>0){
                        if (TextUtils.equals("null", String.valueOf(walletResult.getPwd()))) {
                            showDialog();
                        } else {
                            showPasswordInput();
                        }
                    }else {
                        submitToPay();
                    }
                } else {
                    // Covers "1", "2" and "4", which need no password before the order is posted.
                    submitToPay();
                }
                break;
            case R.id.recharge_to_pay_encourage_and_reward:
                if (redPacketResults.isEmpty()) {
                    ToastUtil.showShortToast("暂无可用的红包");
                } else {
                    // The chosen packet comes back through the "select_red_packet" result handled
                    // in initResultListener.
                    RedPacketListFragment redPacketListFragment = new RedPacketListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHide", false);
                    bundle.putSerializable("list", (Serializable) redPacketResults);
                    redPacketListFragment.setArguments(bundle);
                    redPacketListFragment.show(getParentFragmentManager(), "red_packet_list_fragment");
                }
                break;
        }

    }

    private void showPasswordInput() {

        // The entry view is inflated fresh for each prompt, while pwd keeps whatever the last
        // completed entry left in it.
        View view = getLayoutInflater().inflate(R.layout.edit_layout, null);
        final PayPwdEditText ppet = view.findViewById(R.id.ppet_dg1);
        ppet.initStyle(R.drawable.pay_number_bg, 6, 0.33f, R.color.yellow, R.color.yellow, 30);
        ppet.setOnTextFinishListener(str -> {
            // Only a six-character entry is kept; anything shorter clears pwd, so the confirm
            // button below refuses to submit.
            if (str.length() == 6) {
                pwd = str;
            } else {
                pwd = "";
            }
            openOrHideKeyboard(str.length());
        });
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle("请输入钱包余额提现密码")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss())
                .setPositiveButton("确定", null)
                .show();
        // Set on the button itself, so the dialog stays open until a full password was captured;
        // submitToPay reads pwd for the wallet request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShortToast("请输入提现密码");
            } else {
                dialog.dismiss();
                submitToPay();
            }
        });
    }

    @SuppressWarnings("DuplicatedCode")
    private void submitToPay() {
        DialogForLoading.getInstance().show(requireContext());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("month", month);
        jsonObject.addProperty("memberId", memberId);
        // payType is left out when nothing is due, so a fully covered order reaches the server
        // without a payment channel.
        if (finalPrice > 0) {
            jsonObject.addProperty("payType", payType);
        }
        if (redPacketId != 0) {
            jsonObject.addProperty("redPacketId", redPacketId);
        }
        if (TextUtils.equals(payType, "3")) {
            // Only wallet payments carry the password, read from pwd as set by showPasswordInput.
            jsonObject.addProperty("walledPwd", pwd);
        }
        HttpRequestManager.getInstance(requireContext()).PostWithJson("/member/memberOrder?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                // The reply is read according to payType: for Alipay its result is an order string
                // for the SDK, for WeChat it holds the prepay fields, and for "3" and "4" the
                // server has already settled the order.
                switch (payType) {
                    case "1":
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                        if (baseRequest.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            // When nothing is due no SDK is involved and the order is complete.
                            if (finalPrice == 0) {
                                payBySucceed();
                            } else {
                                payByAli(baseRequest.getResult().toString());
                            }
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast(baseRequest.getMessage());
                        }
                        break;
                    case "2":
                        if (finalPrice == 0) {
                            BaseRequest baseRequest2 = Gsons.getInstance().fromJson(result, BaseRequest.class);
                            if (baseRequest2.isSuccess()) {
                                DialogForLoading.getInstance().dismiss();
                                payBySucceed();
                            } else {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(baseRequest2.getMessage());
                            }
                        } else {
                            // WeChat replies are parsed as WeChatPayRequest, so the prepay fields
                            // are read from the typed result.
                            WeChatPayRequest weChatPayRequest = Gsons.getInstance().fromJson(result, WeChatPayRequest.class);
                            DialogForLoading.getInstance().dismiss();
                            if (weChatPayRequest.isSuccess()) {
                                payByWechat(weChatPayRequest.getResult());
                            } else {
                                ToastUtil.showShortToast(weChatPayRequest.getMessage());
                            }
                        }
                        break;
                    case "4":
                    case "3":
                        BaseRequest baseRequest4 = Gsons.getInstance().fromJson(result, BaseRequest.class);
                        if (baseRequest4.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            payBySucceed();
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            ToastUtil.showShortToast(baseRequest4.getMessage());
                        }
                        break;
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
            }
        });
    }

    /**
     * Shown instead of the password prompt when the wallet has no password yet; its single button
     * only dismisses it.
     */
    private void showDialog() {
        DialogByOneButton dialogByOneButton = new DialogByOneButton(requireContext(), "提示", "您还未设置钱包余额的提现密码，请先前往钱包页面设置", "确定");
        dialogByOneButton.show();
        Objects.requireNonNull(dialogByOneButton).setClickListener(dialogByOneButton::dismiss);
    }


    /**
     * Fills PayReq with the app id and signed fields returned by the server and hands it to the
     * WeChat app; the outcome arrives only through the broadcasts registered in onCreate.
     */
    private void payByWechat(WeChatPayRequest.WeChatPayResult weChatPayResult) {
        IWXAPI iWxApi = WXAPIFactory.createWXAPI(requireContext(), null);
        iWxApi.registerApp(weChatPayResult.getAppid());
        PayReq request = new PayReq();
        request.appId = weChatPayResult.getAppid();
        request.partnerId = weChatPayResult.getPartnerid();
        request.prepayId = weChatPayResult.getPrepayid();
        request.packageValue = weChatPayResult.getPackageX();
        request.nonceStr = weChatPayResult.getNoncestr();
        request.timeStamp = weChatPayResult.getTimestamp();
        request.sign = weChatPayResult.getSign();
        iWxApi.sendReq(request);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the pool thread and only the
     * follow-up is posted to the main looper.
     */
    private void payByAli(String info) {
        DefaultThreadPool.getInstance().execute(() -> {
            /*
             * 必须异步调用
             */
            PayTask alipay = new PayTask(requireActivity());
            Map<String, String> result = alipay.payV2(info, true);
            PayResult payResult = new PayResult(result);
            // A resultStatus of "9000" is treated as success; any other status goes to the server
            // as a failure.
            new Handler(Looper.getMainLooper()).post(() -> postStatusByAliPay(payResult.getResult(), TextUtils.equals("9000", payResult.getResultStatus())));
        });


    }

    /**
     * Reports the raw SDK result to the server whatever the outcome; the result dialog opens only
     * when the server accepts and the SDK reported success, and a server error message takes
     * priority.
     */
    private void postStatusByAliPay(String result, boolean succeed) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("result", result);
        HttpRequestManager.getInstance(requireContext()).PostWithJson("/member/aliPayRecharge?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    if (succeed) {
                        payBySucceed();
                    } else {
                        ToastUtil.showShortToast("支付失败");
                    }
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


    /**
     * Also hides the loading dialog, which the Alipay and WeChat paths reach with it already
     * dismissed; this dialog stays open until the result dialog sends back "shen".
     */
    private void payBySucceed() {
        DialogForLoading.getInstance().dismiss();
        RechargeToPayResultFragment rechargeToPayResultFragment = new RechargeToPayResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        bundle.putString("content", content);
        rechargeToPayResultFragment.setArguments(bundle);
        rechargeToPayResultFragment.show(getParentFragmentManager(), "recharge_result_fragment");
    }

    /**
     * Both listeners are tied to this fragment's lifecycle, so results are delivered only while it
     * is at least started.
     */
    private void initResultListener() {
        getParentFragmentManager().setFragmentResultListener("shen", this, (requestKey, result) -> {
            if (requestKey.equals("shen")) {
                // Passes the dismissal on as "shen1" before closing this dialog, so the fragment
                // that opened it can close as well.
                if (TextUtils.equals(result.getString("flag"), "dismiss")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "dismiss");
                    getParentFragmentManager().setFragmentResult("shen1", bundle);
                    Objects.requireNonNull(getDialog()).dismiss();
                }
            }
        });
        getParentFragmentManager().setFragmentResultListener("select_red_packet", this, (requestKey, result) -> {
            redPacketId = result.getInt("red_packet_id");
            // The packet price arrives in hundredths and intValue truncates: 1550 gives 15.50,
            // then 15, so a price of 30 leaves finalPrice 15; 5000 gives 50 and max clamps
            // finalPrice to 0.
            int redPacketPrice = BigDecimal.valueOf(result.getInt("red_packet_price")).divide(new BigDecimal(100)).intValue();
            finalPrice = Math.max(price - redPacketPrice, 0);
            rechargeToPayFinalPrice.setText(String.valueOf(finalPrice));
            rechargeToPayPrice.setText("原价：" + price + "元，红包抵扣" + redPacketPrice + "元");
            if (finalPrice == 0) {
                // payType is set to "4" before the boxes are unchecked, so their listeners see
                // "4", not their own code, and leave it.
                payType = "4";
                rechargeToPayAli.setChecked(false);
                rechargeToPayWeChat.setChecked(false);
                rechargeToPayWallet.setChecked(false);
            } else if (TextUtils.equals("4", payType)) {
                // A smaller packet replaced one that covered everything: a method is needed again.
                payType = "0";
            }
        });

    }

    /**
     * Posts with no body; only the session parameters in the URL identify the wallet.
     */
    private void getWalletData() {
        HttpRequestManager.getInstance(requireContext()).PostWithJson("/Wallet/queryWalletInfo/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                WalletRequest walletRequest = Gsons.getInstance().fromJson(result.toString(), WalletRequest.class);
                if (walletRequest.isSuccess()) {
                    walletResult = walletRequest.getResult();
                    // money may be null; then wallet keeps its earlier value, 0 at first, and the
                    // label shows 0.
                    if (walletResult.getMoney() != null) {
                        wallet = walletResult.getMoney();
                        rechargeToPayTv5.setText("余额支付（可用余额 ¥ " + walletResult.getMoney() + "）");
                    } else {
                        rechargeToPayTv5.setText("余额支付（可用余额 ¥ " + 0 + "）");
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Replaces redPacketResults only on a successful reply; a failed request is ignored and the
     * row keeps its layout text.
     */
    private void getRedPacketList() {
        HttpRequestManager.getInstance(requireContext()).Get("/userRedPacket/getEffective?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                RedPacketRequest redPacketRequest = Gsons.getInstance().fromJson(result, RedPacketRequest.class);
                if (redPacketRequest.getSuccess()) {
                    redPacketResults = redPacketRequest.getResult();
                    if (redPacketResults.isEmpty()) {
                        rechargeToPayEncourageAndReward.setText("平台红包（可用0个）");
                    } else {
                        rechargeToPayEncourageAndReward.setText("平台红包（可用" + redPacketResults.size() + "个）");
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    /**
     * Inner class, so its callbacks reach the dialog and the countdown label of the enclosing
     * fragment.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 支付剩余时间已用完，关闭弹窗
            Objects.requireNonNull(getDialog()).dismiss();
        }

        @Override
        public void onTick(long l) {
            // Days and hours are stripped before minutes and seconds are taken: l = 899000 gives
            // min = 899000 / 60000 = 14 and seconds = (899000 - 840000) / 1000 = 59.
            long l1 = l % (1000 * 60 * 60 * 24);
            long l2 = l1 % (1000 * 60 * 60);
            long min = l2 / (1000 * 60);
            long seconds = (l2 - min * (1000 * 60)) / (1000);
            rechargeToPayCountDown.setText("支付剩余时间：" + min + "分钟" + seconds + "秒");
        }
    }

    /**
     * A failure only shows a toast and leaves the dialog open, so the user can submit again.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getAction())) {
                case "WE_CHAT_PAY_SUCCESS":
                    payBySucceed();
                    break;
                case "WE_CHAT_PAY_FAILURE":
                    ToastUtil.showShortToast("支付失败");
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full screen each time the dialog starts, alongside the
        // full-screen style set in onCreate.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Called after each completed entry; only a six-character entry toggles the soft keyboard,
     * with HIDE_NOT_ALWAYS as the hide flag.
     */
    private void openOrHideKeyboard(int strLength) {
        if (strLength == 6) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
        ///软键盘开关状态切换
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from running after the fragment is gone; the
        // receiver registered in onCreate is removed in the same step.
        timeCount.cancel();
        Objects.requireNonNull(requireContext()).unregisterReceiver(weChatBroadcastReceiver);
    }
}
