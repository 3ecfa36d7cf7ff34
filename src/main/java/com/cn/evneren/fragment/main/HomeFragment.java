/*
 * Drives the home screen of the housing app. onCreateView inflates and binds the layout once and
 * reads the saved user fields from the "user_info" preferences. onViewCreated then reports the
 * app-open event or shows the consent dialog, loads the banner and news marquees, and saves the
 * broker status after a one-second delay. Location comes from a one-second polling stream started
 * in initData, which ends once getCityData resolves an address or location permission is refused;
 * that end triggers the newbie guide. A resolved city, whether located or picked, fans out through
 * getHouseDataByCityName to four listing requests and a red-packet check, while a single onClick
 * switch reports most taps through click before opening screens via startActivityWithName.
 */
package com.cn.evneren.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cn.evneren.R;
import com.cn.evneren.adapter.PreferBuyHouseAdapter;
import com.cn.evneren.adapter.PreferRentHouseAdapter;
import com.cn.evneren.adapter.PreferSecondHouseAdapter;
import com.cn.evneren.adapter.PreferSeekRentAdapter;
import com.cn.evneren.entity.AgentRequest;
import com.cn.evneren.entity.AreaCodeRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.CheckRedPacketRequest;
import com.cn.evneren.entity.HomeBannerRequest;
import com.cn.evneren.entity.PreferBuyHouseRequest;
import com.cn.evneren.entity.PreferRentHouseRequest;
import com.cn.evneren.entity.PreferSecondHouseRequest;
import com.cn.evneren.entity.PreferSeekRentRequest;
import com.cn.evneren.uiView.home.MapAct;
import com.cn.evneren.uiView.home.ScanAct;
import com.cn.evneren.uiView.home.buyHouse.BuyHouseReleaseAct;
import com.cn.evneren.uiView.home.buyHouse.NewHouseAct;
import com.cn.evneren.uiView.home.buyHouse.SecondHouseAct;
import com.cn.evneren.uiView.home.landlord.BuyHouseDemandAct;
import com.cn.evneren.uiView.home.landlord.DemandForRentAct;
import com.cn.evneren.uiView.home.landlord.RentalReleaseAct;
import com.cn.evneren.uiView.home.landlord.SellersReleasedAct;
import com.cn.evneren.uiView.home.renting.ForRentReleaseAct;
import com.cn.evneren.uiView.home.renting.RentHouseAct;
import com.cn.evneren.uiView.main.AgentAct;
import com.cn.evneren.uiView.main.CityPickerListAct;
import com.cn.evneren.uiView.main.GuideAct;
import com.cn.evneren.uiView.main.HouseNewsAct;
import com.cn.evneren.uiView.main.PrivacyAgreementDialogFragment;
import com.cn.evneren.uiView.main.SearchAct;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.MarqueeView;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.RecyclerItemDecoration;
import com.cn.evneren.util.SnCalUtil;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

import static android.content.Context.MODE_PRIVATE;

