/*
 * Runs a full-screen membership purchase dialog with two card types and five packages per type. On
 * creation it reads the user's name, avatar and session values from the "user_info" preferences,
 * requests member info from the server, and fills the card-type and expiry lines from the reply. A
 * ViewPager picks the card type and a horizontal list picks the package. Both listeners, together
 * with the network callback, write the shared fields memberId, month, price, time, expireTime and
 * endDay. The submit button copies these fields into a bundle for RechargeToPayFragment. A
 * "dismiss" result under "shen1" on the parent manager is passed on as "shen2" and closes this
 * dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.adapter.AdapterRechargeViewPager;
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

public class RechargeToUserFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Cached so that repeated onCreateView calls reuse one inflated layout and one Jet binding.
     */
    private View rootView;

    @JFindView(R.id.recharge_to_user_head)
    private ShapeableImageView rechargeToUserHead;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.recharge_to_user_name)
    private TextView rechargeToUserName;
    @JFindView(R.id.recharge_to_user_type_name)
    private TextView rechargeToUserTypeName;
    @JFindViewOnClick(R.id.recharge_to_user_btn)
    private TextView rechargeToUserBtn;
    @JFindView(R.id.recharge_to_user_expiration_time)
    private TextView rechargeToUserExpirationTime;    // 续费后有效期至
    @JFindView(R.id.recharge_to_user_expire_time)
    private TextView rechargeToUserExpireTime;    //会员过期时间
    @JFindView(R.id.recharge_to_user_vp)
    private ViewPager rechargeToUserVp;
    @JFindView(R.id.recharge_to_user_rv)
    private RecyclerView rechargeToUserRv;
    @JFindView(R.id.recharge_to_user_tv1)
    private TextView rechargeToUserTv1;
    @JFindView(R.id.recharge_to_user_tv2)
    private TextView rechargeToUserTv2;

    /**
     * The bg4 and bg5 view groups are hidden when page 0 is selected and shown for any other page.
     */
    @JFindView(R.id.recharge_to_user_bg4)
    private TextView rechargeToUserBg4;
    @JFindView(R.id.recharge_to_user_bg4_1)
    private ImageView rechargeToUserBg4_1;
    @JFindView(R.id.recharge_to_user_bg4_2)
    private TextView rechargeToUserBg4_2;
    @JFindView(R.id.recharge_to_user_bg4_3)
    private TextView rechargeToUserBg4_3;

    @JFindView(R.id.recharge_to_user_bg5)
    private TextView rechargeToUserBg5;
    @JFindView(R.id.recharge_to_user_bg5_1)
    private ImageView rechargeToUserBg5_1;
    @JFindView(R.id.recharge_to_user_bg5_2)
    private TextView rechargeToUserBg5_2;
    @JFindView(R.id.recharge_to_user_bg5_3)
    private TextView rechargeToUserBg5_3;
    @JFindViewOnClick(R.id.recharge_to_user_agree_on_tv2)
    private TextView rechargeToUserAgreeOnTv2;
    @JFindViewOnClick(R.id.recharge_to_user_submit)
    private TextView rechargeToUserSubmit;
    @JFindView(R.id.recharge_to_user_top_view)
    private ConstraintLayout rechargeToUserTopView;

    /**
     * One page per entry. Page 0 pairs with memberId "2" and list1; any other page pairs with
     * memberId "3" and list2.
     */
    private static final int[] pictures = {
            R.drawable.recharge_to_user_type1,
            R.drawable.recharge_to_user_type2
    };
    /**
     * The package lists are filled by initAdapterData. The click listener maps positions 0 to 4 to
     * 1, 3, 6, 9 and 12 months, so entries must stay in this order.
     */
    List<RechargeBean> list1 = new ArrayList<>();
    List<RechargeBean> list2 = new ArrayList<>();

    /**
     * Read from preferences in onViewCreated before initMemberConfig appends them to the request
     * URL; missing keys give empty strings.
     */
    private String sessionId,soleId;
    /**
     * These defaults match the first silver package, so a submit before any selection still sends
     * a consistent month, card, price and expiry. The page and list listeners always overwrite
     * month and price together.
     */
    private String month = "1", memberId = "2", price = "10", time = TimeUtil.getAfterDate("", 1);
    /**
     * The first ten characters of the server expiry; null until a reply with an expiry arrives,
     * and only read when endDay is positive.
     */
    private String expireTime;

    /**
     * Days left until expiry as computed by TimeUtil from the server value; it stays 0 without
     * one. A positive value makes every expiry calculation extend from expireTime rather than from
     * the empty base.
     */
    private int endDay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_to_user, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws if the fragment is detached, so requireNonNull only adds a
        // redundant check.
        SharedPreferences sp = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String headImage = sp.getString("headImage", "");
        String nickName = sp.getString("nickName", "");
        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");

        baseTopBarTv.setText(getString(R.string.recharge_tv3));
        rechargeToUserName.setText(nickName);
        // An empty stored value or the literal "null" string means no avatar and falls back to the
        // bundled head image.
        Glide.with(requireActivity()).load(TextUtils.isEmpty(headImage) || TextUtils.equals("null", headImage) ? R.drawable.head : headImage).into(rechargeToUserHead);

        //获取会员信息
        initMemberConfig();
        //初始化Adapter
        initAdapterData();
        //初始化ViewPage
        initViewPage();
        //初始化充值套餐列表
        initGridView(list1);
        //初始化回调
        initResultListener();
    }

    //获取会员信息
    private void initMemberConfig(){
        // The callback runs after the view is already shown, so time keeps its one-month default
        // and expireTime stays null until a successful response arrives.
        HttpRequestManager.getInstance(requireContext()).Get("/member/userMemberInfo" + "?jsessionid=" + sessionId +
                        "&soleId=" + soleId,
                new HttpRequestCallBack<String>() {
                    // Parses the reply into UserMemberConfigRequest and updates views only when
                    // success is true and getIsBroker() is 0; otherwise the layout's default texts
                    // remain.
                    @Override
                    public void onRequestSuccess(String result) {
                        UserMemberConfigRequest configBean = Gsons.getInstance().fromJson(result, UserMemberConfigRequest.class);
                        if (configBean.getSuccess()) {
                            UserMemberConfigRequest.UserMemberConfigResult resultBean = configBean.getResult();
                            if(resultBean.getIsBroker() == 0){
                                if(resultBean.getMemberTypeId() != null){
                                    if(resultBean.getExpireTime() != null){
                                        // substring(0, 10) requires at least ten characters, or it
                                        // throws StringIndexOutOfBoundsException inside the
                                        // callback.
                                        expireTime = resultBean.getExpireTime().substring(0, 10);
                                        // endDay is computed from the full expiry string, not the
                                        // shortened one, and is used for the base-date choice and
                                        // the remaining/expired text.
                                        endDay = TimeUtil.timeSeparatedByDay(resultBean.getExpireTime());
                                    }
                                    // While days remain, the renewal is added to the current
                                    // expiry. Once expired, an empty base date is passed instead.
                                    // The selected package sets the months.
                                    time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", Integer.parseInt(month));
                                    // Uses month as it stands when the reply arrives, so a package
                                    // picked before the reply is reflected here.
                                    rechargeToUserExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");
                                    // Type "2" shows the silver texts and "3" the gold texts.
                                    // Other types only set the ordinary-user name and leave the
                                    // expiry line unchanged.
                                    if(resultBean.getMemberTypeId().equals("2")) {
                                        rechargeToUserTypeName.setText("银卡会员");

                                        // Zero counts as expired. For example, endDay -5 shows
                                        // five days past expiry, and endDay 0 shows zero days
                                        // past.
                                        if(endDay <= 0){
                                            rechargeToUserExpireTime.setText("VIP银卡-已过期"+ Math.abs(endDay) + "天");
                                        }else{
                                            rechargeToUserExpireTime.setText("VIP银卡-剩余"+ endDay + "天到期");
                                        }

                                    }else if(resultBean.getMemberTypeId().equals("3")){
                                        rechargeToUserTypeName.setText("金卡会员");

                                        // Same split as the silver branch: endDay 0 or less shows
                                        // days past expiry through Math.abs, and positive values
                                        // show days remaining.
                                        if(endDay <= 0){
                                            rechargeToUserExpireTime.setText("VIP金卡-已过期"+ Math.abs(endDay) + "天");
                                        }else{
                                            rechargeToUserExpireTime.setText("VIP金卡-剩余"+ endDay + "天到期");
                                        }
                                    }else{
                                        rechargeToUserTypeName.setText("普通用户");
                                    }
                                }else{
                                    // With no member type, the empty base date and the selected
                                    // package's months are used, the same as for an expired member.
                                    time = TimeUtil.getAfterDate("", Integer.parseInt(month));
                                    // Members with no type get a prompt to open VIP instead of a
                                    // remaining-days line.
                                    rechargeToUserTypeName.setText("普通用户");
                                    rechargeToUserExpireTime.setText("开通VIP会员");
                                    rechargeToUserExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");
                                }
                            }
                        }
                    }

                    // Errors leave every view and field as initialised, including the default
                    // memberId "2".
                    @Override
                    public void onRequestFailed(String errorMsg) {
                        // On failure only a toast is shown, and time keeps its one-month default.
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
    }

    //初始化Adapter
    private void initAdapterData() {
        // A horizontal LinearLayoutManager lays the package cards out in a single scrolling row.
        rechargeToUserRv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        rechargeToUserRv.addItemDecoration(new GridSpacingItemDecoration(20));

        // list1 backs the silver page. The one-year entry is the only one built with true.
        list1.add(new RechargeBean("1个月VIP", "1", false, "10", "10"));
        list1.add(new RechargeBean("3个月VIP", "3", false, "30", "30"));
        list1.add(new RechargeBean("6个月VIP", "6", false, "60", "60"));
        list1.add(new RechargeBean("9个月VIP", "9", false, "90", "90"));
        list1.add(new RechargeBean("一年VIP", "12", true, "¥120", "108"));

        // list2 backs the gold page, with each figure three times the matching list1 figure.
        list2.add(new RechargeBean("1个月VIP", "1", false, "30", "30"));
        list2.add(new RechargeBean("3个月VIP", "3", false, "90", "90"));
        list2.add(new RechargeBean("6个月VIP", "6", false, "180", "180"));
        list2.add(new RechargeBean("9个月VIP", "9", false, "270", "270"));
        list2.add(new RechargeBean("一年VIP", "12", true, "¥360", "324"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back only dismisses and posts no fragment result.
            case R.id.base_top_bar_back:
                Objects.requireNonNull(getDialog()).dismiss();
                break;
            case R.id.recharge_to_user_btn:
                //会员订单记录
                RechargeRecordsFragment rechargeRecordsFragment = new RechargeRecordsFragment();
                // Opens the order-records dialog on the parent manager, stacked over this one.
                rechargeRecordsFragment.show(getParentFragmentManager(), "recharge_records_fragment");
                break;
            case R.id.recharge_to_user_agree_on_tv2:
                //会员协议
                Intent intent2 = new Intent(requireContext(), BaseWebAct.class);
                intent2.putExtra("WEB_VIEW", "member_service_agreement");
                startActivity(intent2);
                break;
            case R.id.recharge_to_user_submit:
                //充值
                RechargeToPayFragment rechargeToPayFragment = new RechargeToPayFragment();
                Bundle bundle = new Bundle();

                // memberId "2" gets the silver success text; any other value gets the gold one.
                // The text is passed to the pay dialog as "content".
                if(memberId.equals("2")){
                    bundle.putString("content", "开通VIP银卡成功");
                }else{
                    bundle.putString("content", "开通VIP金卡成功");
                }
                bundle.putString("memberId", memberId);
                bundle.putString("month", month);
                // time is whatever the last page change, package click or server reply computed,
                // or the one-month default if none has happened.
                bundle.putString("time", time);
                bundle.putString("price", price);

                rechargeToPayFragment.setArguments(bundle);
                rechargeToPayFragment.show(getParentFragmentManager(), "recharge_to_pay_fragment");
                break;
        }
    }

    //初始化ViewPage
    private void initViewPage() {

        // Pages are appended to the list handed to the adapter before setAdapter is called, so the
        // pager sees all of them at attach time.
        ArrayList<View> contentViews = new ArrayList<>();
        AdapterRechargeViewPager adapterRechargeViewPager = new AdapterRechargeViewPager(contentViews);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        for (int pic : pictures) {
            ImageView img = new ImageView(requireContext());
            img.setLayoutParams(params);
            Glide.with(requireContext()).load(pic).into(img);
            // FIT_XY stretches each card image to the page bounds regardless of its aspect ratio.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            contentViews.add(img);
        }

        rechargeToUserVp.setAdapter(adapterRechargeViewPager);
        // setPageMargin takes pixels, so the gap between cards varies with screen density.
        rechargeToUserVp.setPageMargin(20);
        rechargeToUserVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching card type rebuilds the list with a new adapter that preselects item 0.
                // Month, price, the expiry and the button text are therefore reset to item 0 of the
                // matching list.
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 1);
                rechargeToUserExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");
                // Page 0 selects silver; any other index selects gold. memberId is set first so
                // the new list's click handler reads the matching card type.
                if (position == 0) {
                    memberId = "2";
                    initGridView(list1);
                    // 列表重置为第一项，套餐同步
                    month = list1.get(0).getMonth();
                    price = list1.get(0).getDiscountPrice();
                    rechargeToUserTv1.setText("银卡专享特权");
                    rechargeToUserTv2.setText("尊享三大特权");
                    rechargeToUserSubmit.setText("确认协议并立即以"+ list1.get(0).getDiscountPrice() +"元开通VIP银卡");

                    // Silver hides the two extra privilege rows that gold shows, matching the
                    // three versus five privileges in the headings.
                    rechargeToUserBg4.setVisibility(View.GONE);
                    rechargeToUserBg4_1.setVisibility(View.GONE);
                    rechargeToUserBg4_2.setVisibility(View.GONE);
                    rechargeToUserBg4_3.setVisibility(View.GONE);

                    rechargeToUserBg5.setVisibility(View.GONE);
                    rechargeToUserBg5_1.setVisibility(View.GONE);
                    rechargeToUserBg5_2.setVisibility(View.GONE);
                    rechargeToUserBg5_3.setVisibility(View.GONE);
                } else{
                    memberId = "3";
                    initGridView(list2);
                    // 列表重置为第一项，套餐同步
                    month = list2.get(0).getMonth();
                    price = list2.get(0).getDiscountPrice();
                    rechargeToUserTv1.setText("金卡专享特权");
                    rechargeToUserTv2.setText("尊享五大特权");
                    rechargeToUserSubmit.setText("确认协议并立即以"+ list2.get(0).getDiscountPrice() +"元开通VIP金卡");

                    rechargeToUserBg4.setVisibility(View.VISIBLE);
                    rechargeToUserBg4_1.setVisibility(View.VISIBLE);
                    rechargeToUserBg4_2.setVisibility(View.VISIBLE);
                    rechargeToUserBg4_3.setVisibility(View.VISIBLE);

                    rechargeToUserBg5.setVisibility(View.VISIBLE);
                    rechargeToUserBg5_1.setVisibility(View.VISIBLE);
                    rechargeToUserBg5_2.setVisibility(View.VISIBLE);
                    rechargeToUserBg5_3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //初始化充值套餐列表
    private void initGridView(List<RechargeBean> list){

        // Each call creates and attaches a new adapter, so the previous adapter and its click
        // listener stop being used. Selection restarts at item 0.
        RechargeAdapter recomPagerAdapter = new RechargeAdapter(requireContext(), list);
        rechargeToUserRv.setAdapter(recomPagerAdapter);
        recomPagerAdapter.setSelectItem(0);

        // Extends from expireTime while endDay is positive and from the empty base otherwise. For
        // example, i = 2 with endDay 10 adds 6 months to expireTime, while endDay 0 adds 6 months
        // to the empty base. An index above 4 leaves time unchanged.
        recomPagerAdapter.setOnClickListener((view, i) -> {

            recomPagerAdapter.setSelectItem(i);

            if(i == 0){
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 1);
            }else if(i == 1){
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 3);
            }else if(i == 2){
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 6);
            }else if(i == 3){
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 9);
            }else if(i == 4){
                time = TimeUtil.getAfterDate(endDay > 0 ? expireTime : "", 12);
            }

            rechargeToUserExpirationTime.setText("开通后有效期至 " + time + "，到期后关闭");

            // month and price come from the list the adapter was built with, so they follow the
            // card type shown.
            month = list.get(i).getMonth();
            price = list.get(i).getDiscountPrice();
            // memberId is kept current by the page listener, so the button names the card type of
            // the page shown.
            if(memberId.equals("2")) {
                rechargeToUserSubmit.setText("确认协议并立即以" + price + "元开通VIP银卡");
            }else{
                rechargeToUserSubmit.setText("确认协议并立即以" + price + "元开通VIP金卡");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //初始化回调
    private void initResultListener() {

        // Bound to this fragment as lifecycle owner, so results are delivered only while it is
        // started and the listener is removed when it is destroyed.
        getParentFragmentManager().setFragmentResultListener("shen1", this, (requestKey, bundle) -> {
            if (requestKey.equals("shen1")) {
                String flag = bundle.getString("flag");
                // Only a "dismiss" flag is relayed; other flags are ignored and the dialog stays
                // open.
                if (TextUtils.equals(flag, "dismiss")) {
                    Bundle result = new Bundle();
                    result.putString("flag", "dismiss");
                    // The relay is posted before dismissing, so a "shen2" listener receives it
                    // even though this dialog then closes.
                    getParentFragmentManager().setFragmentResult("shen2",result);
                    Objects.requireNonNull(getDialog()).dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {

        // Window setup runs before super.onStart; getDialog() is expected to exist because
        // onCreateDialog has already run by this point.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置成透明色
        window.setStatusBarColor(Color.TRANSPARENT);
        // 获取控制器
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Dark status-bar icons are requested because the bar is now transparent over the page
        // content.
        insetsController.setAppearanceLightStatusBars(true);
        // 允许让window内容顶到状态栏去
        WindowCompat.setDecorFitsSystemWindows(window, false);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        //顶部栏下移24dp，避开状态栏
        ConstraintLayout.LayoutParams topViewLayoutParams = (ConstraintLayout.LayoutParams) rechargeToUserTopView.getLayoutParams();
        // Because the window now draws under the status bar, the top view is pushed down by 24 dp
        // converted to pixels for this screen.
        topViewLayoutParams.topMargin = DensityHelper.dp2px(requireContext(), 24);

        // Applies the full-size width and height together with the other window changes made
        // above.
        window.setAttributes(params);

        // super.onStart runs last, after the window is configured.
        super.onStart();
    }
}
