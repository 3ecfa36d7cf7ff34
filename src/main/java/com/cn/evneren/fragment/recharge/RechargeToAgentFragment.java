/*
 * Shows a full-screen dialog for buying the black-gold VIP package. onViewCreated loads the user's
 * details from preferences, starts the asynchronous member-info request, builds five fixed
 * packages, shows them as a horizontal selectable list and registers for the "shen1" fragment
 * result. Shared fields tie these steps together: the member-info callback sets endDay and
 * expireTime and recomputes time; a package click recomputes time, month and price; the submit
 * button passes month, time and price to RechargeToPayFragment. When the pay flow reports
 * "dismiss" under "shen1", this dialog forwards it as "shen2" and closes itself.
 */
package com.cn.evneren.fragment.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.adapter.RechargeAdapter;
import com.cn.evneren.entity.RechargeBean;
import com.cn.evneren.entity.UserMemberConfigRequest;
import com.cn.evneren.uiView.main.BaseWebAct;
import com.cn.evneren.util.DensityHelper;
import com.cn.evneren.util.GridSpacingItemDecoration;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @desc ： VIP会员充值(黑金卡)
 */
public class RechargeToAgentFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Assigned by Jet.bind in onCreateView. The fields carrying the click annotation are the back
     * icon, the records button, the submit button and the agreement text, which is how those views
     * reach onClick.
     */
    @JFindView(R.id.recharge_to_agent_head)
    private ShapeableImageView rechargeToAgentHead;
    @JFindView(R.id.recharge_to_agent_name)
    private TextView rechargeToAgentName;
    @JFindView(R.id.recharge_to_agent_type_name)
    private TextView rechargeToAgentTypeName;
    @JFindView(R.id.recharge_to_agent_expire_time)
    private TextView rechargeToAgentExpireTime;
    @JFindView(R.id.recharge_to_agent_expiration_time)
    private TextView rechargeToAgentExpirationTime;
    @JFindViewOnClick(R.id.recharge_to_agent_agree_on_tv2)
    private TextView rechargeToAgentAgreeOnTv2;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.recharge_to_agent_rv)
    private RecyclerView rechargeToAgentRv;
    @JFindViewOnClick(R.id.recharge_to_agent_btn)
    private TextView rechargeToAgentBtn;
    @JFindViewOnClick(R.id.recharge_to_agent_submit)
    private TextView rechargeToAgentSubmit;
    @JFindView(R.id.recharge_to_agent_top_view)
    private ConstraintLayout rechargeToAgentTopView;


    /**
     * Caches the inflated layout, so inflation and binding happen only on the first onCreateView
     * call.
     */
    private View rootView;
    private String sessionId;
    private String soleId;
    /**
     * Days reported by TimeUtil.timeSeparatedByDay for the server expiry. It stays 0 until the
     * member-info response arrives, or when no expiry is returned, so any date computed before
     * then uses "" as its base.
     */
    private int endDay;
    /**
     * First ten characters of the server's expiry string. It is only used as a date base while
     * endDay is positive.
     */
    private String expireTime;
    /**
     * Expiry date shown and sent to the pay dialog. It starts as the one-month value from an empty
     * base, matching the package preselected before any server data.
     */
    private String time = TimeUtil.getAfterDate("", 1);
    /**
     * Filled by initAdapterData and shared with the adapter and the click handler, which reads
     * month and price by position.
     */
    List<RechargeBean> list = new ArrayList<>();
    /**
     * The defaults "1" and "30" are what submit sends if the user never taps a package, so they
     * must match the preselected first entry.
     */
    private String month = "1";
    private String price = "30";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_to_agent, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String headImage = sharedPreferences.getString("headImage", "");
        String nickName = sharedPreferences.getString("nickName", "");
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        baseTopBarTv.setText(getString(R.string.recharge_tv3));
        rechargeToAgentName.setText(nickName);
        Glide.with(requireActivity())
                .load(TextUtils.isEmpty(headImage) || TextUtils.equals("null", headImage) ? R.drawable.head : headImage)
                .into(rechargeToAgentHead);
        // 初始化会员配置信息
        initMemberConfig();
        // 初始化会员套餐数据
        initAdapterData();
        // 初始化会员套餐列表
        initGridView(list);
        // 接收结果监听器
        initResultListener();


    }

    /**
     * 初始化会员配置信息
     */
    private void initMemberConfig() {
        HttpRequestManager.getInstance(requireContext())
                .Get("/member/userMemberInfo?jsessionid=" + sessionId + "&soleId=" + soleId,
                        new HttpRequestCallBack<String>() {
                            @Override
                            public void onRequestSuccess(String model) {
                                // The response is parsed into the member wrapper; nothing is
                                // updated unless its success flag is true.
                                UserMemberConfigRequest userMemberConfigRequest = Gsons.getInstance().fromJson(model, UserMemberConfigRequest.class);
                                // 判断会员身份以及过期时间
                                if (userMemberConfigRequest.getSuccess()) {
                                    UserMemberConfigRequest.UserMemberConfigResult result = userMemberConfigRequest.getResult();
                                    // A null member type is treated as no membership and handled
                                    // in the else branch.
                                    if (result.getMemberTypeId() != null) {
                                        if (result.getExpireTime() != null) {
                                            // Assumes the expiry string has at least ten
                                            // characters, since substring(0, 10) takes a
                                            // fixed-length prefix.
                                            expireTime = result.getExpireTime().substring(0, 10);
                                            endDay = TimeUtil.timeSeparatedByDay(result.getExpireTime());
                                        }
                                        // An active membership (endDay > 0) renews from its
                                        // current expiry date. An expired one, or one with no
                                        // expiry, passes "". The selected package sets the months.
                                        time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", Integer.parseInt(month));
                                        rechargeToAgentExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");
                                        // Type "4" is the black-gold card, the same id submit
                                        // sends as memberId. Any other non-null type is shown as
                                        // "经纪人".
                                        if (result.getMemberTypeId().equals("4")) {
                                            rechargeToAgentTypeName.setText("黑金卡会员");
                                            // A non-positive endDay is shown as days expired using
                                            // its absolute value: endDay -3 gives "已过期3天", and
                                            // endDay 0 gives "已过期0天".
                                            if (endDay <= 0) {
                                                rechargeToAgentExpireTime.setText("VIP黑金卡-已过期" + Math.abs(endDay) + "天");
                                            } else {
                                                rechargeToAgentExpireTime.setText("VIP黑金卡-剩余" + endDay + "天到期");
                                            }
                                        } else {
                                            rechargeToAgentTypeName.setText("经纪人");
                                        }

                                    } else {
                                        // No member type means no membership, so the date is
                                        // counted from "" by the selected package's months.
                                        time = TimeUtil.getAfterDate("", Integer.parseInt(month));
                                        rechargeToAgentTypeName.setText("经纪人");
                                        rechargeToAgentExpireTime.setText("开通VIP会员");
                                        rechargeToAgentExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");
                                    }
                                }

                            }

                            // On failure only a toast is shown; endDay, expireTime and time keep
                            // their earlier values.
                            @Override
                            public void onRequestFailed(String errorMsg) {
                                ToastUtil.showShortToast(errorMsg);
                            }
                        });
    }


    /**
     * 初始化会员套餐数据
     */
    private void initAdapterData() {
        // The horizontal layout and item spacing are set up here, before initGridView attaches the
        // adapter.
        rechargeToAgentRv.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rechargeToAgentRv.addItemDecoration(new GridSpacingItemDecoration(20));
        // Five fixed packages in display order; the click handler's position-to-months mapping
        // depends on this order.
        list.add(new RechargeBean("1个月VIP", "1", false, "30", "30"));
        list.add(new RechargeBean("3个月VIP", "3", false, "90", "90"));
        list.add(new RechargeBean("6个月VIP", "6", false, "180", "180"));
        list.add(new RechargeBean("9个月VIP", "9", false, "270", "270"));
        // The twelve-month entry is the only one built with the flag set to true, and its two
        // price arguments differ ("¥360" and "324").
        list.add(new RechargeBean("一年VIP", "12", true, "¥360", "324"));
    }

    /**
     * 初始化会员套餐列表
     */
    private void initGridView(List<RechargeBean> list) {
        RechargeAdapter rechargeAdapter = new RechargeAdapter(requireContext(), list);
        rechargeToAgentRv.setAdapter(rechargeAdapter);
        // Index 0 is preselected so the highlighted item agrees with the default month and price
        // fields.
        rechargeAdapter.setSelectItem(0);
        // 点击事件
        rechargeAdapter.setOnClickListener((view, position) -> {
            rechargeAdapter.setSelectItem(position);
            // Positions map to months as 0→1, 1→3, 2→6, 3→9, 4→12, so reordering the list also
            // needs this chain changed. For an active member with endDay 5 who taps position 2,
            // time becomes getAfterDate(expireTime, 6). Any other position leaves time unchanged.
            if (position == 0) {
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 1);
            } else if (position == 1) {
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 3);
            } else if (position == 2) {
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 6);
            } else if (position == 3) {
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 9);
            } else if (position == 4) {
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 12);
            }
            // month and price come from the tapped bean, so the submit text and the pay arguments
            // always describe the current selection.
            month = list.get(position).getMonth();
            price = list.get(position).getDiscountPrice();
            rechargeToAgentExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");
            rechargeToAgentSubmit.setText("确认协议并立即以" + price + "元开通VIP黑金卡");

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                // 关闭弹窗
                Objects.requireNonNull(getDialog()).dismiss();
                break;
            case R.id.recharge_to_agent_btn:
                // 打开充值记录
                RechargeRecordsFragment rechargeRecordsFragment = new RechargeRecordsFragment();
                // Shown on the parent FragmentManager, so the records dialog stacks above this one
                // rather than replacing it.
                rechargeRecordsFragment.show(getParentFragmentManager(), "recharge_records_fragment");
                break;
            case R.id.recharge_to_agent_submit:
                // 打开支付弹窗
                RechargeToPayFragment rechargeToPayFragment = new RechargeToPayFragment();
                // The pay dialog receives a fixed memberId "4" and success text, plus month, time
                // and price from the current selection.
                Bundle arguments = new Bundle();
                arguments.putString("content", "开通VIP黑金卡成功");
                arguments.putString("memberId", "4");
                arguments.putString("month", month);
                arguments.putString("time", time);
                arguments.putString("price", price);
                rechargeToPayFragment.setArguments(arguments);
                rechargeToPayFragment.show(getParentFragmentManager(), "recharge_to_pay_fragment");
                break;
            case R.id.recharge_to_agent_agree_on_tv2:
                // 打开协议界面
                Intent intent = new Intent(requireContext(), BaseWebAct.class);
                // BaseWebAct is passed the agreement key under the "WEB_VIEW" extra.
                intent.putExtra("WEB_VIEW", "member_service_agreement");
                startActivity(intent);
                break;
        }
    }

    private void initResultListener() {
        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is started and the listener is removed when it is destroyed.
        getParentFragmentManager().setFragmentResultListener("shen1", this, (requestKey, result) -> {
            if (requestKey.equals("shen1") && TextUtils.equals(result.getString("flag"), "dismiss")) {
                // 收到关闭通知后关闭弹窗，并通知我的页面刷新
                Bundle bundle = new Bundle();
                bundle.putString("flag", "dismiss");
                // The "shen2" result is set before dismissing, so the parent's listener receives
                // it even though this dialog then closes.
                getParentFragmentManager().setFragmentResult("shen2", bundle);
                Objects.requireNonNull(getDialog()).dismiss();
            }
        });
    }


    /**
     * Window setup runs on every resume, before super.onResume, keeping the dialog full-screen
     * with a transparent status bar and dark icons.
     */
    @Override
    public void onResume() {
        // 全屏显示弹窗
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(window, window.getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
        // With decor no longer fitting system windows, the content draws under the status bar. The
        // 24dp top margin below moves the top view down into visible space.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rechargeToAgentTopView.getLayoutParams();
        layoutParams.topMargin = DensityHelper.dp2px(requireContext(), 24f);
        window.setAttributes(params);
        super.onResume();
    }

}
