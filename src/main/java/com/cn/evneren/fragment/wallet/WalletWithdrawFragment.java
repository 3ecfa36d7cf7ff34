/*
 * Lets the user withdraw wallet balance to one of two account types, chosen with tabs. On the
 * first view creation it reads session values from the "user_info" preferences, and the balance
 * and account flags from the fragment arguments. As the user types, it checks the amount against
 * the balance. Submitting checks the chosen account and opens a six-character password dialog,
 * which posts the withdrawal as a form request. Result code "1" offers a retry or a jump to
 * password settings, and code "0" confirms and goes back. The shared fields type, pwd1 and price
 * connect the tab listener, text watcher and dialogs.
 */
package com.cn.evneren.fragment.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.GetCodeRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.EditTextInputFilter;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.PayPwdEditText;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.HashMap;

/**
 * 余额提现
 */

public class WalletWithdrawFragment extends Fragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)   //标题栏返回按钮
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv) //标题
    private TextView baseTopBarTv;

    @JFindView(R.id.wallet_withdraw_sum) //输入提现金额
    private EditText walletWithdrawSum;

    @JFindView(R.id.wallet_withdraw_tv4) //钱包余额
    private TextView walletWithdrawTv4;

    @JFindView(R.id.wallet_withdraw_error_warning) //金额超出余额的提示
    private TextView walletWithdrawErrorWarning;

    @JFindViewOnClick(R.id.wallet_withdraw_all)//全部提现按钮
    private TextView walletWithdrawAll;

    @JFindViewOnClick(R.id.wallet_withdraw_btn)//提交按钮
    private TextView walletWithdrawBtn;

    @JFindView(R.id.wallet_withdraw_tab_layout)
    private TabLayout walletWithdrawTabLayout;


    /**
     * Cached so that onCreateView returns the same view each time the fragment's view is
     * recreated, for example when coming back from the back stack, and so that Jet binds the
     * fields only once.
     */
    private View rootView;

    /**
     * Read from the "user_info" preferences, defaulting to an empty string, and appended to the
     * withdrawal URL as query parameters.
     */
    private String sessionId, soleId;

    /**
     * Holds either a complete six-character password or an empty string; the dialog's confirm
     * button treats empty as "not entered".
     */
    private String pwd1;    //输入的交易密码

    private String[] data = {"提现到支付宝", "提现到微信"};
    /**
     * Recomputed from the selected tab position plus one and sent as accountType.
     */
    private String type = "1";      //默认是1-支付宝，2-微信

    /**
     * Guards the one-time setup in onViewCreated, because onViewCreated runs again on the reused
     * rootView; without it, tabs and the text watcher would be added a second time.
     */
    private boolean isFirst;
    /**
     * Balance as received in the "price_sum" argument; it is displayed, parsed into price for
     * comparisons, and copied into the input by the "all" button.
     */
    private String priceSum;

    /**
     * Parsed balance, refreshed in beforeTextChanged so it is set before afterTextChanged compares
     * against it.
     */
    private double price;
    /**
     * A value of "0" means no account of that kind is set up, which is what onClick checks before
     * asking for the password.
     */
    private String aliAccount, weChatAccount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and view binding happen only for the first call; later calls return the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallet_withdraw_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("余额提现");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isFirst) {
            initTabLayout();

            SharedPreferences sharedPreferences = requireActivity()
                    .getSharedPreferences("user_info", Context.MODE_PRIVATE);
            sessionId = sharedPreferences.getString("sessionId",
                    "");
            soleId = sharedPreferences.getString("soleId",
                    "");

            // The three argument keys must be supplied by whoever creates this fragment.
            priceSum = getArguments().getString("price_sum");
            aliAccount = getArguments().getString("ali_account");
            weChatAccount = getArguments().getString("we_chat_account");

            walletWithdrawTv4.setText("钱包余额¥:" + priceSum + "，");    //显示钱包余额

            isFirst = true;

            //设置EditText的输入规则
            walletWithdrawSum.setFilters(new InputFilter[]{new EditTextInputFilter(),
                    new InputFilter.LengthFilter(8)});//最多输入8个字符

            // Updates the submit button and the balance/warning visibility on every edit of the
            // amount.
            walletWithdrawSum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Re-parses the balance string before each change, so price is current when
                    // afterTextChanged runs.
                    price = Double.parseDouble(priceSum);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    /*
                     *  1、如果为空、只输“.”，则按钮可用并隐藏提示
                     *  2、输入的值大于原有的余额，禁用提交按钮并显示提示
                     *  3、其他情况，按钮可用并隐藏提示
                     */
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.equals(".", s.toString())) {     //1
                        walletWithdrawBtn.setEnabled(true);
                        walletWithdrawTv4.setVisibility(View.VISIBLE);    //显示内容
                        walletWithdrawAll.setVisibility(View.VISIBLE);
                        walletWithdrawErrorWarning.setVisibility(View.GONE);   //提示内容隐藏
                        return;
                    }
                    // Example: with balance "100.50", typing "120" gives 100.5 < 120, so the
                    // button is disabled and the warning replaces the balance line; "100.5" is not
                    // greater, so the button stays enabled.
                    if (price < Double.parseDouble(s.toString())) {     //2
                        walletWithdrawBtn.setEnabled(false);
                        walletWithdrawTv4.setVisibility(View.GONE);
                        walletWithdrawAll.setVisibility(View.GONE);
                        walletWithdrawErrorWarning.setVisibility(View.VISIBLE);
                    } else {
                        walletWithdrawBtn.setEnabled(true);
                        walletWithdrawTv4.setVisibility(View.VISIBLE);
                        walletWithdrawAll.setVisibility(View.VISIBLE);
                        walletWithdrawErrorWarning.setVisibility(View.GONE);   //提示内容隐藏
                    }
                }
            });

        }
    }

    private void initTabLayout() {
        //添加tab选项卡
        for (String str : data) {
            // Tabs follow the order of data, so position 0 is Alipay and position 1 is WeChat.
            walletWithdrawTabLayout.addTab(walletWithdrawTabLayout.newTab().setText(str));
        }
        //添加选项卡选中监听
        walletWithdrawTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: selecting the second tab gives position 1, so type becomes "2".
                type = String.valueOf(tab.parent.getSelectedTabPosition() + 1);

                TextView textView = new TextView(getActivity());
                // Applying COMPLEX_UNIT_PX returns 16 unchanged, and that value is then used as an
                // sp size, so the selected label is 16sp and uses the yellow color.
                float dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        16, getResources().getDisplayMetrics());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dimension);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
                textView.setText(tab.getText());

                // The custom view replaces the tab's default label only while the tab is selected;
                // onTabUnselected clears it so the tab falls back to its default look.
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                requireActivity().onBackPressed();
                break;
            case R.id.wallet_withdraw_all:
                // Setting the text fires the watcher, so the full balance is revalidated; because
                // it equals the balance, the button stays enabled.
                walletWithdrawSum.setText(priceSum);
                break;
            case R.id.wallet_withdraw_btn:
                // This local value shadows the price field and is the exact string sent as money.
                String price = walletWithdrawSum.getText().toString().trim();

                // An empty amount shows a toast. An amount starting with "." or written as one of
                // the listed zero forms does nothing. Anything else goes on to the account check.
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.showShortToast("请输入提现的金额");
                } else if (TextUtils.equals(".", price.substring(0, 1)) |
                        TextUtils.equals("0", price) |
                        TextUtils.equals("0.", price) |
                        TextUtils.equals("0.0", price) |
                        TextUtils.equals("0.00", price)) {
                    //金额不允许以.开头或为0
                } else {
                    // For Alipay or WeChat, the password dialog opens only if the matching account
                    // flag is not "0"; any other type opens it without an account check.
                    if (TextUtils.equals("1", type)) {  //提现到支付宝
                        if (TextUtils.equals("0", aliAccount)) {
                            ToastUtil.showShortToast("你还未设置支付宝提现账户");
                        } else {
                            showPasswordInput(price);
                        }
                    } else if (TextUtils.equals("2", type)) {   //提现到微信
                        if (TextUtils.equals("0", weChatAccount)) {
                            ToastUtil.showShortToast("你还未设置微信提现账户");
                        } else {
                            showPasswordInput(price);
                        }
                    } else {
                        showPasswordInput(price);
                    }
                }
                break;
        }
    }

    //设置提现密码弹窗
    final void showPasswordInput(final String price) {
        // Cleared on every show so a password from an earlier dialog cannot be resubmitted.
        pwd1 = "";
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.edit_layout, null);
        PayPwdEditText payPwdEditText1 = view.findViewById(R.id.ppet_dg1);
        payPwdEditText1.initStyle(R.drawable.pay_number_bg, 6, 0.33f, R.color.yellow, R.color.yellow, 30);
        payPwdEditText1.setOnTextFinishListener(str -> {
            // Only a complete six-character entry is kept; a shorter one leaves pwd1 empty, so
            // confirm shows a toast instead of sending.
            pwd1 = str.length() == 6 ? str : "";
            //如果输入长度等于6，就切换键盘
            openOrHideKeyboard(str.length());
        });

        // Not cancelable, so the only ways out are the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle("请输入提现密码")
                .setView(view)
                .setCancelable(false)   //设置弹窗不可取消
                .setNegativeButton("取消", (dialogInterface, which) ->
                        dialogInterface.dismiss())
                .setPositiveButton("确定", null)
                .show();
        // The positive button is given a null listener and overridden after show(), because
        // getButton works only once the dialog is shown; this keeps the dialog open when the
        // password is empty instead of auto-dismissing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                {
                    if (TextUtils.isEmpty(pwd1)) {
                        ToastUtil.showShortToast("请输入提现密码");
                    } else {
                        dialog.dismiss();
                        HashMap<String, String> password = new HashMap<>();
                        password.put("pwd", pwd1);
                        // Amount, account type and session values go in the query string, while
                        // the password goes in the form body.
                        HttpRequestManager.getInstance(getActivity())
                                .PostWithForm("/Wallet/withdrawDeposit/forMy?" +
                                                "jsessionid=" + sessionId +
                                                "&soleId=" + soleId +
                                                "&money=" + price +
                                                "&accountType=" + type,
                                        password, new HttpRequestCallBack<Object>() {
                                            @Override
                                            public void onRequestSuccess(Object result) {
                                                // Only a successful response with code "1" (wrong
                                                // password) or "0" (submitted) leads to a dialog;
                                                // any other code does nothing visible.
                                                GetCodeRequest r = Gsons.getInstance().fromJson(result.toString(), GetCodeRequest.class);
                                                if (r.isSuccess()) {
                                                    GetCodeRequest.GetCodeResult result1 = r.getResult();
                                                    if (TextUtils.equals("1", result1.getCode())) {
                                                        //提现密码输入错误
                                                        DialogByTwoButton dialog = new DialogByTwoButton(getActivity(),
                                                                "提示",
                                                                "提现密码错误，请重试",
                                                                "忘记密码",
                                                                "重新输入");
                                                        dialog.show();
                                                        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                                            @Override
                                                            public void doNegative() {
                                                                dialog.dismiss();
                                                                // Opens password settings with TAG "3" in the main
                                                                // container, added to the back stack so Back returns
                                                                // to this screen.
                                                                PasswordSettingOrModifyFragment pswFragment = new PasswordSettingOrModifyFragment();
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("TAG", "3");
                                                                pswFragment.setArguments(bundle);
                                                                getFragmentManager().beginTransaction()
                                                                        .setCustomAnimations(R.anim.fragment_right_in,
                                                                                R.anim.fragment_left_out,
                                                                                R.anim.fragment_left_in,
                                                                                R.anim.fragment_right_out)
                                                                        .addToBackStack(null)
                                                                        .replace(R.id.fragment_layout_container, pswFragment).commit();  //跳转
                                                            }

                                                            @Override
                                                            public void doPositive() {
                                                                dialog.dismiss();
                                                                // Reopens the password dialog with the same amount;
                                                                // showPasswordInput clears pwd1 first.
                                                                showPasswordInput(price);
                                                            }
                                                        });
                                                    } else if (TextUtils.equals("0", result1.getCode())) {
                                                        //提现申请已提交成功
                                                        DialogByOneButton dialog = new DialogByOneButton(getActivity(),
                                                                "提示",
                                                                "提现申请已提交",
                                                                "确定");
                                                        dialog.show();
                                                        dialog.setClickListener(() -> {
                                                            dialog.dismiss();
                                                            // After the success dialog is confirmed, the
                                                            // fragment is popped through the activity's back
                                                            // handling.
                                                            requireActivity().onBackPressed();
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onRequestFailed(String errorMsg) {
                                                // The password dialog is already dismissed at this
                                                // point, so the user has to press submit again to
                                                // retry.
                                                ToastUtil.showShortToast(errorMsg);
                                            }
                                        });
                    }
                });
    }

    /**
     * Acts only when the password reaches six characters; shorter input leaves the keyboard as it
     * is.
     */
    private void openOrHideKeyboard(int length) {
        if (length == 6) {
            InputMethodManager m = (InputMethodManager) requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it hidden.
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
