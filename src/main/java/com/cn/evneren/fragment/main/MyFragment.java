/*
 * Builds the user's profile page: it fills the header from the "user_info" SharedPreferences, then
 * asks the server whether the user is a broker and what member type they have, and uses the answer
 * to pick which status label and member icon to show. Clicks on the header and grid icons open
 * other screens; those opened through resultLauncher report back via a REQUEST_CODE extra that
 * updates the header and the stored status. The fields authenticationStatus, agentStatus, type and
 * exitLogin are shared by the network callbacks, the click handler and the result callback. While
 * a qualification review is pending, showing the fragment starts a 30-second poll that stores and
 * displays the final review outcome.
 */
package com.cn.evneren.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.AuthenticationRequest;
import com.cn.evneren.entity.UserInfoRequest;
import com.cn.evneren.fragment.recharge.RechargeToAgentTipFragment;
import com.cn.evneren.fragment.recharge.RechargeToUserTipFragment;
import com.cn.evneren.uiView.main.AgentRegisterAct;
import com.cn.evneren.uiView.main.LoginAct;
import com.cn.evneren.uiView.main.QualificationCertificationAct;
import com.cn.evneren.uiView.my.AppointmentRecordAct;
import com.cn.evneren.uiView.my.AppointmentRecordPerfectAct;
import com.cn.evneren.uiView.my.CashPledgeAct;
import com.cn.evneren.uiView.my.MyBrowsingAct;
import com.cn.evneren.uiView.my.MyFocusAct;
import com.cn.evneren.uiView.my.MyOrderAct;
import com.cn.evneren.uiView.my.MyQuoteAct;
import com.cn.evneren.uiView.my.MyReleaseAct;
import com.cn.evneren.uiView.my.PersonalCenterAct;
import com.cn.evneren.uiView.my.SiteAct;
import com.cn.evneren.uiView.my.WalletAct;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 我的页面
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept, so repeated onCreateView calls return the same view tree that Jet
     * bound.
     */
    private View rootView;
    @JFindView(R.id.my_name)
    private TextView myName;
    @JFindView(R.id.my_phone)
    private TextView myPhone;
    @JFindViewOnClick(R.id.my_head)
    private ShapeableImageView myHead;
    @JFindViewOnClick(R.id.authentication_status_tv)
    private TextView authenticationStatusTv;//认证状态
    /**
     * Holds the qualification code as text: "0", "1", "2" or "3", as intoAuthenticationData maps
     * them. Only "1" lets onHiddenChanged start polling.
     */
    private String authenticationStatus;//资格认证
    /**
     * Broker code as text, read from the "agent_status" preference; initAgentData maps "0", "1"
     * and "2" to labels.
     */
    private String agentStatus;//服务经纪人
    /**
     * Every screen that must report back is opened through this launcher; the result arrives in
     * the callback set up in initResultListener.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Set only from the EXIT_LOGIN extra; once it equals "yes", the header and grid clicks open
     * LoginAct instead of the feature screens.
     */
    private String exitLogin;//是否退出登录
    @JFindViewOnClick(R.id.my_wallet_ll)
    private ImageView myWalletLl;//钱包
    @JFindViewOnClick(R.id.my_type)
    private ImageView myType;
    //轮询请求
    private CompositeDisposable compositeDisposable;
    /**
     * The session id and soleId are read from preferences in initUserData and sent as query
     * parameters by both the member-info request and the status poll.
     */
    private String sessionId;
    private String soleId = "";//用户唯一id
    @JFindViewOnClick(R.id.my_iv1)
    private ImageView myIv1;//1我的发布
    @JFindViewOnClick(R.id.my_iv2)
    private ImageView myIv2;//2我的关注
    @JFindViewOnClick(R.id.my_iv3)
    private ImageView myIv3;//3我的足迹
    @JFindViewOnClick(R.id.my_iv4)
    private ImageView myIv4;//4我的保证金
    @JFindViewOnClick(R.id.my_iv5)
    private ImageView myIv5;//5我的预约
    @JFindViewOnClick(R.id.my_iv6)
    private ImageView myIv6;//6预约完善
    @JFindViewOnClick(R.id.my_iv7)
    private ImageView myIv7;//7收到报价
    @JFindViewOnClick(R.id.my_iv8)
    private ImageView myIv8;//8我的订单
    @JFindViewOnClick(R.id.my_iv9)
    private ImageView myIv9;//9站点
    /**
     * Filled from getIsBroker(): 0 selects the qualification label and the user recharge dialog,
     * and any other value selects the broker ones. It stays 0 until the member-info request
     * succeeds.
     */
    private int type;

    /**
     * Jet.bind runs only on the first inflation, which fills the annotated fields; onClick handles
     * the ids of the fields marked JFindViewOnClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * initUserData must run first because it loads sessionId, soleId and both status codes, which
     * initUserInfo sends in its request and passes to the label methods.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUserData();
        //获取用户类型
        initUserInfo();
        //结果监听
        initResultListener();
    }

    //初始化数据
    private void initUserData() {
        // Missing keys fall back to "", so every later comparison works on a non-null string.
        SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String headImage = sharedPreferences.getString("headImage", "");//头像
        String nickName = sharedPreferences.getString("nickName", "");//昵称
        String phone = sharedPreferences.getString("phone", "");//手机号
        authenticationStatus = sharedPreferences.getString("authenticationStatus", "");//资格认证
        agentStatus = sharedPreferences.getString("agent_status", "");
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");//用户唯一id
        // The literal text "null" is replaced by a default name; an empty nickname is shown as
        // empty.
        myName.setText(TextUtils.equals("null", nickName) ? "用户" : nickName);
        //头像
        Glide.with(requireActivity()).load(TextUtils.isEmpty(headImage) || TextUtils.equals("null", headImage) ? R.drawable.head : headImage).into(myHead);
        // The number is masked only when it has exactly 11 characters; for example "12345678901"
        // becomes "123****8901". Any other length leaves the phone field as it was.
        if (phone.length() == 11) {
            String phoneNumber = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            myPhone.setText("手机：" + phoneNumber);
        }
    }

    //获取用户角色
    private void initUserInfo() {
        // Sends a GET with the session id and soleId as query parameters. Nothing changes on
        // screen unless the parsed reply reports success.
        HttpRequestManager.getInstance(requireContext()).Get("/member/userMemberInfo?"
                + "jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                UserInfoRequest userInfoRequest = Gsons.getInstance().fromJson(result, UserInfoRequest.class);
                if (userInfoRequest.isSuccess()) {
                    UserInfoRequest.UserInfoResult userInfoResult = userInfoRequest.getResult();
                    //判断页面类型
                    type = userInfoResult.getIsBroker();
                    // A non-broker shows the stored qualification status, and a broker shows the
                    // stored broker status; the server reply only chooses between them.
                    if (type == 0) {
                        intoAuthenticationData(authenticationStatus);
                    } else {
                        initAgentData(agentStatus);
                    }
                    //会员类型
                    if (userInfoResult.getMemberTypeId() != null) {
                        // The member type id is turned into an int through its text form, with
                        // ".0" removed, so a value printed as "3.0" becomes 3.
                        int vipId = Integer.parseInt(userInfoResult.getMemberTypeId().toString().replace(".0", ""));
                        // Only ids 2, 3 and 4 set an icon; any other id leaves the current
                        // background as it is.
                        switch (vipId) {
                            case 2: {
                                myType.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.my_type3));
                                break;
                            }
                            case 3: {
                                myType.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.my_type4));
                                break;
                            }
                            case 4: {
                                myType.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.my_type5));
                                break;
                            }
                        }
                    } else {
                        // With no member type, the icon depends only on whether the user is a
                        // broker.
                        if (type == 0) {
                            myType.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.my_type1));
                        } else {
                            myType.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.my_type2));
                        }
                    }
                }
            }

            // A failed request is ignored, so type keeps its earlier value, which is 0 on first
            // load.
            @Override
            public void onRequestFailed(String msg) {
            }
        });
    }

    //结果监听
    private void initResultListener() {
        // 注册结果回调
        getParentFragmentManager().setFragmentResultListener("shen2", this, (requestKey, result) -> {
            // A bundle from the parent manager under key "shen2" with flag "dismiss" repeats the
            // member-info request to refresh the role and icon.
            if (requestKey.equals("shen2")) {
                if (TextUtils.equals(result.getString("flag"), "dismiss")) {
                    //重新请求数据
                    initUserInfo();
                }
            }
        });
        // 注册 ActivityResultLauncher 接收结果
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Results that carry no Intent are ignored. A missing REQUEST_CODE reads as 0,
                    // which matches no case.
                    Intent data = result.getData();
                    if (data != null) {
                        int requestCode = data.getIntExtra("REQUEST_CODE", 0);
                        switch (requestCode) {
                            case 1904: {
                                String setHead = data.getStringExtra("SET_HEAD");
                                String setName = data.getStringExtra("SET_NAME");
                                // The avatar is reloaded only for a non-empty SET_HEAD, but the
                                // name is always replaced by SET_NAME, even when that extra is
                                // absent.
                                if (!TextUtils.isEmpty(setHead)) {
                                    Glide.with(Objects.requireNonNull(requireActivity())).load(setHead).into(myHead);
                                }
                                myName.setText(setName);
                                break;
                            }
                            case 4: {
                                // 处理返回结果
                                exitLogin = data.getStringExtra("EXIT_LOGIN");
                                // Logging out clears the visible name, phone and status and
                                // restores the default avatar. The stored preferences are left
                                // untouched.
                                if (TextUtils.equals("yes", exitLogin)) {
                                    //个人信息
                                    myName.setText("");
                                    myPhone.setText("");
                                    authenticationStatusTv.setVisibility(View.GONE);
                                    Glide.with(requireActivity()).load(R.drawable.head).into(myHead);
                                }
                                break;
                            }
                            // Sets the qualification code to "1", shows it as 认证中 and persists it.
                            // Because of this code, the next show of the fragment starts the
                            // review poll.
                            case 1907: {
                                // 处理返回结果
                                authenticationStatus = "1";
                                //页面处理
                                intoAuthenticationData(authenticationStatus);
                                //存储数据
                                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("authenticationStatus", authenticationStatus);
                                editor.apply();
                                break;
                            }
                            case 1908: {
                                // Sets the broker code to "0", which initAgentData shows as 认证中,
                                // and persists it under "agent_status".
                                agentStatus = "0";
                                //页面处理
                                initAgentData(agentStatus);
                                //存储数据
                                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("agent_status", agentStatus);
                                editor.apply();
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The my_type icon and the status label branch on type. My_wallet_ll is not gated. All
        // other ids open LoginAct once exitLogin is "yes".
        switch (v.getId()) {
            case R.id.my_type: {
                // Type 0 gets the user recharge tip dialog; any other type gets the broker one.
                // Both are shown on the parent fragment manager.
                if (type == 0) {
                    RechargeToUserTipFragment fragment = new RechargeToUserTipFragment();
                    fragment.show(getParentFragmentManager(), "recharge_to_user_tip_fragment");
                } else {
                    RechargeToAgentTipFragment fragment = new RechargeToAgentTipFragment();
                    fragment.show(getParentFragmentManager(), "recharge_to_agent_tip_fragment");
                }
                break;
            }
            case R.id.authentication_status_tv: {//认证状态
                // A non-broker can start qualification only from "0" or "2". A broker with type 1
                // can re-register only from broker code "2". Every other combination ignores the
                // click.
                if (type == 0) {
                    //未认证或认证失败
                    if (TextUtils.equals("0", authenticationStatus) || TextUtils.equals("2", authenticationStatus)) {
                        //去认证
                        intent = new Intent(requireActivity(), QualificationCertificationAct.class);
                        resultLauncher.launch(intent);
                    }
                } else if (type == 1) {
                    if (TextUtils.equals("2", agentStatus)) {
                        intent = new Intent(requireActivity(), AgentRegisterAct.class);
                        resultLauncher.launch(intent);
                    }
                }
                break;
            }
            case R.id.my_iv1: {//我发布的
                // The LoginAct intent carries INSIDE=YES; this gate is repeated for each grid icon
                // and for the avatar.
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), MyReleaseAct.class));
                }
                break;
            }
            case R.id.my_iv2: {//我的关注
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), MyFocusAct.class));
                }
                break;
            }
            case R.id.my_iv3: {//我的足迹
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), MyBrowsingAct.class));
                }
                break;
            }
            case R.id.my_iv4: {//我的保证金
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), CashPledgeAct.class));
                }
                break;
            }
            case R.id.my_iv5: {//我的预约
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), AppointmentRecordAct.class));
                }
                break;
            }
            case R.id.my_iv6: {//预约完善
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), AppointmentRecordPerfectAct.class));
                }
                break;
            }
            case R.id.my_iv7: {//收到报价
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), MyQuoteAct.class));
                }
                break;
            }
            case R.id.my_iv8: {//我的订单
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(requireActivity(), MyOrderAct.class));
                }
                break;
            }
            case R.id.my_iv9: {//站点
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    intent = new Intent(requireActivity(), SiteAct.class);
                    // SiteAct and PersonalCenterAct go through resultLauncher, so their
                    // REQUEST_CODE replies, such as the avatar update or logout, reach the result
                    // callback; the other grid screens return nothing.
                    resultLauncher.launch(intent);
                }
                break;
            }
            case R.id.my_head: {
                if (TextUtils.equals("yes", exitLogin)) {
                    intent = new Intent(requireActivity(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    intent = new Intent(requireActivity(), PersonalCenterAct.class);
                    resultLauncher.launch(intent);
                }
                break;
            }
            case R.id.my_wallet_ll: {//我的钱包
                // The wallet opens even after logout, because this case does not check exitLogin.
                startActivity(new Intent(requireActivity(), WalletAct.class));
                break;
            }
        }
    }

    //页面管理
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs when a transaction hides or shows the fragment, so polling starts
        // on a show, not on creation. The null check ensures only one poller exists.
        if (!hidden) {
            //轮询请求 审核状态
            if (compositeDisposable == null && TextUtils.equals("1", authenticationStatus)) {
                //创建请求集合
                compositeDisposable = new CompositeDisposable();
                // Observable.interval first emits after 30 seconds and then every 30 seconds.
                // Ticks are delivered on the main thread, and each tick posts one status request.
                compositeDisposable.add(Observable.interval(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object item) {
                                //核查认证状态
                                HttpRequestManager.getInstance(getActivity())
                                        .PostWithJson("/users/getUserInfoAuthentication/forMy?"
                                                + "jsessionid=" + sessionId + "&soleId=" + soleId, null, new HttpRequestCallBack<Object>() {
                                            @Override
                                            public void onRequestFailed(String msg) {
                                            }

                                            @Override
                                            public void onRequestSuccess(Object result) {
                                                // The reply object is turned back into text and
                                                // parsed again as an AuthenticationRequest.
                                                AuthenticationRequest authenticationRequest = Gsons.getInstance().fromJson(result.toString(), AuthenticationRequest.class);
                                                if (authenticationRequest.isSuccess()) {
                                                    AuthenticationRequest.AuthenticationResult dataDetail = authenticationRequest.getResult();
                                                    // Only a final outcome, "2" for failure or "3" for
                                                    // success, is stored and shown; any other code
                                                    // leaves the status unchanged.
                                                    if (TextUtils.equals("2", dataDetail.getAuthenticationStatus())
                                                            || TextUtils.equals("3", dataDetail.getAuthenticationStatus())) {
                                                        authenticationStatus = dataDetail.getAuthenticationStatus();
                                                        //修改
                                                        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putString("authenticationStatus", authenticationStatus);
                                                        editor.apply();
                                                        //修改认证界面状态
                                                        intoAuthenticationData(authenticationStatus);
                                                    }
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops the interval ticks. Resetting the field to null lets the null check in
        // onHiddenChanged create a new poller.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    //页面处理 经纪人
    private void initAgentData(String auth) {
        // This uses the broker scheme, where "1" means 已认证 in golden yellow. Other values leave
        // the label text and colour unchanged.
        if (TextUtils.equals("1", auth)) {
            authenticationStatusTv.setText("已认证");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.golden_yellow));
        } else if (TextUtils.equals("0", auth)) {
            authenticationStatusTv.setText("认证中");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        } else if (TextUtils.equals("2", auth)) {
            authenticationStatusTv.setText("认证失败");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        }
    }

    //页面处理 资格认证
    private void intoAuthenticationData(String authenticationStatus) {
        // This uses the qualification scheme, where only "3" means 已认证 and "1" is still under
        // review. Unknown codes leave the label as it was.
        if (TextUtils.equals("3", authenticationStatus)) {//成功
            authenticationStatusTv.setText("已认证");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.golden_yellow));
        } else if (TextUtils.equals("0", authenticationStatus)) {//未进行
            authenticationStatusTv.setText("未认证");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        } else if (TextUtils.equals("1", authenticationStatus)) {//审核中
            authenticationStatusTv.setText("认证中");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        } else if (TextUtils.equals("2", authenticationStatus)) {//失败
            authenticationStatusTv.setText("认证失败");
            authenticationStatusTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        }
    }
}
