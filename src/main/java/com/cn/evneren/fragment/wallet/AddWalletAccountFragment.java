/*
 * Lets the user add or edit an Alipay or WeChat withdrawal account. The fragment arguments choose
 * the mode and the tab titles, SharedPreferences supply the session values, and the selected tab
 * sets the account type. When submit is clicked, both fields are checked, and then every value is
 * sent as a query parameter in a JSON POST. A successful reply opens a dialog whose button closes
 * it and goes back. initTabLayout writes to the bound views, so it relies on onCreateView having
 * run Jet.bind first.
 */
package com.cn.evneren.fragment.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.AddWalletAccountRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

public class AddWalletAccountFragment extends Fragment implements View.OnClickListener {
    //根视图view
    private View rootView;
    //顶部标题栏文字
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    //返回按钮
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    //添加收款账户的真实姓名
    @JFindView(R.id.add_wallet_account_real_name)
    private EditText addWalletAccountRealName;
    //添加账号的tabLayout
    @JFindView(R.id.add_wallet_account_tab_layout)
    private TabLayout addWalletAccountTabLayout;
    //收款账户的绑定的名字
    @JFindView(R.id.add_wallet_account_name)
    private EditText addWalletAccountName;
    //添加账户的button
    @JFindViewOnClick(R.id.add_wallet_account_btn)
    private TextView addWalletAccountBtn;
    //存储session的值
    private String sessionId, soleId;
    //添加提现账户的类型
    private String type = "1";
    //tab的标题
    private String[] data;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned on later calls, so inflation, Jet
        // binding and the default title happen only on the first call. Jet.bind must come before
        // setText because it fills baseTopBarTv.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_wallet_account_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("添加提现账号");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabLayout();
        // If a session key is missing, it becomes an empty string and is sent that way in the
        // request URL.
        SharedPreferences preferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = preferences.getString("sessionId", "");
        soleId = preferences.getString("soleId", "");
    }

    //初始化tablelayout，加载不同的布局
    private void initTabLayout() {
        //获取传来的值
        type = getArguments().getString("type");
        // The arguments must hold type, name and account. A name of add_ali or add_we_chat gives
        // one tab, and add gives both tabs. Any other name is taken as the real name of an
        // existing account, and its type picks the single tab title: 1 for Alipay, 2 for WeChat.
        String name = getArguments().getString("name");
        String account = getArguments().getString("account");
        if (TextUtils.equals("add_ali", name)) {
            data = new String[]{"支付宝账号"};
        } else if (TextUtils.equals("add_we_chat", name)) {
            data = new String[]{"微信账号"};
        } else if (TextUtils.equals("add", name)) {
            data = new String[]{"支付宝账号", "微信账号"};
        } else {
            //表示为修改收款账户操作
            baseTopBarTv.setText("修改提现账号");
            // In edit mode the form is pre-filled with the stored real name and account, and the
            // title was switched to the modify text just above.
            addWalletAccountRealName.setText(name);
            addWalletAccountName.setText(account);
            if (TextUtils.equals("1", type)) {
                data = new String[]{"支付宝账号"};
            } else if (TextUtils.equals("2", type)) {
                data = new String[]{"微信账号"};
            }
        }
        //添加tab
        for (String datum : data) {
            // The first tab added becomes selected before the listener below is registered.
            // onTabSelected therefore does not run for it, and type keeps its argument value until
            // the user picks another tab.
            addWalletAccountTabLayout.addTab(addWalletAccountTabLayout.newTab().setText(datum));
        }
        //tabLayout的选择改变监听
        addWalletAccountTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //当选中的时候加入此种type，1--->支付宝，2--->微信
                type = String.valueOf(tab.parent.getSelectedTabPosition() + 1);
                // type is the selected position plus one, so position 1 gives "2". The selected
                // tab gets a new centred yellow TextView as its custom view. applyDimension with
                // COMPLEX_UNIT_PX returns 16 unchanged, so the text is 16sp.
                TextView textView = new TextView(getActivity());
                float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
                        getResources().getDisplayMetrics());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view returns the tab to its default label look, so only the
                // selected tab shows the yellow text.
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
                Objects.requireNonNull(requireActivity()).onBackPressed();
                break;
            case R.id.add_wallet_account_btn:
                //收款账号的真实姓名
                String realName = addWalletAccountRealName.getText().toString().trim();
                //收款账号的名字
                String accountName = addWalletAccountName.getText().toString().trim();
                // The real name is checked before the account name, so when both are empty only
                // the first message appears.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.showShortToast("请输入账户绑定的真实姓名");
                } else if (TextUtils.isEmpty(accountName)) {
                    ToastUtil.showShortToast("请输入账户名称");
                } else {
                    // The values go in the query string with a null body. Uri.encode escapes the
                    // two user-entered fields, so a space becomes %20, while the session values
                    // and type are appended as they are.
                    HttpRequestManager.getInstance(getActivity()).PostWithJson("/Wallet/addAccount/forMy?jsessionid=" + sessionId + "&soleId=" + soleId
                                    + "&name=" + Uri.encode(realName) + "&accountName=" + Uri.encode(accountName) + "&accountType=" + type,
                            null, new HttpRequestCallBack<Object>() {
                                @Override
                                public void onRequestSuccess(Object rsp) {
                                    AddWalletAccountRequest request = Gsons.getInstance().fromJson(rsp.toString(), AddWalletAccountRequest.class);
                                    // Feedback comes only from a successful reply. The dialog's
                                    // button first dismisses the dialog and then pops back to the
                                    // previous screen.
                                    if (request.isSuccess()) {
                                        DialogByOneButton dialogByOneButton = new DialogByOneButton(getActivity(), "提示", "操作成功", "确定");
                                        dialogByOneButton.show();
                                        dialogByOneButton.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                            @Override
                                            public void doPositive() {
                                                dialogByOneButton.dismiss();
                                                Objects.requireNonNull(requireActivity()).onBackPressed();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onRequestFailed(String msg) {
                                    // A failed request shows the message handed back by the
                                    // callback as a short toast.
                                    ToastUtil.showShortToast(msg);
                                }
                            });
                }
                break;
        }
    }
}
