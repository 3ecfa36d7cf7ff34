/*
 * Shows the signed-in user's avatar, name and masked phone number, read from the "user_info"
 * shared preferences, and sends taps on its rows to the matching activities. onCreateView inflates
 * the layout once and lets Jet bind the annotated views, and onActivityCreated then fills those
 * views. The exitLogin field is shared by the click handler and the result handler: while it holds
 * "yes", taps on every row except my_info_08 open the login page instead of their targets. Results
 * for request code 4 can set or clear that state, and results for request code 1904 refresh the
 * avatar and name.
 */
package com.cn.evneren.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.view.my.AboutUsAct;
import com.cn.evneren.view.my.AppointmentRecordAct;
import com.cn.evneren.view.my.AppointmentRecordPerfectAct;
import com.cn.evneren.view.my.CashPledgeAct;
import com.cn.evneren.view.my.FeedBackAct;
import com.cn.evneren.view.my.MyBrowsingAct;
import com.cn.evneren.view.my.MyFocusAct;
import com.cn.evneren.view.my.MyReleaseAct;
import com.cn.evneren.view.my.PersonalCenterAct;
import com.cn.evneren.view.my.SiteAct;
import com.cn.evneren.view.view.LoginAct;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * onClick switches on the same ids that appear in the JFindViewOnClick annotations on the fields
 * below.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "test";
    /**
     * These view fields stay null until Jet.bind runs in onCreateView, so any code that touches
     * them must run after that call.
     */
    @JFindView(R.id.my_head)
    @JFindViewOnClick(R.id.my_head)
    private CircleImageView myHead;
    @JFindView(R.id.my_id)
    @JFindViewOnClick(R.id.my_id)
    private TextView myId;
    @JFindView(R.id.my_personal_center)
    @JFindViewOnClick(R.id.my_personal_center)
    private LinearLayout myPersonalCenter;
    @JFindView(R.id.my_name)
    @JFindViewOnClick(R.id.my_name)
    private TextView myName;
    @JFindView(R.id.my_info_01)
    @JFindViewOnClick(R.id.my_info_01)
    private LinearLayout myInfo1;
    @JFindView(R.id.my_info_02)
    @JFindViewOnClick(R.id.my_info_02)
    private LinearLayout myInfo2;
    @JFindView(R.id.my_info_03)
    @JFindViewOnClick(R.id.my_info_03)
    private LinearLayout myInfo3;
    @JFindView(R.id.my_info_04)
    @JFindViewOnClick(R.id.my_info_04)
    private LinearLayout myInfo4;
    @JFindView(R.id.my_info_05)
    @JFindViewOnClick(R.id.my_info_05)
    private LinearLayout myInfo5;
    @JFindView(R.id.my_info_06)
    @JFindViewOnClick(R.id.my_info_06)
    private LinearLayout myInfo6;
    @JFindView(R.id.my_info_07)
    @JFindViewOnClick(R.id.my_info_07)
    private LinearLayout myInfo7;
    @JFindView(R.id.my_info_08)
    @JFindViewOnClick(R.id.my_info_08)
    private LinearLayout myInfo8;
    @JFindView(R.id.my_info_09)
    @JFindViewOnClick(R.id.my_info_09)
    private LinearLayout myInfo9;
    /**
     * Cached so that a later onCreateView returns the same view tree, already bound, instead of
     * inflating and binding it again.
     */
    private View rooView;
    /**
     * headImage, nickName, phone, sessionId and soleId are copied from preferences in
     * initUserData; each is "" when its key is missing.
     */
    private String headImage;
    private String nickName;
    private String phone;
    private String sessionId;
    private String soleId;
    /**
     * Starts as "". It becomes "yes" through the result of request 4, or when initUserData finds
     * no stored session, so a new instance after a logout still leads to the login page.
     */
    private String exitLogin = "";
    private String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and Jet.bind happen only on the first call, so the bound fields always point
        // into the view that is returned.
        if (rooView == null) {
            rooView = inflater.inflate(R.layout.fragment_my_layout, container, false);
            Jet.bind(this, rooView);
        }
        return rooView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView because initUserData reads the activity's
        // preferences and writes into the bound views.
        initUserData();
    }

    /**
     * 初始化用户数据
     */
    private void initUserData() {
        // Each getString call falls back to "", so a first run with no stored data behaves like a
        // logged-out user.
        SharedPreferences spf = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        headImage = spf.getString("headImage", "");
        nickName = spf.getString("nickName", "");
        phone = spf.getString("phone", "");
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        // This only ever sets exitLogin to "yes"; a non-empty session leaves the field at its
        // current value.
        if (TextUtils.isEmpty(sessionId)) {
            exitLogin = "yes";
        }

        // 加载头像并进行空白检测处理
        if (TextUtils.isEmpty(headImage) || TextUtils.equals("null", headImage)) {
            // Reached when the stored value is empty (the default for a missing key) or the
            // literal text "null".
            myHead.setImageResource(R.drawable.head);
        } else {
            Glide.with(getActivity()).load(headImage).into(myHead);
        }

        // 处理用户名
        if (TextUtils.equals("null", nickName)) {
            myName.setText("用户");
        } else {
            myName.setText(nickName);
        }

        // 处理手机号
        if (!TextUtils.equals("", phone)) {
            myId.setText("手机：" + phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_personal_center:
                // Every gated case opens LoginAct with the extra INSIDE=YES and does not start its
                // own target.
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), PersonalCenterAct.class);
                    // Request code 1904 pairs with the branch in onActivityResult that reads
                    // SET_HEAD and SET_NAME.
                    startActivityForResult(intent, 1904);
                }
                break;
            case R.id.my_info_01:
                //我的模块 的我的发布
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    // Started without a request code, so nothing from this screen comes back to
                    // onActivityResult.
                    startActivity(new Intent(getActivity().getApplicationContext(), MyReleaseAct.class));
                }
                break;
            case R.id.my_info_02:
                //我的关注
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), MyFocusAct.class));
                }
                break;
            case R.id.my_info_03:
                //我的浏览
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), MyBrowsingAct.class));
                }
                break;
            case R.id.my_info_04:
                //我的保证金
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), CashPledgeAct.class));
                }
                break;
            case R.id.my_info_05:
                //我的 我的约看
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), AppointmentRecordAct.class));
                }
                break;
            case R.id.my_info_06:
                //我的 我的约租
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), AppointmentRecordPerfectAct.class));
                }
                break;
            case R.id.my_info_07:
                //我的 意见反馈
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), FeedBackAct.class));
                }
                break;
            case R.id.my_info_08:
                //我的 关于我们
                startActivity(new Intent(getActivity().getApplicationContext(), AboutUsAct.class));
                break;
            case R.id.my_info_09:
                if (TextUtils.equals("yes", exitLogin)) {
                    //如果已经退出登录 则进入登录页面
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginAct.class);
                    intent.putExtra("INSIDE", "YES");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), SiteAct.class);
                    // Request code 4 hands a logout back through exitLogin.
                    startActivityForResult(intent, 4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 4 and 1904 are acted on; any other result is ignored.
        switch (requestCode) {
            case 4:
                //我的 退出登录
                int RESULT_OK = getActivity().RESULT_OK;
                if (resultCode == RESULT_OK) {
                    // The extra overwrites exitLogin outright, so any value other than "yes",
                    // including null when the extra is absent, sends later taps to their targets
                    // again.
                    exitLogin = data.getStringExtra("EXIT_LOGIN");
                    // Only the views are reset here; the stored preferences are left unchanged.
                    if (TextUtils.equals("yes", exitLogin)) {
                        //恢复默认头像
                        myHead.setImageResource(R.drawable.head);
                        //恢复默认用户
                        myName.setText("");
                        //恢复默认手机
                        myId.setText("");
                    }
                }
                break;
            case 1904:
                //用户信息
                int RESULT = getActivity().RESULT_OK;
                if (resultCode == RESULT) {
                    String headString = data.getStringExtra("SET_HEAD");
                    String nameString = data.getStringExtra("SET_NAME");
                    // Only an empty string skips the update; any other value, including a missing
                    // extra, is passed on to Glide.
                    if (!TextUtils.equals("", headString)) {
                        Glide.with(getActivity()).load(headString).into(myHead);
                    }
                    // As with the avatar, only an empty string keeps the current name.
                    if(!TextUtils.equals("", nameString)){
                        myName.setText(nameString);
                    }
                }
                break;
            default:
                break;
        }
    }
}
