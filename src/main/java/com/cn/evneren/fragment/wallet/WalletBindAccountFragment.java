/*
 * Shows which withdrawal accounts (ali and we_chat) the user has bound, and lets them add, edit or
 * delete one. onViewCreated reads the session values from the "user_info" preferences and calls
 * requestData. requestData stores the wallet result and picks one of four card layouts from the
 * two binding flags. onClick reads that stored result to build the arguments for
 * AddWalletAccountFragment, or asks deleteAccount to confirm a removal. A successful deletion
 * calls requestData again, so the cards are redrawn from the server.
 */
package com.cn.evneren.fragment.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.AddWalletAccountRequest;
import com.cn.evneren.entity.WalletRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

public class WalletBindAccountFragment extends Fragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.add_wallet_account_we_chat_delete)
    private ImageView addWalletAccountWeChatDelete;
    @JFindViewOnClick(R.id.add_wallet_account_we_chat_setting)
    private ImageView addWalletAccountWeChatSetting;

    @JFindViewOnClick(R.id.add_wallet_account_ali_delete)
    private ImageView addWalletAccountAliDelete;
    @JFindView(R.id.add_wallet_account_ali_name)
    private TextView addWalletAccountAliName;
    @JFindView(R.id.add_wallet_account_we_chat_name)
    private TextView addWalletAccountWeChatName;
    @JFindViewOnClick(R.id.add_wallet_account_ali_setting)
    private ImageView addWalletAccountAliSetting;
    /**
     * Row that opens AddWalletAccountFragment for an unbound account; requestData hides it once
     * both binding flags are 1.
     */
    @JFindViewOnClick(R.id.add_wallet_account)
    LinearLayout addWalletAccount;
    @JFindViewOnClick(R.id.add_wallet_account_ali_cl)
    private ConstraintLayout addWalletAccountAliCl;
    @JFindViewOnClick(R.id.add_wallet_account_we_chat_cl)
    private ConstraintLayout addWalletAccountWeChatCl;

    /**
     * Kept across view recreation, so inflation and Jet.bind happen only once for each fragment
     * instance.
     */
    private View rootView;
    /**
     * Set in onViewCreated and reused in the query strings of both requestData and deleteAccount;
     * an empty string is used when the preference is missing.
     */
    private String sessionId;
    private String soleId;
    /**
     * One Bundle is shared by every fragment this class opens; each click overwrites "type",
     * "name" and "account" before setArguments.
     */
    private Bundle bundle = new Bundle();
    /**
     * Latest result from queryWalletInfo; onClick reads its binding flags and account fields, so
     * clicks rely on a completed query.
     */
    private WalletRequest.WalletResult walletResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallet_bind_account_layout, container, false);
            // Must follow inflation: Jet fills the annotated fields from rootView and registers
            // this fragment as click listener for the JFindViewOnClick views, so before this every
            // view field is null.
            Jet.bind(this, rootView);
            baseTopBarTv.setText("提现账号");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences userInfo = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = userInfo.getString("sessionId", "");
        soleId = userInfo.getString("soleId", "");
        // onViewCreated runs again when this fragment returns from the back stack, so accounts
        // added or edited in AddWalletAccountFragment show up on return.
        requestData();
    }

    /**
     * Posts with a null body, because all parameters go in the query string, then parses the
     * response's toString with Gson.
     */
    private void requestData() {
        HttpRequestManager.getInstance(getActivity())
                .PostWithJson("/Wallet/queryWalletInfo/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, null,
                        new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                WalletRequest walletRequest = Gsons.getInstance()
                                        .fromJson(data.toString(), WalletRequest.class);
                                // When isSuccess is false, the views and walletResult stay as they
                                // were and no message is shown.
                                if (walletRequest.isSuccess()) {
                                    walletResult = walletRequest.getResult();
                                    // Flags (ali, we_chat) map to layouts: (0,0) no cards and the
                                    // add row shown; (1,0) ali card and add row; (0,1) we_chat
                                    // card and add row; (1,1) both cards and no add row. Any other
                                    // value matches no branch, and the views keep their previous
                                    // state.
                                    if (walletResult.getAlipay_binding() == 0 && walletResult.getWeixin_binding() == 0) {
                                        addWalletAccountAliCl.setVisibility(View.GONE);
                                        addWalletAccountWeChatCl.setVisibility(View.GONE);
                                        addWalletAccount.setVisibility(View.VISIBLE);
                                    } else if (walletResult.getAlipay_binding() == 1 &&
                                            walletResult.getWeixin_binding() == 0) {
                                        // String.valueOf turns the account value into text
                                        // whatever its type; a null value becomes "null".
                                        addWalletAccountAliName.setText(String.valueOf(walletResult.getAlipay_account()));
                                        addWalletAccountAliCl.setVisibility(View.VISIBLE);
                                        addWalletAccountWeChatCl.setVisibility(View.GONE);
                                        addWalletAccount.setVisibility(View.VISIBLE);
                                    } else if (walletResult.getWeixin_binding() == 1 &&
                                            walletResult.getAlipay_binding() == 0) {
                                        addWalletAccountWeChatName.setText(String.valueOf(walletResult.getWeixin_account()));
                                        addWalletAccountAliCl.setVisibility(View.GONE);
                                        addWalletAccountWeChatCl.setVisibility(View.VISIBLE);
                                        addWalletAccount.setVisibility(View.VISIBLE);
                                    } else if (walletResult.getAlipay_binding() == 1 &&
                                            walletResult.getWeixin_binding() == 1) {
                                        addWalletAccountAliCl.setVisibility(View.VISIBLE);
                                        addWalletAccountWeChatCl.setVisibility(View.VISIBLE);
                                        addWalletAccount.setVisibility(View.GONE);
                                        addWalletAccountAliName.setText(String.valueOf(walletResult.getAlipay_account()));
                                        addWalletAccountWeChatName.setText(String.valueOf(walletResult.getWeixin_account()));
                                    }
                                }
                            }

                            @Override
                            public void onRequestFailed(String msg) {
                                // The failure text from HttpRequestManager is shown as is.
                                ToastUtil.showShortToast(msg);
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // Only the views bound with JFindViewOnClick reach here, because Jet registers this
        // listener on them.
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                requireActivity().onBackPressed();
                break;
            case R.id.add_wallet_account:
                AddWalletAccountFragment addWalletAccountFragment = new AddWalletAccountFragment();
                // Type "1" goes with ali and "2" with we_chat, the same codes deleteAccount sends
                // as accountType. The name and account keys carry marker strings instead of real
                // values; for example, flags (0,1) give type "1" with "add_ali".
                if (walletResult.getAlipay_binding() == 0 && walletResult.getWeixin_binding() == 0) {
                    bundle.putString("type", "1");
                    bundle.putString("name", "add");
                    bundle.putString("account", "add");
                } else if (walletResult.getAlipay_binding() == 0 && walletResult.getWeixin_binding() == 1) {
                    bundle.putString("type", "1");
                    bundle.putString("name", "add_ali");
                    bundle.putString("account", "add_ali");
                } else if (walletResult.getAlipay_binding() == 1 && walletResult.getWeixin_binding() == 0) {
                    bundle.putString("type", "2");
                    bundle.putString("name", "add_we_chat");
                    bundle.putString("account", "add_we_chat");
                }
                addWalletAccountFragment.setArguments(bundle);
                startFragment(addWalletAccountFragment);
                break;
            case R.id.add_wallet_account_ali_delete:
                deleteAccount("确定删除支付宝账户吗？", "1");
                break;
            case R.id.add_wallet_account_ali_setting:
                AddWalletAccountFragment addWalletAccountFragment1 = new AddWalletAccountFragment();
                bundle.putString("type", "1");
                // Editing prefills the next fragment with the current account name and account
                // taken from walletResult.
                bundle.putString("name", String.valueOf(walletResult.getAlipay_account_name()));
                bundle.putString("account", String.valueOf(walletResult.getAlipay_account()));
                addWalletAccountFragment1.setArguments(bundle);
                startFragment(addWalletAccountFragment1);
                break;
            case R.id.add_wallet_account_we_chat_delete:
                deleteAccount("确定删除微信账户吗？", "2");
                break;
            case R.id.add_wallet_account_we_chat_setting:
                AddWalletAccountFragment addWalletAccountFragment2 = new AddWalletAccountFragment();
                bundle.putString("type", "2");
                bundle.putString("name", String.valueOf(walletResult.getWeixin_account_name()));
                bundle.putString("account", String.valueOf(walletResult.getWeixin_account()));
                addWalletAccountFragment2.setArguments(bundle);
                startFragment(addWalletAccountFragment2);
                break;
        }
    }

    /**
     * Asks for confirmation first; type is sent as accountType ("1" ali, "2" we_chat), and only
     * the positive button sends the request.
     */
    private void deleteAccount(String msg, String type) {
        DialogByTwoButton dialog = new DialogByTwoButton(getActivity(), "提示", msg, "再想想", "确定");
        dialog.show();
        dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog.dismiss();
            }

            @Override
            public void doPositive() {
                // The dialog closes before the request starts, so a slow response does not hold it
                // on screen.
                dialog.dismiss();
                HttpRequestManager.getInstance(getActivity())
                        .PostWithJson("/Wallet/delAccount/forMy?jsessionid=" + sessionId + "&soleId=" + soleId +
                                "&accountType=" + type, null, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                AddWalletAccountRequest accountRequest = Gsons.getInstance()
                                        .fromJson(data.toString(), AddWalletAccountRequest.class);
                                if (accountRequest.isSuccess()) {
                                    // Queries the wallet again so the deleted account's card is
                                    // hidden; when isSuccess is false the cards stay unchanged.
                                    requestData();
                                }
                            }

                            @Override
                            public void onRequestFailed(String msg) {
                                ToastUtil.showShortToast(msg);
                            }
                        });
            }
        });
    }

    /**
     * Replaces the container's content and adds the transaction to the back stack, so Back returns
     * here and onViewCreated refreshes the data. The animations are enter and exit for forward
     * moves, then popEnter and popExit for Back; setCustomAnimations must come before replace to
     * apply to it.
     */
    private void startFragment(Fragment fragment) {
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out,
                        R.anim.fragment_left_in, R.anim.fragment_right_out)
                .addToBackStack(null)
                .replace(R.id.fragment_layout_container, fragment)
                .commit();
    }
}