/**
 * The fragment is both the click listener for every bound view and popup entry and the
 * EasyPermissions callback target. Every permission prompt raised here uses request code 0, so
 * every answer comes back to onPermissionsGranted or onPermissionsDenied under that code.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "CheckResult", "FieldCanBeLocal", "unused"})
public class HomeFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    // Holds only the location polling subscription built in initData. Disposing it stops polling
    // and runs that stream's doFinally. Once disposed it is not set back to null, so initData
    // never starts polling again on this instance.
    private CompositeDisposable compositeDisposable;
    // Log tag, used only when printing a scanned QR result in onActivityResult.
    private static final String TAG = "test";
    // Reused for every navigation intent; each branch assigns a fresh Intent before starting it,
    // so no extras carry over between clicks.
    private Intent homeIntent;
    // sideBarPW and walletPW are rebuilt by showSideBarPW and showWalletPW on each showing, and
    // the popup cases in onClick dismiss whichever instance is current.
    private PopupWindow sideBarPW, walletPW, privacyAgreementPW;// 侧边栏弹窗、两个功能弹窗声明
    // Each adapter is replaced by a new instance whenever its listing request returns a non-empty
    // result for the current city.
    private PreferSecondHouseAdapter preferSecondHouseAdapter;
    private PreferBuyHouseAdapter preferBuyHouseAdapter;
    private PreferRentHouseAdapter preferRentHouseAdapter;
    private PreferSeekRentAdapter preferSeekRentAdapter;
    // Cached inflated layout. onCreateView inflates, binds and reads preferences only while this
    // is null, so a recreated view reuses the same tree and the same field values.
    private View rootView;
    private DialogByTwoButton dialog2;
    // Filled by getBannerData with the URLs held in homeBannerImageUrl.
    @JFindView(R.id.home_convenient_banner)
    private ConvenientBanner<String> mConvenientBanner;
    // Both location permissions. Every location check and request uses this pair, so
    // hasPermissions is true only when both have been granted.
    private final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    // Final list kept across banner loads; getBannerData clears and refills it rather than
    // swapping in a new list.
    private final List<String> homeBannerImageUrl = new ArrayList<>();
    // The ids of the views marked JFindViewOnClick are the ones handled by the onClick switch.
    // This side-bar button is hidden when the stored type is "1".
    @JFindViewOnClick(R.id.main_side_bar)
    private ImageView mainSideBar;
    // Shows the current city. Its trimmed text is what the search, map, agent and list screens
    // receive as the city, so it holds a real city only after getCityData or a picker result has
    // set it.
    @JFindViewOnClick(R.id.home_search_tv1)
    private TextView homeCityName;
    @JFindViewOnClick(R.id.home_search_cl)
    private ConstraintLayout homeSearchCl;
    @JFindViewOnClick(R.id.home_search_iv2)
    private ImageView homeSearchIv2;
    @JFindViewOnClick(R.id.home_search_tv4)
    private TextView homeSearchTv4;
    @JFindView(R.id.home_cl1)
    private ConstraintLayout homeCl1;
    // The three tab labels (buy, renting, landlord) each reveal their own option panel and marker
    // image and hide the other two.
    @JFindViewOnClick(R.id.home_buy_house_tv)
    private TextView homeBuyHouse;
    // Option panel for the buy tab; the guide's onRemoved sets it visible again when the guide
    // closes.
    @JFindView(R.id.home_buy_house_cl)
    private ConstraintLayout homeBuyHouseCl;
    @JFindView(R.id.home_buy_house_iv)
    private ImageView homeBuyHouseIv;
    @JFindViewOnClick(R.id.home_buy_house_tv1)
    private TextView homeBuyHouseTv1;
    @JFindViewOnClick(R.id.home_buy_house_tv2)
    private TextView homeBuyHouseTv2;
    // Made unclickable, with its icon swapped, when the stored type is "1".
    @JFindViewOnClick(R.id.home_buy_house_tv3)
    private TextView homeBuyHouseTv3;
    @JFindViewOnClick(R.id.home_renting_tv)
    private TextView homeRenting;
    @JFindView(R.id.home_renting_cl)
    private ConstraintLayout homeRentingCl;
    @JFindView(R.id.home_renting_iv)
    private ImageView homeRentingIv;
    @JFindViewOnClick(R.id.home_renting_tv1)
    private TextView homeRentingTv1;
    // Made unclickable, with its icon swapped, when the stored type is "1", like the buy tab's
    // third entry.
    @JFindViewOnClick(R.id.home_renting_tv2)
    private TextView homeRentingTv2;
    @JFindViewOnClick(R.id.home_landlord_tv)
    private TextView homeLandlord;
    @JFindView(R.id.home_landlord_cl)
    private ConstraintLayout homeLandlordCl;
    @JFindView(R.id.home_landlord_iv)
    private ImageView homeLandlordIv;
    @JFindViewOnClick(R.id.home_landlord_tv1)
    private TextView homeLandlordTv1;
    @JFindViewOnClick(R.id.home_landlord_tv2)
    private TextView homeLandlordTv2;
    @JFindViewOnClick(R.id.home_landlord_tv3)
    private TextView homeLandlordTv3;
    @JFindViewOnClick(R.id.home_landlord_tv4)
    private TextView homeLandlordTv4;
    // Scrolls the fixed titles set in getHouseNews; the second marquee scrolls the subtitles.
    @JFindView(R.id.home_news_mqv1)
    private MarqueeView homeNewsMqv1;
    @JFindView(R.id.home_news_mqv2)
    private MarqueeView homeNewsMqv2;
    @JFindViewOnClick(R.id.home_more_cl4)
    private ConstraintLayout homeMoreCl4;
    @JFindViewOnClick(R.id.home_more_cl1)
    private ConstraintLayout homeMoreCl1;
    @JFindViewOnClick(R.id.home_more_cl2)
    private ConstraintLayout homeMoreCl2;
    @JFindViewOnClick(R.id.home_more_cl3)
    private ConstraintLayout homeMoreCl3;
    // Location fields returned by GetLocationMessage. getCityData reads index 0 as longitude, 1 as
    // latitude, 3 as province, 4 as city and 5 as district. While the list is empty the city
    // picker stays closed, and initData may start polling.
    private List<String> addressList = new ArrayList<>();
    // Replaced by each successful banner response; only its image URLs are used.
    private List<HomeBannerRequest.HomeBannerResult> homeBannerResultList = new ArrayList<>();
    // Each of the four result lists is replaced by its request's latest result and handed to a
    // newly built adapter.
    private List<PreferSecondHouseRequest.PreferSecondHouseResult> preferSecondHouseResults = new ArrayList<>();
    private List<PreferBuyHouseRequest.PreferBuyHouseResult> preferBuyHouseResultList = new ArrayList<>();
    private List<PreferRentHouseRequest.PreferRentHouseResult> preferRentHouseResults = new ArrayList<>();
    private List<PreferSeekRentRequest.PreferSeekRentResult> preferSeekRentResultList = new ArrayList<>();
    @JFindView(R.id.home_nested_scrollview)
    private ScrollView homeNestedScrollView;
    @JFindView(R.id.prefer_second_house_rv)
    private RecyclerView preferSecondHouseRv;
    @JFindView(R.id.prefer_buy_house_rv)
    private RecyclerView preferBuyHouseRv;
    @JFindView(R.id.prefer_rent_house_rv)
    private RecyclerView preferRentHouseRv;
    @JFindView(R.id.prefer_seek_rent_house_rv)
    private RecyclerView preferSeekRentHouseRv;
    @JFindViewOnClick(R.id.home_news_cl)
    private ConstraintLayout homeNewsCl;
    // Each no-data image takes the place of its RecyclerView when the matching request returns an
    // empty list: 1 is second-hand, 2 buy, 3 rent and 4 seek-rent.
    @JFindView(R.id.home_no_data_iv1)
    private ImageView homeNoDataIv1;
    @JFindView(R.id.home_no_data_iv2)
    private ImageView homeNoDataIv2;
    @JFindView(R.id.home_no_data_iv3)
    private ImageView homeNoDataIv3;
    @JFindView(R.id.home_no_data_iv4)
    private ImageView homeNoDataIv4;
    // Read from preferences in onCreateView, defaulting to empty strings, and appended to request
    // URLs or sent with event parameters.
    private String soleId;
    private String userId;
    // model, muid and net are sent with every event. They are filled in onViewCreated when consent
    // is already stored, or in onActivityResult 2008 after the user agrees, and they stay null
    // until one of those runs. net is "0" on Wi-Fi and "1" otherwise.
    private String model;
    private String muid;
    private String net;
    // Read from preferences and sent only with the open event, both as a parameter and as part of
    // its signature.
    private String times;
    private String newVersionNumber;
    private String versionNumber;
    // When this is "1", onViewCreated hides the side bar and disables the release entries under
    // the buy and renting tabs.
    private String type;
    // Stored consent flag; "1" means the user agreed. It gates the open event and every polling
    // tick.
    private String privacyAgreement;
    // Set from addressList by getCityData and passed to the map and list screens; both stay null
    // until a location is resolved.
    private String longitude;
    private String lantitude;
    private String phone;
    private String sessionId;
    // Id of the packet found by the latest city check, used when the wallet logo is tapped to
    // claim it.
    private String redPacketId;
    private String loginTime;
    @JFindView(R.id.home_buy_house_iv3)
    private ImageView homeBuyHouseIv3;
    @JFindView(R.id.home_renting_iv_02)
    private ImageView homeRentingIv2;
    // Main-thread handler for the delayed open event and the broker lookup. onDestroyView clears
    // all of its pending posts so neither runs after the view is gone.
    private final Handler handler = new Handler(Looper.getMainLooper());


    // Inflates and binds on the first call only, then reads the stored user fields; later calls
    // return the cached rootView without reading preferences again. Missing keys read as empty
    // strings, so an empty uid means no one is logged in.
    @SuppressLint("HardwareIds")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
            // Binding has to follow inflation because the annotated fields are looked up inside
            // rootView.
            Jet.bind(this, rootView);
            // All user state lives in the private "user_info" preferences file, and this class
            // writes to it in several places as well.
            SharedPreferences sharedPreferences = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE);
            newVersionNumber = sharedPreferences.getString("new_version_number", "");
            type = sharedPreferences.getString("type", "");
            privacyAgreement = sharedPreferences.getString("privacy_agreement", "");
            phone = sharedPreferences.getString("phone", "");
            userId = sharedPreferences.getString("uid", "");
            sessionId = sharedPreferences.getString("sessionId", "");
            soleId = sharedPreferences.getString("soleId", "");
            loginTime = sharedPreferences.getString("loginTime", "");
            times = sharedPreferences.getString("times", "");
        }
        return rootView;
    }

    // Applies the type restrictions, then either reports app-open or asks for consent, and starts
    // the data loads. initData runs whether or not consent is present.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (TextUtils.equals("1", type)) {
            mainSideBar.setVisibility(View.GONE);
            homeRentingTv2.setClickable(false);
            homeRentingIv2.setImageResource(R.mipmap.home_renting_02_1);
            homeBuyHouseTv3.setClickable(false);
            homeBuyHouseIv3.setImageResource(R.mipmap.buy_house_03_1);
        }

        // With consent stored, the device fields are gathered now and the open event goes out two
        // seconds later through handler. Without it, the consent dialog appears; the 2008 result
        // fills the same fields but sends no open event.
        if (TextUtils.equals(privacyAgreement, "1")) {
            model = Build.MODEL;
            muid = FunctionByPersonal.GetFlag(phone);
            net = (NetUtil.getInstance().isWifiConnected(Objects.requireNonNull(requireContext())) ? "0" : "1");
            handler.postDelayed(() -> {
                final Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("muid", muid);
                params.put("net", net);
                params.put("os", "0");
                params.put("times", times);
                params.put("uid", userId);
                // The signature covers the same six values as the params in this order, with os
                // fixed at "0", so any change to these values has to happen before this call. The
                // response and any failure are both ignored.
                final String sn = SnCalUtil.calAppInfoSnX(model, muid, net, "0", times, userId);
                params.put("sn", sn);
                HttpRequestManager.getInstance(Objects.requireNonNull(requireContext())).GetWithForm("/action/open", params, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {

                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {

                    }
                });
            }, 2000);

        } else {
            PrivacyAgreementDialogFragment privacyAgreementDialogFragment = new PrivacyAgreementDialogFragment();
            // Request code 2008 comes back to onActivityResult once the user agrees.
            privacyAgreementDialogFragment.setTargetFragment(HomeFragment.this, 2008);
            privacyAgreementDialogFragment.show(getParentFragmentManager(), "privacy_agreement_dialog");
        }
        versionNumber = FunctionByPersonal.getVersionName(requireActivity());
        // initData must run after binding because its guide and dialogs act on bound views.
        initData();

        getBannerData();
        getHouseNews();
        // 获取经纪人认证状态
        handler.postDelayed(() -> HttpRequestManager.getInstance(requireActivity()).Get("/users/getBrokerInfo?usersId=" + userId + "&jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                AgentRequest agentRequest = Gsons.getInstance().fromJson(result.toString(), AgentRequest.class);
                if (agentRequest.isSuccess()) {
                    AgentRequest.AgentResult agentResult = agentRequest.getResult();
                    SharedPreferences pref = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("agent_status", agentResult.getBrokerAuthentication());
                    editor.apply();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        }), 1000);
    }

    // 获取轮播图
    private void getBannerData() {
        // Requests the banner list once. On success the banner turns every 3000 ms and shows one
        // page per image URL with a two-image page indicator; on failure it stays empty.
        HttpRequestManager.getInstance(requireActivity()).Get("/homeItem/homePic", new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                HomeBannerRequest homeBannerRequest = Gsons.getInstance().fromJson(result.toString(), HomeBannerRequest.class);
                if (homeBannerRequest.isSuccess()) {
                    // Previous URLs are cleared before the new ones are appended to homeBannerImageUrl.
                    homeBannerResultList = homeBannerRequest.getResult();
                    homeBannerImageUrl.clear();
                    for (HomeBannerRequest.HomeBannerResult homeBannerResult : homeBannerResultList) {
                        homeBannerImageUrl.add(homeBannerResult.getImgUrl());
                    }
                    mConvenientBanner.startTurning(3000);
                    mConvenientBanner.setPages(NetImageLoadHolder::new, homeBannerImageUrl).setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    // 获取房产资讯
    private void getHouseNews() {
        // Feeds the two marquees from fixed local lists with no network call: seven titles and six
        // subtitles, each marquee getting its own list.
        List<String> houseNewsTitles = new ArrayList<>();
        List<String> houseNewsSubtitles = new ArrayList<>();
        houseNewsTitles.add("北京地区购房政策");
        houseNewsTitles.add("上海地区购房政策");
        houseNewsTitles.add("广州地区购房政策");
        houseNewsTitles.add("深圳地区购房政策");
        houseNewsTitles.add("杭州地区购房政策");
        houseNewsTitles.add("南京地区购房政策");
        houseNewsTitles.add("福州地区购房政策");
        houseNewsSubtitles.add("北京317房产新政：什么是非普通住宅？");
        houseNewsSubtitles.add("为什么你到现在还没买房？没时间看房？房价可不会等你");
        houseNewsSubtitles.add("2018年5月份70城商品住宅销售价格变动情况");
        houseNewsSubtitles.add("《选房篇》之 购二手房必须掌握的10大技巧");
        houseNewsSubtitles.add("楼市进入增加“有效供给”新时期 高端住宅产品或集中入市");
        houseNewsSubtitles.add("房产人必读的最近房产热点");
        homeNewsMqv1.startWithList(houseNewsTitles);
        homeNewsMqv2.startWithList(houseNewsSubtitles);
    }

    // 根据城市名称获取优选二手房数据
    private void getSecondHandHouseData(final String cityName) {
        // The city name is appended to the query as-is, with page fixed at 0. An empty result
        // swaps in the no-data image. Otherwise the grid is rebuilt with a new layout manager and
        // adapter on every call, so a city change fully replaces the list.
        HttpRequestManager.getInstance(requireActivity()).Get("/homeItem/preferSecondHandHouse?page=0&cityName=" + cityName, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                PreferSecondHouseRequest preferSecondHouseRequest = Gsons.getInstance().fromJson(result.toString(), PreferSecondHouseRequest.class);
                if (preferSecondHouseRequest.isSuccess()) {
                    preferSecondHouseResults = preferSecondHouseRequest.getResult();
                    if (preferSecondHouseResults.isEmpty()) {
                        homeNoDataIv1.setVisibility(View.VISIBLE);
                        preferSecondHouseRv.setVisibility(View.GONE);
                    } else {
                        homeNoDataIv1.setVisibility(View.GONE);
                        preferSecondHouseRv.setVisibility(View.VISIBLE);
                        // Two items per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), 2);
                        // 城市切换后重复请求时不再叠加间距
                        if (preferSecondHouseRv.getItemDecorationCount() == 0) {
                            preferSecondHouseRv.addItemDecoration(new RecyclerItemDecoration(10f, 0f, 0f));
                        }
                        preferSecondHouseRv.setLayoutManager(gridLayoutManager);
                        // Fixed size plus disabled nested scrolling leave scrolling to the
                        // enclosing scroll view.
                        preferSecondHouseRv.setHasFixedSize(true);
                        preferSecondHouseRv.setNestedScrollingEnabled(false);
                        preferSecondHouseAdapter = new PreferSecondHouseAdapter(Objects.requireNonNull(getActivity()), preferSecondHouseResults);
                        preferSecondHouseRv.setAdapter(preferSecondHouseAdapter);
                    }
                }
            }

            // A failed request leaves whatever list or no-data image was already on screen.
            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    // 获取优选购房数据
    private void getPreferBuyHouseData(final String cityName) {
        // Follows the second-hand flow but uses a single-column vertical list and adds no item
        // decoration.
        HttpRequestManager.getInstance(requireActivity()).Get("/homeItem/preferBuyHouse?page=0&cityName=" + cityName, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                PreferBuyHouseRequest preferBuyHouseRequest = Gsons.getInstance().fromJson(result.toString(), PreferBuyHouseRequest.class);
                // This early return keeps any earlier list and visibility when the server reports
                // failure.
                if (!preferBuyHouseRequest.isSuccess()) return;
                preferBuyHouseResultList = preferBuyHouseRequest.getResult();
                if (preferBuyHouseResultList.isEmpty()) {
                    homeNoDataIv2.setVisibility(View.VISIBLE);
                    preferBuyHouseRv.setVisibility(View.GONE);
                } else {
                    homeNoDataIv2.setVisibility(View.GONE);
                    preferBuyHouseRv.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Objects.requireNonNull(getActivity()));
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    preferBuyHouseRv.setLayoutManager(linearLayoutManager);
                    preferBuyHouseRv.setHasFixedSize(true);
                    preferBuyHouseRv.setNestedScrollingEnabled(false);
                    preferBuyHouseAdapter = new PreferBuyHouseAdapter(Objects.requireNonNull(getActivity()), preferBuyHouseResultList);
                    preferBuyHouseRv.setAdapter(preferBuyHouseAdapter);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    // 获取优选房租
    private void getPreferRentHouseData(final String cityName) {
        // Mirrors the second-hand flow, with its own no-data image and adapter for rentals.
        HttpRequestManager.getInstance(requireActivity()).Get("/homeItem/preferRentHouse?page=0&cityName=" + cityName, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                PreferRentHouseRequest preferRentHouseRequest = Gsons.getInstance().fromJson(result.toString(), PreferRentHouseRequest.class);
                if (preferRentHouseRequest.isSuccess()) {
                    preferRentHouseResults = preferRentHouseRequest.getResult();
                    if (preferRentHouseResults.isEmpty()) {
                        homeNoDataIv3.setVisibility(View.VISIBLE);
                        preferRentHouseRv.setVisibility(View.GONE);
                    } else {
                        homeNoDataIv3.setVisibility(View.GONE);
                        preferRentHouseRv.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), 2);
                        // 城市切换后重复请求时不再叠加间距
                        if (preferRentHouseRv.getItemDecorationCount() == 0) {
                            preferRentHouseRv.addItemDecoration(new RecyclerItemDecoration(10f, 0f, 0f));
                        }
                        preferRentHouseRv.setLayoutManager(gridLayoutManager);
                        preferRentHouseRv.setHasFixedSize(true);
                        preferRentHouseRv.setNestedScrollingEnabled(false);
                        preferRentHouseAdapter = new PreferRentHouseAdapter(requireActivity(), preferRentHouseResults);
                        preferRentHouseRv.setAdapter(preferRentHouseAdapter);
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    // 获取优选求租
    private void getPreferSeekRentHouseData(final String cityName) {
        // Mirrors the buy flow: a vertical single-column list with no decoration and its own
        // no-data image.
        HttpRequestManager.getInstance(requireActivity()).Get("/homeItem/preferSeekRentHouse?page=0&cityName=" + cityName, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                PreferSeekRentRequest preferSeekRentRequest = Gsons.getInstance().fromJson(result.toString(), PreferSeekRentRequest.class);
                if (preferSeekRentRequest.isSuccess()) {
                    preferSeekRentResultList = preferSeekRentRequest.getResult();
                    if (preferSeekRentResultList.isEmpty()) {
                        homeNoDataIv4.setVisibility(View.VISIBLE);
                        preferSeekRentHouseRv.setVisibility(View.GONE);
                    } else {
                        homeNoDataIv4.setVisibility(View.GONE);
                        preferSeekRentHouseRv.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Objects.requireNonNull(getActivity()));
                        linearLayoutManager.setSmoothScrollbarEnabled(true);
                        preferSeekRentHouseRv.setLayoutManager(linearLayoutManager);
                        preferSeekRentHouseRv.setHasFixedSize(true);
                        preferSeekRentHouseRv.setNestedScrollingEnabled(false);
                        preferSeekRentAdapter = new PreferSeekRentAdapter(requireActivity(), preferSeekRentResultList);
                        preferSeekRentHouseRv.setAdapter(preferSeekRentAdapter);
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    // Single dispatcher for the bound views and for the entries inside the side-bar and wallet
    // popups, which register this fragment as their listener. Most branches report an event code
    // through click before acting.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.home_search_cl:// 跳转到搜索页面
                click("1102");
                homeIntent = new Intent(requireActivity(), SearchAct.class);
                homeIntent.putExtra("city_name", homeCityName.getText().toString().trim());
                homeIntent.putExtra("index", "0");
                startActivity(homeIntent);
                break;
            case R.id.home_search_tv4:// 查询当前定位，跳转到地图详情页
                // Without both location permissions a rationale dialog comes first, and its
                // confirm button requests them under code 0. A grant reaches onPermissionsGranted,
                // which loads the city instead of opening the map, so the map opens on a later
                // tap.
                if (!EasyPermissions.hasPermissions(requireContext(), permissions)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提醒");
                    builder.setMessage("地图需要获取定位权限，用来向您推荐附近的房产，请授权以获取更好的服务");
                    builder.setPositiveButton("确定", (dialogInterface, i) -> EasyPermissions.requestPermissions(HomeFragment.this, "地图需要获取定位权限，用来向您推荐附近的房产，请授权以获取更好的服务", 0, permissions));
                    builder.setNeutralButton("取消", (dialogInterface, i) -> {

                    });
                    builder.show();
                } else {
                    click("1100");
                    homeIntent = new Intent(requireActivity(), MapAct.class);
                    homeIntent.putExtra("city_name", homeCityName.getText().toString().trim());
                    homeIntent.putExtra("longitude", longitude);
                    homeIntent.putExtra("lantitude", lantitude);
                    startActivity(homeIntent);
                }
                break;

            case R.id.home_search_iv2:
                // The camera is also requested under code 0, so granting it reaches the same
                // code-0 branch of onPermissionsGranted, which calls getCityData.
                if (!EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提醒");
                    builder.setMessage("需要获取访问相机功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
                    builder.setPositiveButton("确定", (dialogInterface, i) -> EasyPermissions.requestPermissions(HomeFragment.this, "需要获取访问相机功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA));
                    builder.setNeutralButton("取消", (dialogInterface, i) -> {

                    });
                    builder.show();
                } else {
                    click("1101");
                    // Sets up a scan in ScanAct that reads only QR codes, using camera 0, with the
                    // beep and barcode-image options on and a blank prompt.
                    IntentIntegrator intentIntegrator0 = new IntentIntegrator(requireActivity());
                    intentIntegrator0.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                    intentIntegrator0.setCaptureActivity(ScanAct.class); //自定义activity
                    intentIntegrator0.setPrompt("");
                    intentIntegrator0.setCameraId(0);
                    intentIntegrator0.setBeepEnabled(true);
                    intentIntegrator0.setBarcodeImageEnabled(true);
                    intentIntegrator0.initiateScan();
                }
                break;

            case R.id.home_more_cl4:// 优选求租--更多数据
                click("1114");
                // Passing false means the location check, not the login check, guards this screen.
                startActivityWithName(false, DemandForRentAct.class);
                break;

            case R.id.home_more_cl1:// 优选二手房--更多数据
                click("1111");
                startActivityWithName(false, SecondHouseAct.class);
                break;

            case R.id.home_more_cl2: // 优选购房--更多数据
                click("1112");
                startActivityWithName(false, BuyHouseDemandAct.class);
                break;

            case R.id.home_more_cl3:// 优选房租--更多数据
                click("1113");
                startActivityWithName(false, RentHouseAct.class);
                break;

            case R.id.home_news_cl:// 跳转到房产资讯
                click("1109");
                startActivityWithName(false, HouseNewsAct.class);
                break;

            // Shows one tab's panel and marker and hides the other two. Markers use INVISIBLE,
            // which keeps their layout space, while panels use GONE.
            case R.id.home_buy_house_tv:// 购房按钮
                click("1106");
                homeBuyHouseCl.setVisibility(View.VISIBLE);
                homeBuyHouseIv.setVisibility(View.VISIBLE);
                homeRentingCl.setVisibility(View.GONE);
                homeRentingIv.setVisibility(View.INVISIBLE);
                homeLandlordCl.setVisibility(View.GONE);
                homeLandlordIv.setVisibility(View.INVISIBLE);
                break;

            case R.id.home_buy_house_tv1://新房按钮
                click("110600");
                startActivityWithName(false, NewHouseAct.class);
                break;

            case R.id.home_buy_house_tv2:// 二手房按钮
                click("110601");
                startActivityWithName(false, SecondHouseAct.class);

                break;

            case R.id.home_buy_house_tv3://购房者按钮
                click("110602");
                // Passing true routes through the login check instead; release screens open only
                // when a uid is stored.
                startActivityWithName(true, BuyHouseReleaseAct.class);
                break;

            case R.id.home_renting_tv:/// 租房按钮
                click("1107");
                homeBuyHouseCl.setVisibility(View.GONE);
                homeBuyHouseIv.setVisibility(View.INVISIBLE);
                homeRentingCl.setVisibility(View.VISIBLE);
                homeRentingIv.setVisibility(View.VISIBLE);
                homeLandlordCl.setVisibility(View.GONE);
                homeLandlordIv.setVisibility(View.INVISIBLE);
                break;

            case R.id.home_renting_tv1://房租按钮
                click("110700");
                startActivityWithName(false, RentHouseAct.class);
                break;

            case R.id.home_renting_tv2://承租者按钮
                click("110701");
                startActivityWithName(true, ForRentReleaseAct.class);
                break;

            case R.id.home_landlord_tv://房东按钮
                click("1108");
                homeBuyHouseCl.setVisibility(View.GONE);
                homeBuyHouseIv.setVisibility(View.INVISIBLE);
                homeRentingCl.setVisibility(View.GONE);
                homeRentingIv.setVisibility(View.INVISIBLE);
                homeLandlordCl.setVisibility(View.VISIBLE);
                homeLandlordIv.setVisibility(View.VISIBLE);
                break;

            case R.id.home_landlord_tv1://出售放按钮
                click("110800");
                startActivityWithName(true, SellersReleasedAct.class);
                break;
            case R.id.home_landlord_tv2://出租方按钮
                click("110801");
                startActivityWithName(true, RentalReleaseAct.class);
                break;

            case R.id.home_landlord_tv3://购房需求
                click("110802");
                startActivityWithName(false, BuyHouseDemandAct.class);
                break;
            case R.id.home_landlord_tv4://租房需求
                click("110803");
                startActivityWithName(false, DemandForRentAct.class);
                break;

            case R.id.main_side_bar:// 打开右侧菜单栏
                click("1105");
                showSideBarPW();
                break;

            case R.id.agent_ll1:
                // Side-bar entries dismiss the side bar first, so its dismiss listener fades the
                // side-bar button back in whether or not a new screen opens.
                dismissPW(sideBarPW);
                if (isNotLoggedIn()) {
                    ToastUtil.showShortToast("请先登录或注册账号");
                } else {
                    click("110500");
                    homeIntent = new Intent(requireActivity(), AgentAct.class);
                    homeIntent.putExtra("location_city", homeCityName.getText().toString().trim());
                    startActivity(homeIntent);
                }
                break;

            case R.id.agent_ll2: //代办中介--广告装修服务组件
                dismissPW(sideBarPW);
                click("110501");
                ToastUtil.showShortToast("装修功能模块正在开发中，敬请期待...");
                break;

            case R.id.using_help_ll:// 使用帮助
                dismissPW(sideBarPW);
                click("110502");
                startActivity(new Intent(requireActivity(), GuideAct.class));
                break;

            case R.id.wallet_cancel:// 红包取消按钮
                // Dismissing runs the wallet dismiss listener, which restores full window
                // brightness.
                dismissPW(walletPW);
                break;

            case R.id.home_search_tv1://当前城市，点击可以跳转到城市列表，获取切换后的城市展示
                // An empty addressList means no location has been resolved, so the picker is not
                // opened. Otherwise the picker receives the located city from index 4 and answers
                // under request code 1905.
                if (addressList.size() == 0) {
                    ToastUtil.showShortToast("城市选择需要您开启手机的位置信息功能");
                } else {
                    click("1103");
                    homeIntent = new Intent(requireActivity(), CityPickerListAct.class);
                    homeIntent.putExtra("location_city", addressList.get(4));
                    startActivityForResult(homeIntent, 1905);
                }
                break;

            case R.id.wallet_logo:// 红包接收的网络请求
                // Claims the packet whose id the latest city check stored. Only a success closes
                // the popup; a server message or a request error is shown as a toast and the popup
                // stays open.
                HttpRequestManager.getInstance(requireContext()).Get("/userRedPacket/receive?redPacketId=" + redPacketId + "&jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                        if (baseRequest.isSuccess()) {
                            dismissPW(walletPW);
                        } else {
                            ToastUtil.showShortToast(baseRequest.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
                break;
        }
    }

    // Emits content once on a newly created thread and then completes; the subscriber decides
    // where results are observed.
    public Observable<String> getObservable(final String content) {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(content);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout listener removes itself on its first callback, so each resume attaches one
        // listener and none accumulates.
        mConvenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mConvenientBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // A null token drops every pending post on handler, including the delayed open event and
        // the broker lookup.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initData ever built the container.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        // Polling starts only when no container exists yet and no address is known, so a repeated
        // view creation on the same instance does not start a second stream.
        if (compositeDisposable == null && addressList.isEmpty()) {
            compositeDisposable = new CompositeDisposable();
            // Polls once per second until something disposes compositeDisposable: a refused
            // location permission, a remembered refusal, getCityData resolving an address, or
            // onDestroy.
            // Disposal runs doFinally, so the newbie guide only appears after the location step
            // settles. While privacyAgreement is not "1" every tick does nothing and polling keeps
            // running.
            compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)/*每隔1秒执行一次*/.subscribeOn(Schedulers.io())/*在子线程中循环*/.observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                // The guide is labelled house_guide1 with alwaysShow(false), which leaves the
                // library to show it only once for that label. Page one highlights the buy tab and
                // its third entry. Pages two and three switch the visible panel to renting and
                // then landlord as each page layout inflates. onRemoved puts the buy panel back.
                NewbieGuide.with(requireActivity()).setLabel("house_guide1").alwaysShow(false)//显示引导层
                        .addGuidePage(GuidePage.newInstance().addHighLight(homeBuyHouse).addHighLight(homeBuyHouseTv3).setLayoutRes(R.layout.guide_view_layout1)).addGuidePage(GuidePage.newInstance().addHighLight(homeRenting).addHighLight(homeRentingTv2).setLayoutRes(R.layout.guide_view_layout2).setOnLayoutInflatedListener((view, controller) -> {
                    homeBuyHouseCl.setVisibility(View.GONE);
                    homeBuyHouseIv.setVisibility(View.INVISIBLE);
                    homeRentingCl.setVisibility(View.VISIBLE);
                    homeRentingIv.setVisibility(View.VISIBLE);
                    homeLandlordCl.setVisibility(View.GONE);
                    homeLandlordIv.setVisibility(View.INVISIBLE);
                })).addGuidePage(GuidePage.newInstance().addHighLight(homeLandlord).addHighLight(homeLandlordTv1).addHighLight(homeLandlordTv2).setLayoutRes(R.layout.guide_view_layout3).setOnLayoutInflatedListener((view, controller) -> {
                    homeBuyHouseCl.setVisibility(View.GONE);
                    homeBuyHouseIv.setVisibility(View.INVISIBLE);
                    homeRentingCl.setVisibility(View.GONE);
                    homeRentingIv.setVisibility(View.INVISIBLE);
                    homeLandlordCl.setVisibility(View.VISIBLE);
                    homeLandlordIv.setVisibility(View.VISIBLE);
                })).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        homeBuyHouseCl.setVisibility(View.VISIBLE);
                        homeBuyHouseIv.setVisibility(View.VISIBLE);
                        homeRentingCl.setVisibility(View.GONE);
                        homeRentingIv.setVisibility(View.INVISIBLE);
                        homeLandlordCl.setVisibility(View.GONE);
                        homeLandlordIv.setVisibility(View.INVISIBLE);
                    }
                }).show();
            }).subscribeWith(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    // privacyAgreement is the value read in onCreateView, or "1" once the user
                    // agrees (onActivityResult 2008).
                    if (TextUtils.equals(privacyAgreement, "1")) {
                        // isLocation "1" records an earlier refusal written by
                        // onPermissionsDenied. With it set and permission still missing, polling
                        // stops quietly and no prompt appears.
                        String isLocation = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE).getString("isLocation", "");
                        if (!EasyPermissions.hasPermissions(requireContext(), permissions)) {
                            if (TextUtils.equals(isLocation, "1")) {
                                if (compositeDisposable != null) {
                                    compositeDisposable.dispose();
                                }
                            } else {
                                // Polling stops before the rationale dialog is built, so one
                                // stream shows it at most once. A grant then continues through
                                // onPermissionsGranted to getCityData.
                                if (compositeDisposable != null) {
                                    compositeDisposable.dispose();
                                }
                                Log.e("----------------", "'----------------------");
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("提醒");
                                builder.setMessage("首页相关推荐房源信息需要获取定位权限，用来向您推荐附近的房产，请授权以获取更好的服务");
                                builder.setPositiveButton("确定", (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    EasyPermissions.requestPermissions(HomeFragment.this, "首页相关推荐房源信息需要获取定位权限，用来向您推荐附近的房产，请授权以获取更好的服务", 0, permissions);
                                });
                                builder.setNeutralButton("取消", (dialogInterface, i) -> {

                                });
                                builder.show();
                            }
                        } else {
                            // With permission present, each tick tries getCityData, which stops
                            // polling only when an address comes back; an empty address lets the
                            // next tick try again.
                            getCityData();
                        }
                    }
                }

                // Errors are ignored, though an error still ends the stream and its doFinally
                // runs.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }));
        }
    }

    // 菜单栏弹窗展示
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showSideBarPW() {
        // Builds a new focusable, full-height popup on each call and fades the side-bar button out
        // over 300 ms while it shows. Its three entries route to onClick, and dismissal fades the
        // button back in over 500 ms.
        View sideBarView = View.inflate(requireActivity(), R.layout.main_side_bar_pw_layout, null);
        sideBarPW = new PopupWindow(sideBarView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mainSideBar.animate().alpha(0f).setDuration(300);

        LinearLayout agentLl1 = sideBarView.findViewById(R.id.agent_ll1);
        LinearLayout agentLl2 = sideBarView.findViewById(R.id.agent_ll2);
        LinearLayout usingHelpLl = sideBarView.findViewById(R.id.using_help_ll);
        agentLl1.setOnClickListener(this);
        agentLl2.setOnClickListener(this);
        usingHelpLl.setOnClickListener(this);

        sideBarPW.setAnimationStyle(R.style.AnimationLeftFade);
        sideBarPW.showAtLocation(sideBarView, Gravity.LEFT, 0, 0);
        // 监听菜单栏弹窗的关闭状态
        sideBarPW.setOnDismissListener(() -> mainSideBar.animate().alpha(1f).setDuration(500));
    }

    // 红包弹窗展示
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showWalletPW() {
        // Shows a non-focusable, centred popup over a window dimmed to half brightness. Its close
        // and logo views route to the wallet_cancel and wallet_logo cases of onClick. The amount
        // shown is the literal 10, not a value from the packet check.
        View walletView = View.inflate(requireActivity(), R.layout.wallet_pw, null);
        walletPW = new PopupWindow(walletView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置外部背景区域为选择变暗，参数值0.5为变暗程度
        FunctionByPersonal.backgroundAlpha(Objects.requireNonNull(requireActivity()), .5f);
        ImageView closeWallet = walletView.findViewById(R.id.wallet_cancel);
        ImageView walletLogo = walletView.findViewById(R.id.wallet_logo);
        TextView walletTv2 = walletView.findViewById(R.id.wallet_tv2);
        closeWallet.setOnClickListener(this);
        walletLogo.setOnClickListener(this);
        // 红包金额展示
        walletTv2.setText("10");

        walletPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 绝对布局
        walletPW.showAtLocation(walletView, Gravity.CENTER, 0, 0);
        // 弹窗关闭时恢复背景亮度
        walletPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(Objects.requireNonNull(requireActivity()), 1f));
    }

    // Marks the guide as seen, stamps loginTime with the current date string in preferences, and
    // then broadcasts GUIDE_STATUS carrying the same "1" flag for any registered receiver.
    private void initRedEnvelope() {
        SharedPreferences.Editor editor = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE).edit();
        editor.putString("guideStatus", "1");
        editor.putString("loginTime", TimeUtil.getDateString());
        editor.apply();
        Intent intent1 = new Intent();
        intent1.setAction("GUIDE_STATUS");
        intent1.putExtra("guideStatus", "1");
        requireActivity().sendBroadcast(intent1);
    }

    // Reads preferences at call time rather than the cached userId, so a login made after
    // onCreateView is seen here.
    private boolean isNotLoggedIn() {
        // Returns true when no uid is stored, that is while no user is logged in.
        return TextUtils.isEmpty(Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE).getString("uid", ""));
    }

    // Handles three sources: 1905 from the city picker, 2008 from the consent dialog, and any
    // other code, which goes to the QR result parser.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1905:// 城市切换的请求响应
                // Only a confirmed result that carries data changes the city; a cancel keeps the
                // current one.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    SharedPreferences.Editor editor = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE).edit();
                    String cityName = intent.getStringExtra("select_city_name");
                    homeCityName.setText(cityName);
                    // The listings and the packet check reload before the province lookup, since
                    // they need only the city name.
                    getHouseDataByCityName(cityName);
                    // Beijing, Shanghai, Tianjin and Chongqing are province-level cities, so both
                    // province and city are saved as the city name and no lookup is needed.
                    if (TextUtils.equals("北京市", cityName) || TextUtils.equals("上海市", cityName) || TextUtils.equals("天津市", cityName) || TextUtils.equals("重庆市", cityName)) {
                        editor.putString("province", cityName);
                        editor.putString("city", cityName);
                        editor.putString("district", "");
                        editor.apply();
                    } else {
                        // Other cities need two requests: getByName returns the city's record, and
                        // its father code is then passed to getByCode to get the province name.
                        // The editor was created above but is applied only after the second
                        // success, so if either request fails nothing is saved.
                        HttpRequestManager.getInstance(requireActivity()).Get("/region/getByName?name=" + cityName, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                AreaCodeRequest areaCodeRequest = Gsons.getInstance().fromJson(result.toString(), AreaCodeRequest.class);
                                if (areaCodeRequest.isSuccess()) {
                                    AreaCodeRequest.AreaCodeResult areaCodeResult = areaCodeRequest.getResult();
                                    if (areaCodeResult != null) {
                                        HttpRequestManager.getInstance(Objects.requireNonNull(getActivity())).Get("/region/getByCode?areaCode=" + areaCodeResult.getFather(), new HttpRequestCallBack<Object>() {
                                            @Override
                                            public void onRequestSuccess(Object result) {
                                                AreaCodeRequest provinceCodeRequest = Gsons.getInstance().fromJson(result.toString(), AreaCodeRequest.class);
                                                if (provinceCodeRequest.isSuccess()) {
                                                    AreaCodeRequest.AreaCodeResult provinceCodeResult = provinceCodeRequest.getResult();
                                                    editor.putString("province", provinceCodeResult.getName());
                                                    editor.putString("city", cityName);
                                                    editor.putString("district", "");
                                                    editor.apply();
                                                }
                                            }

                                            @Override
                                            public void onRequestFailed(String errorMsg) {

                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {

                            }
                        });
                    }
                }
                break;

            case 2008:// 隐私协议已同意
                // Consent from the dialog sets the in-memory flag, which lets the next polling
                // tick proceed, and fills the device fields that click sends. No open event is
                // sent on this path.
                privacyAgreement = "1";
                model = Build.MODEL;
                muid = FunctionByPersonal.GetFlag(phone);
                net = (NetUtil.getInstance().isWifiConnected(Objects.requireNonNull(requireContext())) ? "0" : "1");
                break;

            default:
                // The result is parsed before any result-code check and is used only for the log
                // line.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        Log.i(TAG, "二维码: " + result.toString());
                    }
                }
                break;
        }
    }

    /**
     * 根据城市切换对应的房产信息
     *
     * @param cityName 切换后的城市名称
     */
    private void getHouseDataByCityName(final String cityName) {
        // The four listing requests run independently, and their responses may arrive in any
        // order; each one updates only its own section.
        getSecondHandHouseData(cityName);
        getPreferBuyHouseData(cityName);
        getPreferRentHouseData(cityName);
        getPreferSeekRentHouseData(cityName);
        // 检测当前城市是否有红包，如果有就展示
        HttpRequestManager.getInstance(Objects.requireNonNull(requireContext())).Get("/userRedPacket/check?city=" + cityName + "&jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                CheckRedPacketRequest checkRedPacketRequest = Gsons.getInstance().fromJson(result, CheckRedPacketRequest.class);
                if (checkRedPacketRequest.isSuccess() && checkRedPacketRequest.getResult().isFlag()) {
                    redPacketId = String.valueOf(checkRedPacketRequest.getResult().getId());
                    showWalletPW();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 简单封装跳转业务去权限校验
     *
     * @param judge    是否登录的判断
     * @param activity 跳转的页面
     */
    private void startActivityWithName(boolean judge, Class<?> activity) {
        // With true, only the login check applies and no extras are sent. With false, both
        // location permissions are required, and the target receives the city twice (area_detail
        // and city_name) plus the coordinates, which are null until getCityData has run.
        if (judge) {
            if (isNotLoggedIn()) {
                ToastUtil.showShortToast("如要发布房源信息及需求，请先登录账号");
            } else {
                startActivity(new Intent(requireActivity(), activity));
            }
        } else {
            if (!EasyPermissions.hasPermissions(Objects.requireNonNull(requireContext()), permissions)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提醒");
                builder.setMessage("该功能需要获取定位权限，用来向您推荐附近的房产，请授权以获取更好的服务");
                // A grant here goes to onPermissionsGranted and loads the city; the target screen
                // opens only on a later tap.
                builder.setPositiveButton("确定", (dialogInterface, i) -> EasyPermissions.requestPermissions(HomeFragment.this, "该功能需要获取定位权限，用来向您推荐附近的房产，请授权以获取更好的服务", 0, permissions));
                builder.setNeutralButton("取消", (dialogInterface, i) -> {

                });
                builder.show();
            } else {
                homeIntent = new Intent(requireActivity(), activity);
                homeIntent.putExtra("area_detail", homeCityName.getText().toString().trim());
                homeIntent.putExtra("city_name", homeCityName.getText().toString().trim());
                homeIntent.putExtra("longitude", longitude);
                homeIntent.putExtra("lantitude", lantitude);
                startActivity(homeIntent);
            }
        }
    }

    // 手动埋点
    private void click(final String flag) {
        // Sends one analytics event, with flag as the event code and an empty hid. The signature
        // is computed from flag, the empty hid, model, muid, net, os "0" and uid in that order,
        // and the response is ignored either way.
        final Map<String, String> params = new HashMap<>();
        params.put("flag", flag);
        params.put("hid", "");
        params.put("model", model);
        params.put("muid", muid);
        params.put("net", net);
        params.put("os", "0");
        params.put("uid", userId);
        final String sn = SnCalUtil.calAppInfoSnXX(flag, "", model, muid, net, "0", userId);
        params.put("sn", sn);
        HttpRequestManager.getInstance(Objects.requireNonNull(requireContext())).GetWithForm("/action/click", params, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    // 取消弹出窗口
    private void dismissPW(PopupWindow popupWindow) {
        // Shared by the side-bar and wallet cases; it expects a popup that has already been built
        // by its show method.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, HomeFragment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Every request in this class uses code 0. A grant loads the city right away rather than
        // waiting for a polling tick, since polling has already been stopped before the prompt.
        switch (requestCode) {
            case 0:
                getCityData();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Saves isLocation "1" so later polling stops without prompting, then stops any current
        // polling, which lets doFinally show the guide.
        switch (requestCode) {
            case 0:
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences("user_info", MODE_PRIVATE).edit();
                editor.putString("isLocation", "1");
                editor.apply();
                if (compositeDisposable != null) {
                    compositeDisposable.dispose();
                }
                break;
        }
    }

    // Reads the address synchronously from GetLocationMessage. An empty list changes nothing, so
    // polling keeps running and the next tick tries again. A non-empty one sets the label and
    // coordinates, loads the city's data, saves province, city and district, and ends polling.
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getCityData() {
        // 获取定位定位设置红包首次获取时的城市展示数据（存储到本地缓存，方便调用）
        addressList = GetLocationMessage.getDefault().getAddress(requireActivity());
        if (!addressList.isEmpty()) {
            homeCityName.setText(addressList.get(4));
            longitude = addressList.get(0);
            lantitude = addressList.get(1);
            getHouseDataByCityName(addressList.get(4));
            SharedPreferences.Editor editor = Objects.requireNonNull(requireActivity()).getSharedPreferences("user_info", MODE_PRIVATE).edit();
            editor.putString("province", addressList.get(3));
            editor.putString("city", addressList.get(4));
            editor.putString("district", addressList.get(5));
            editor.apply();
            // This disposal is what ends polling on success and, through doFinally, shows the
            // guide.
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
            }
        }
    }
}
