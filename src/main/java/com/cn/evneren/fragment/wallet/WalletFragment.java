/*
 * Wallet home screen: it shows the balance and routes to the recharge, withdraw, bind-account,
 * password, details and reward screens. onViewCreated sends two independent requests with the
 * session values from "user_info". One stores the wallet result and sets the balance text; the
 * other keeps the list of usable red packets. onClick uses both stored values to decide whether to
 * open a screen or show a one-button dialog. startFragment pushes each screen onto the back stack
 * inside the shared container.
 */
package com.cn.evneren.fragment.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.RedPacketRequest;
import com.cn.evneren.entity.WalletRequest;
import com.cn.evneren.fragment.recharge.RedPacketListFragment;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends Fragment implements View.OnClickListener {

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindViewOnClick(R.id.wallet_recharge)
    private TextView walletRecharge;
    @JFindViewOnClick(R.id.wallet_withdraw)
    private TextView walletWithdraw;
    @JFindViewOnClick(R.id.wallet_bind_account)
    private TextView walletBindAccount;
    @JFindViewOnClick(R.id.wallet_password_management)
    private TextView walletPasswordManagement;
    @JFindViewOnClick(R.id.wallet_income_and_expenditure_details)
    private TextView walletIncomeAndExpenditureDetails;
    @JFindViewOnClick(R.id.wallet_encourage_and_reward)
    private TextView walletEncourageAndReward;
    @JFindView(R.id.wallet_amount)
    private TextView walletAmount;

    private View rootView;
    /**
     * Held in a field so the click lambda in showDialog can dismiss the dialog it belongs to.
     */
    private DialogByOneButton dialog1;
    /**
     * Stays null until the wallet query succeeds; the withdraw and password clicks check this
     * before use.
     */
    private WalletRequest.WalletResult walletResult;
    /**
     * Starts empty and is replaced only by a successful, non-empty response, so the reward click
     * shows a toast until then.
     */
    private List<RedPacketRequest.RedPacketResult> redPacketResults = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view means Jet.bind and the title are set up once, even when the
        // fragment comes back from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallet_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("钱包");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences userInfo = requireActivity()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String sessionId = userInfo.getString("sessionId", "");
        String soleId = userInfo.getString("soleId", "");
        // The two requests run with no order between them; each callback writes only its own
        // field.
        HttpRequestManager.getInstance(getActivity())
                .PostWithJson("/Wallet/queryWalletInfo/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        WalletRequest walletRequest = Gsons.getInstance().fromJson(data.toString(), WalletRequest.class);
                        if (walletRequest.isSuccess()) {
                            walletResult = walletRequest.getResult();
                            // A null money shows "0.00"; otherwise String.valueOf gives its text,
                            // e.g. 12.5 becomes "12.5". This text is later forwarded as price_sum.
                            if ((walletResult.getMoney() != null)) {
                                walletAmount.setText(String.valueOf(walletResult.getMoney()));
                            } else {
                                walletAmount.setText("0.00");
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String msg) {
                        ToastUtil.showShortToast(msg);
                    }
                });
        HttpRequestManager.getInstance(requireContext())
                .Get("/userRedPacket/getEffective?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        RedPacketRequest data = Gsons.getInstance().fromJson(result, RedPacketRequest.class);
                        if (data.getSuccess() && !data.getResult().isEmpty()) {
                            redPacketResults = data.getResult();
                        }
                    }

                    // A failure is ignored and the list keeps its last value.
                    @Override
                    public void onRequestFailed(String errorMsg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                requireActivity().onBackPressed();
                break;
            case R.id.wallet_recharge:
                WalletRechargeFragment rechargeFragment=new WalletRechargeFragment();
                startFragment(rechargeFragment);
                break;
            case R.id.wallet_withdraw:
                // A click that arrives before the wallet query returns does nothing.
                if (walletResult == null) {
                    break;
                }
                // Account binding is checked before the password. String.valueOf on a null pwd
                // yields "null", so a missing password shows the second dialog.
                if (walletResult.getAlipay_binding() == 0 && walletResult.getWeixin_binding() == 0) {
                    showDialog("您还未绑定任何提现账户");
                } else if (TextUtils.equals("null", String.valueOf(walletResult.getPwd()))) {
                    showDialog("您还未设置提现密码");
                } else {
                    WalletWithdrawFragment fragment = new WalletWithdrawFragment();
                    Bundle bundle = new Bundle();
                    // The price comes from the displayed text, so a null money arrives as "0.00".
                    // The account keys carry the 0/1 binding flags, not account names.
                    bundle.putString("price_sum", walletAmount.getText().toString().trim());
                    bundle.putString("ali_account", String.valueOf(walletResult.getAlipay_binding()));
                    bundle.putString("we_chat_account", String.valueOf(walletResult.getWeixin_binding()));
                    fragment.setArguments(bundle);
                    startFragment(fragment);
                }
                break;
            case R.id.wallet_bind_account:
                WalletBindAccountFragment walletBindAccountFragment = new WalletBindAccountFragment();
                startFragment(walletBindAccountFragment);
                break;
            case R.id.wallet_password_management:
                if (walletResult == null) {
                    break;
                }
                PasswordManagementFragment passwordManagementFragment = new PasswordManagementFragment();
                Bundle bundle = new Bundle();
                // Passed through String.valueOf, so a null pwd arrives as the text "null".
                bundle.putString("pwd", String.valueOf(walletResult.getPwd()));
                passwordManagementFragment.setArguments(bundle);
                startFragment(passwordManagementFragment);
                break;
            case R.id.wallet_income_and_expenditure_details:
                WalletIncomeAndExpenditureFragment incomeAndExpenditureFragment = new WalletIncomeAndExpenditureFragment();
                startFragment(incomeAndExpenditureFragment);
                break;
            case R.id.wallet_encourage_and_reward:
                // The list is opened with show and a tag instead of startFragment, so it is not
                // placed in the container or added to the back stack by this class.
                if (redPacketResults.isEmpty()) {
                    ToastUtil.showShortToast("暂无可用的红包");
                } else {
                    RedPacketListFragment redPacketListFragment = new RedPacketListFragment();
                    Bundle bundles = new Bundle();
                    bundles.putBoolean("isHide", true);
                    bundles.putSerializable("list", (Serializable) redPacketResults);
                    redPacketListFragment.setArguments(bundles);
                    redPacketListFragment.show(getParentFragmentManager(), "red_packet_list_fragment");
                }
                break;
        }
    }

    /**
     * Each call builds a new dialog and overwrites dialog1; the lambda dismisses whichever dialog
     * the field holds at that point.
     */
    private void showDialog(String msg) {
        dialog1 = new DialogByOneButton(getActivity(), "提示", msg, "确定");
        dialog1.show();
        dialog1.setClickListener(() -> dialog1.dismiss());
    }

    /**
     * addToBackStack may come before setCustomAnimations here because the animations apply to the
     * replace added after them; Back returns to this screen.
     */
    private void startFragment(Fragment fragment) {
        getParentFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out,
                        R.anim.fragment_left_in, R.anim.fragment_right_out)
                .replace(R.id.fragment_layout_container, fragment)
                .commit();
    }
}
