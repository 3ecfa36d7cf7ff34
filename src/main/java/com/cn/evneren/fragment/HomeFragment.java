/*
 * Home screen fragment that inflates its layout once, fills its view fields through Jet
 * annotations, and, when the network state is not -1, starts five separate OkHttp GET requests
 * from onActivityCreated. Each callback parses its JSON body with Gson on the OkHttp worker
 * thread. It then posts its UI work through runOnUi, which drops the work if no activity is
 * attached. The results fill a banner, two fixed second-hand slots, two fixed rental slots and two
 * RecyclerViews, and the slot lists stay in fields so onClick can read listing ids from the same
 * indices. onClick sends taps to other screens, passing the address label text as city_name, while
 * onActivityResult and the EasyPermissions callbacks handle the city picker result and location
 * permission replies.
 */
package com.cn.evneren.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.adapter.PreferBuyHouseAdapter;
import com.cn.evneren.adapter.PreferSeekRentAdapter;
import com.cn.evneren.entity.HomeBannerRequest;
import com.cn.evneren.entity.PreferBuyHouseRequest;
import com.cn.evneren.entity.PreferRentHouseRequest;
import com.cn.evneren.entity.PreferSecondHouseRequest;
import com.cn.evneren.entity.PreferSeekRentRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.NetImageLoadHolder;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.view.home.MapAct;
import com.cn.evneren.view.home.buyHouse.BuyHouseReleaseAct;
import com.cn.evneren.view.home.buyHouse.NewHouseAct;
import com.cn.evneren.view.home.buyHouse.SecondHouseAct;
import com.cn.evneren.view.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.view.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.view.home.landlord.BuyHouseDemandAct;
import com.cn.evneren.view.home.landlord.DemandForRentAct;
import com.cn.evneren.view.home.landlord.rentalRelease.RentalReleaseAct;
import com.cn.evneren.view.home.landlord.sellersReleased.SellersReleasedAct;
import com.cn.evneren.view.home.renting.ForRentReleaseAct;
import com.cn.evneren.view.home.renting.RentHouseAct;
import com.cn.evneren.view.view.CityPickerListAct;
import com.cn.evneren.view.view.SearchAct;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends Fragment implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Fields carrying both annotations are looked up in rootView by Jet.bind and get this fragment
     * as their click handler, which is how taps reach onClick; fields with only JFindView are
     * looked up but get no handler here.
     */
    @JFindView(R.id.home_address_tv)
    @JFindViewOnClick(R.id.home_address_tv)
    private TextView homeAddressTv;
    @JFindView(R.id.home_search_tv)
    @JFindViewOnClick(R.id.home_search_tv)
    private TextView homeSearchTv;
    /**
     * Opening the map is gated on both location permissions; see the home_map case in onClick.
     */
    @JFindView(R.id.home_map)
    @JFindViewOnClick(R.id.home_map)
    private RelativeLayout homeMap;
    /**
     * The three tab headers; a tap on one shows its own panel and indicator image and hides the
     * other two pairs.
     */
    @JFindView(R.id.home_buy_house_rl)
    @JFindViewOnClick(R.id.home_buy_house_rl)
    private RelativeLayout homeBuyHouseRl;
    @JFindView(R.id.home_renting_rl)
    @JFindViewOnClick(R.id.home_renting_rl)
    private RelativeLayout homeRentingRl;
    @JFindView(R.id.home_landlord_rl)
    @JFindViewOnClick(R.id.home_landlord_rl)
    private RelativeLayout homeLandlordRl;
    /**
     * Entries in the buy panel: the first two pass the current city label as city_name, the third
     * starts its screen with no extras.
     */
    @JFindView(R.id.home_buy_house_rl_01)
    @JFindViewOnClick(R.id.home_buy_house_rl_01)
    private RelativeLayout homeBuyHouseRl01;
    @JFindView(R.id.home_buy_house_rl_02)
    @JFindViewOnClick(R.id.home_buy_house_rl_02)
    private RelativeLayout homeBuyHouseRl02;
    @JFindView(R.id.home_buy_house_rl_03)
    @JFindViewOnClick(R.id.home_buy_house_rl_03)
    private RelativeLayout homeBuyHouseRl03;
    /**
     * Entries in the renting panel: the first passes city_name, the second starts its release
     * screen with no extras.
     */
    @JFindView(R.id.home_renting_rl_01)
    @JFindViewOnClick(R.id.home_renting_rl_01)
    private RelativeLayout homeRentingRl01;
    @JFindView(R.id.home_renting_rl_02)
    @JFindViewOnClick(R.id.home_renting_rl_02)
    private RelativeLayout homeRentingRl02;
    /**
     * Entries in the landlord panel: _01 and _02 open release screens with no extras, _03 and _04
     * pass city_name.
     */
    @JFindView(R.id.home_landlord_rl_01)
    @JFindViewOnClick(R.id.home_landlord_rl_01)
    private RelativeLayout homeLandlordRl01;
    @JFindView(R.id.home_landlord_rl_02)
    @JFindViewOnClick(R.id.home_landlord_rl_02)
    private RelativeLayout homeLandlordRl02;
    @JFindView(R.id.home_landlord_rl_03)
    @JFindViewOnClick(R.id.home_landlord_rl_03)
    private RelativeLayout homeLandlordRl03;
    @JFindView(R.id.home_landlord_rl_04)
    @JFindViewOnClick(R.id.home_landlord_rl_04)
    private RelativeLayout homeLandlordRl04;
    /**
     * More links that reuse screens from the panels: ll1 matches home_buy_house_rl_02, ll2 matches
     * home_landlord_rl_03, ll3 matches home_renting_rl_01 and ll4 matches home_landlord_rl_04,
     * each with city_name.
     */
    @JFindView(R.id.home_more_ll1)
    @JFindViewOnClick(R.id.home_more_ll1)
    private LinearLayout homeMoreLl1;
    @JFindView(R.id.home_more_ll2)
    @JFindViewOnClick(R.id.home_more_ll2)
    private LinearLayout homeMoreLl2;
    @JFindView(R.id.home_more_ll3)
    @JFindViewOnClick(R.id.home_more_ll3)
    private LinearLayout homeMoreLl3;
    @JFindView(R.id.home_more_ll4)
    @JFindViewOnClick(R.id.home_more_ll4)
    private LinearLayout homeMoreLl4;
    /**
     * Panel and indicator pairs that the tab cases toggle together, so after any tab tap exactly
     * one pair is VISIBLE and the other two are GONE.
     */
    @JFindView(R.id.home_buy_house_ll)
    private LinearLayout homeBuyHouseLl;
    @JFindView(R.id.home_buy_house_iv)
    private ImageView homeBuyHouseIv;
    @JFindView(R.id.home_renting_ll)
    private LinearLayout homeRentingLl;
    @JFindView(R.id.home_renting_iv)
    private ImageView homeRentingIv;
    @JFindView(R.id.home_landlord_ll)
    private LinearLayout homeLandlordLl;
    @JFindView(R.id.home_landlord_iv)
    private ImageView homeLandlordIv;
    /**
     * Given its pages, indicator and turning interval only inside getBannerData's main-thread
     * callback.
     */
    @JFindView(R.id.home_convenient_banner)
    private ConvenientBanner mConvenientBanner;
    @JFindView(R.id.home_nested_scrollview)
    private ScrollView homeNestedScrollView;
    /**
     * Views of the first fixed second-hand slot, filled from index 0 of preferSecondHouseResults.
     */
    @JFindView(R.id.prefer_second_house_iv1)
    private ImageView preferSecondHouseIv1;
    @JFindView(R.id.prefer_second_house_title1)
    private TextView preferSecondHouseTitle1;
    @JFindView(R.id.prefer_second_house_message1)
    private TextView preferSecondHouseMessage1;
    @JFindView(R.id.prefer_second_house_total_price1)
    private TextView preferSecondHouseTotalPrice1;
    @JFindView(R.id.prefer_second_house_address1)
    private TextView preferSecondHouseAddress1;
    @JFindView(R.id.prefer_second_house_unit_price1)
    private TextView preferSecondHouseUnitPrice1;
    /**
     * Views of the second fixed second-hand slot, filled from index 1 of preferSecondHouseResults.
     */
    @JFindView(R.id.prefer_second_house_iv2)
    private ImageView preferSecondHouseIv2;
    @JFindView(R.id.prefer_second_house_title2)
    private TextView preferSecondHouseTitle2;
    @JFindView(R.id.prefer_second_house_message2)
    private TextView preferSecondHouseMessage2;
    @JFindView(R.id.prefer_second_house_total_price2)
    private TextView preferSecondHouseTotalPrice2;
    @JFindView(R.id.prefer_second_house_address2)
    private TextView preferSecondHouseAddress2;
    @JFindView(R.id.prefer_second_house_unit_price2)
    private TextView preferSecondHouseUnitPrice2;
    /**
     * A tap on either container opens the details screen with the id of the listing at the
     * matching index, 0 or 1.
     */
    @JFindView(R.id.prefer_second_house_rl1)
    @JFindViewOnClick(R.id.prefer_second_house_rl1)
    private RelativeLayout preferSecondHouseRl1;
    @JFindView(R.id.prefer_second_house_rl2)
    @JFindViewOnClick(R.id.prefer_second_house_rl2)
    private RelativeLayout preferSecondHouseRl2;
    /**
     * First rental slot container; its tap reads index 0 of preferRentHouseResults.
     */
    @JFindView(R.id.prefer_rent_house_rl1)
    @JFindViewOnClick(R.id.prefer_rent_house_rl1)
    private RelativeLayout preferRentHouseRl1;
    /**
     * Views of the first rental slot, filled from index 0 of preferRentHouseResults.
     */
    @JFindView(R.id.prefer_rent_house_image1)
    private ImageView preferRentHouseImage1;
    @JFindView(R.id.prefer_rent_house_title1)
    private TextView preferRentHouseTitle1;
    @JFindView(R.id.prefer_rent_house_message1)
    private TextView preferRentHouseMessage1;
    @JFindView(R.id.prefer_rent_house_total_price1)
    private TextView preferRentHouseTotalPrice1;
    @JFindView(R.id.prefer_rent_house_type1)
    private TextView preferRentHouseType1;
    /**
     * Second rental slot container; its tap reads index 1 of preferRentHouseResults.
     */
    @JFindView(R.id.prefer_rent_house_rl2)
    @JFindViewOnClick(R.id.prefer_rent_house_rl2)
    private RelativeLayout preferRentHouseRl2;
    /**
     * Views of the second rental slot, filled from index 1 of preferRentHouseResults.
     */
    @JFindView(R.id.prefer_rent_house_image2)
    private ImageView preferRentHouseImage2;
    @JFindView(R.id.prefer_rent_house_title2)
    private TextView preferRentHouseTitle2;
    @JFindView(R.id.prefer_rent_house_message2)
    private TextView preferRentHouseMessage2;
    @JFindView(R.id.prefer_rent_house_total_price2)
    private TextView preferRentHouseTotalPrice2;
    @JFindView(R.id.prefer_rent_house_type2)
    private TextView preferRentHouseType2;
    /**
     * Both lists get their layout manager and adapter only after a non-null, non-empty result
     * arrives.
     */
    @JFindView(R.id.prefer_buy_house_rv)
    private RecyclerView preferBuyHouseRv;
    @JFindView(R.id.prefer_seek_rent_house_rv)
    private RecyclerView preferSeekRentHouseRv;

    /**
     * Cached inflated layout, so the view tree and the Jet bindings are built once per fragment
     * instance and reused on later onCreateView calls.
     */
    private View rootView;
    /**
     * Shared by many click cases; each one assigns a new Intent before starting it, so extras
     * never carry over from an earlier tap.
     */
    private Intent homeIntent;
    /**
     * Set in onActivityCreated and read by the location-gated cases in onClick.
     */
    private String[] permissions;
    /**
     * Replaced with the GetLocationMessage result in onActivityCreated and again on each address
     * tap; onClick reads index 3 of it.
     */
    private List<String> addressList = new ArrayList<>();
    /**
     * Cleared and refilled on each successful banner response, so it holds one URL per entry of
     * the latest result.
     */
    private List<String> homeBannerImageUrl = new ArrayList<>();//首页轮播图URL集合
    /**
     * Replaced, not merged, with each successful banner result.
     */
    private List<HomeBannerRequest.HomeBannerResult> homeBannerResultList = new ArrayList<>();
    /**
     * Kept as a field because onClick reads listing ids from it; both the fill code and the click
     * code need at least two entries.
     */
    private List<PreferSecondHouseRequest.PreferSecondHouseResult> preferSecondHouseResults = new ArrayList<>();
    /**
     * Kept as a field for the rental click cases; the same two-entry rule as the second-hand list
     * applies.
     */
    private List<PreferRentHouseRequest.PreferRentHouseResult> preferRentHouseResults = new ArrayList<>();
    /**
     * Handed directly to the adapter; each successful response replaces the reference and a new
     * adapter is built around it.
     */
    private List<PreferBuyHouseRequest.PreferBuyHouseResult> preferBuyHouseResultList = new ArrayList<>();
    private List<PreferSeekRentRequest.PreferSeekRentResult> preferSeekRentResultList = new ArrayList<>();
    private PreferBuyHouseAdapter preferBuyHouseAdapter;
    private PreferSeekRentAdapter preferSeekRentAdapter;
    /**
     * One client shared by all five requests; enqueue runs each callback on a worker thread, not
     * the main thread.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Log tag used by the permission callbacks.
     */
    private static final String TAG = "test";

    /**
     * Posts UI work to the main thread because every OkHttp callback here arrives on a worker
     * thread; when getActivity returns null (fragment not attached) the action is silently dropped
     * instead of throwing.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Empty public constructor, which Android needs to recreate the fragment after process or
     * configuration changes.
     */
    public HomeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call; later calls return the same view, so the
        // bound fields and any data already shown stay in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
            // Must run before any view field is used, since it is what fills the JFindView fields
            // from rootView; before this they are null.
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Coarse and fine location; hasPermissions in onClick passes only when both are granted.
        permissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The address tap reloads this list before reading it, so the value stored here is only a
        // starting copy.
        addressList = GetLocationMessage.getDefault().getAddress(getActivity());
        // All five requests start only when the network state differs from -1; otherwise none runs
        // and this class makes no later attempt.
        if (NetUtil.getInstance().getNetWorkState(getActivity()) != -1) {
            // The five requests are independent, may finish in any order, and each writes only its
            // own fields and views.
            getBannerData();//获取轮播图数据
            getSecondHandHouseData();//获取优选好二手房数据
            getPreferBuyHouseData();//获取优选求买房数据
            getPreferRentHouseData();//获取优选出租数据
            getPreferSeekRentHouseData();//获取优选求租房数据
        }
    }

    //获取首页轮播图数据
    private void getBannerData() {
        // Plain GET with no parameters; the body must be JSON that Gson can map to
        // HomeBannerRequest.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/homeItem/homePic")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A failed banner request changes nothing, so the banner keeps whatever it had.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once on the worker thread; parsing happens here
                // and only the view work is posted to the main thread.
                final HomeBannerRequest homeBannerRequest = new Gson().fromJson(response.body().string(),
                        HomeBannerRequest.class);
                // Only a response whose success flag is true leads to any UI change.
                if (homeBannerRequest.isSuccess()) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, so the banner fields are written only
                            // there.
                            homeBannerResultList = homeBannerRequest.getResult();
                            // Clearing first keeps the URL list matched to the latest result: if
                            // an earlier response gave 5 entries and this one gives 3, setPages
                            // receives exactly 3 URLs.
                            homeBannerImageUrl.clear();
                            for (HomeBannerRequest.HomeBannerResult images : homeBannerResultList) {
                                homeBannerImageUrl.add(images.getImgUrl());
                            }
                            //设置轮播图
                            mConvenientBanner.startTurning(3000);
                            // startTurning sets a 3000 ms auto-advance. setPages then builds a
                            // NetImageLoadHolder for each page from the URL list. The two
                            // indicator drawables serve the unselected and selected dots, centred
                            // horizontally.
                            mConvenientBanner.setPages(
                                    new CBViewHolderCreator<NetImageLoadHolder>() {
                                        @Override
                                        public NetImageLoadHolder createHolder() {
                                            return new NetImageLoadHolder();
                                        }
                                    },
                                    homeBannerImageUrl)
                                    .setPageIndicator(new int[]{R.mipmap.point1, R.mipmap.point0})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                        }
                    });
                }
            }
        });
    }

    //获取优选二手房数据
    private void getSecondHandHouseData() {
        // The loading dialog is tied to this request alone. It is dismissed on failure and when
        // any response arrives, while the other four requests run without it.
        DialogForLoading.getInstance().show(getActivity());
        // Requests page 0 of the preferred second-hand listings; only indices 0 and 1 of the
        // result are ever shown.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/homeItem/preferSecondHandHouse?page=0").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is dismissed through runOnUi like every other UI change, since this
                // callback runs on a worker thread.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before parsing, so the dialog closes even when the success flag is
                // false or the list is too short.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                    }
                });
                final PreferSecondHouseRequest preferSecondHouseRequest = new Gson().fromJson(response.body().string(),
                        PreferSecondHouseRequest.class);
                // A false success flag leaves both slots and preferSecondHouseResults unchanged.
                if (preferSecondHouseRequest.isSuccess()) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The field is replaced before the size check, so a short list also
                            // makes the second-hand click cases do nothing.
                            preferSecondHouseResults = preferSecondHouseRequest.getResult();
                            // Returning early leaves both slots showing whatever they held before.
                            if (preferSecondHouseResults == null || preferSecondHouseResults.size() < 2) {
                                return;
                            } else {
                                // Both slots read entries 0 and 1, so a result with fewer than
                                // two listings is skipped; slot 1 and slot 2 always
                                // map to those indices, and the click handler relies on the same
                                // mapping.
                                String headImg1 = preferSecondHouseResults.get(0).getHeadImg();
                                String headImg2 = preferSecondHouseResults.get(1).getHeadImg();
                                // The living-room image is preferred; the head image is loaded
                                // only when the living-room URL is null or empty, both of which
                                // TextUtils.isEmpty treats as empty.
                                String livingRoomImg1 = preferSecondHouseResults.get(0).getLivingRoomImg();
                                String livingRoomImg2 = preferSecondHouseResults.get(1).getLivingRoomImg();
                                // A whole-number double prints with a trailing ".0", which the
                                // regex strips: 12500.0 becomes "12500", while 12500.5 keeps its
                                // decimals. If the value is null, String.valueOf gives the text
                                // "null", which the checks below catch.
                                String unitPriceStr1 = String.valueOf(preferSecondHouseResults.get(0).getUnitPrice()).replaceAll("\\.0$", "");
                                String unitPriceStr2 = String.valueOf(preferSecondHouseResults.get(1).getUnitPrice()).replaceAll("\\.0$", "");
                                // Glide loads into the slot image view using the activity as its
                                // context.
                                if (!TextUtils.isEmpty(livingRoomImg1)) {
                                    Glide.with(getActivity()).load(livingRoomImg1).into(preferSecondHouseIv1);
                                } else {
                                    Glide.with(getActivity()).load(headImg1).into(preferSecondHouseIv1);
                                }
                                if (!TextUtils.isEmpty(livingRoomImg2)) {
                                    Glide.with(getActivity()).load(livingRoomImg2).into(preferSecondHouseIv2);
                                } else {
                                    Glide.with(getActivity()).load(headImg2).into(preferSecondHouseIv2);
                                }
                                // Titles are set as returned; index 0 goes to slot 1 and index 1
                                // to slot 2.
                                preferSecondHouseTitle1.setText(preferSecondHouseResults.get(0).getTitle());
                                preferSecondHouseTitle2.setText(preferSecondHouseResults.get(1).getTitle());
                                // Builds a line like 3室2厅1卫 / acreage / orientation; Java string
                                // concatenation turns any null field into the text "null".
                                preferSecondHouseMessage1.setText(preferSecondHouseResults.get(0).getLayout() + "室" +
                                        preferSecondHouseResults.get(0).getLivingRoomCount() + "厅" +
                                        preferSecondHouseResults.get(0).getBathroomCount() + "卫 / " +
                                        preferSecondHouseResults.get(0).getAcreage() + " / " +
                                        preferSecondHouseResults.get(0).getOrientation());
                                preferSecondHouseMessage2.setText(preferSecondHouseResults.get(1).getLayout() + "室" +
                                        preferSecondHouseResults.get(1).getLivingRoomCount() + "厅" +
                                        preferSecondHouseResults.get(1).getBathroomCount() + "卫 / " +
                                        preferSecondHouseResults.get(1).getAcreage() + " / " +
                                        preferSecondHouseResults.get(1).getOrientation());
                                // The total price is appended as returned with the 万元 suffix,
                                // without the ".0" stripping applied to the unit price.
                                preferSecondHouseTotalPrice1.setText(preferSecondHouseResults.get(0).getTotalPrice() + "万元");
                                preferSecondHouseTotalPrice2.setText(preferSecondHouseResults.get(1).getTotalPrice() + "万元");
                                // The city field is what the address line shows.
                                preferSecondHouseAddress1.setText(preferSecondHouseResults.get(0).getCity());
                                preferSecondHouseAddress2.setText(preferSecondHouseResults.get(1).getCity());
                                // Catches the "null" text produced above, so a missing unit price
                                // shows 暂无均价 instead of null元/平; any other value gets the 元/平
                                // suffix, e.g. 12500元/平.
                                if (TextUtils.equals("null", unitPriceStr1)) {
                                    preferSecondHouseUnitPrice1.setText("暂无均价");
                                } else {
                                    preferSecondHouseUnitPrice1.setText(unitPriceStr1 + "元/平");
                                }
                                if (TextUtils.equals("null", unitPriceStr2)) {
                                    preferSecondHouseUnitPrice2.setText("暂无均价");
                                } else {
                                    preferSecondHouseUnitPrice2.setText(unitPriceStr2 + "元/平");
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //获取优选求买房数据
    private void getPreferBuyHouseData() {
        // Requests page 0 of the preferred buy-request listings; the whole returned list is shown.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/homeItem/preferBuyHouse?page=0").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A failed request changes nothing, so the list keeps any earlier adapter.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsed on the worker thread; only the list setup below is posted to the main
                // thread.
                final PreferBuyHouseRequest preferBuyHouseRequest = new Gson().fromJson(response.body().string(),
                        PreferBuyHouseRequest.class);
                if (preferBuyHouseRequest.isSuccess()) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The field is replaced even when the result is then rejected as null
                            // or empty.
                            preferBuyHouseResultList = preferBuyHouseRequest.getResult();
                            // A null or empty result returns early and keeps whatever adapter the
                            // list already had.
                            if (preferBuyHouseResultList == null || preferBuyHouseResultList.isEmpty()) {
                                return;
                            } else {
                                // A new layout manager and adapter are created on every accepted
                                // response instead of updating the previous adapter.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setSmoothScrollbarEnabled(true);
                                // Auto-measure with nested scrolling turned off lets the list take
                                // the height of all its rows inside the outer scroll view, so the
                                // page scrolls as one piece.
                                layoutManager.setAutoMeasureEnabled(true);
                                preferBuyHouseRv.setLayoutManager(layoutManager);
                                preferBuyHouseRv.setNestedScrollingEnabled(false);
                                preferBuyHouseRv.setHasFixedSize(true);
                                // The adapter gets the same list object that is stored in the
                                // field.
                                preferBuyHouseAdapter = new PreferBuyHouseAdapter(getActivity(), preferBuyHouseResultList);
                                preferBuyHouseRv.setAdapter(preferBuyHouseAdapter);
                            }
                        }
                    });
                }
            }
        });
    }

    //获取优选出租房数据
    private void getPreferRentHouseData() {
        // Requests page 0 of the preferred rental listings; only indices 0 and 1 are shown.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/homeItem/preferRentHouse?page=0").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A failed request changes nothing; the rental slots keep their earlier content.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsed on the worker thread, then the slot updates are posted to the main
                // thread.
                final PreferRentHouseRequest preferRentHouseRequest = new Gson().fromJson(response.body().string(),
                        PreferRentHouseRequest.class);
                if (preferRentHouseRequest.isSuccess()) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Replaced before the size check, so fewer than two entries leaves
                            // both slots unchanged and makes the rental click cases do nothing.
                            preferRentHouseResults = preferRentHouseRequest.getResult();
                            // Both slots read indices 0 and 1, so fewer than two entries skips the
                            // update.
                            if (null == preferRentHouseResults || preferRentHouseResults.size() < 2) {
                                return;
                            } else {
                                // Head images are only used when the matching living-room URL is
                                // null or empty.
                                String headImg1 = preferRentHouseResults.get(0).getHeadImg();
                                String headImg2 = preferRentHouseResults.get(1).getHeadImg();
                                String livingRoomImg1 = preferRentHouseResults.get(0).getLivingRoomImg();
                                String livingRoomImg2 = preferRentHouseResults.get(1).getLivingRoomImg();
                                // Holds the total price text; for example 2500 becomes "2500",
                                // which is shown as 2500元/月 below.
                                String unitPriceStr1 = String.valueOf(preferRentHouseResults.get(0).getTotalPrice());
                                String unitPriceStr2 = String.valueOf(preferRentHouseResults.get(1).getTotalPrice());
                                // Layout and living-room counts are turned into text first for the
                                // summary line.
                                String houseLayout1 = String.valueOf(preferRentHouseResults.get(0).getLayout());
                                String houseLayout2 = String.valueOf(preferRentHouseResults.get(1).getLayout());
                                String houseLivingRoom1 = String.valueOf(preferRentHouseResults.get(0).getLivingRoomCount());
                                String houseLivingRoom2 = String.valueOf(preferRentHouseResults.get(1).getLivingRoomCount());
                                // Same image choice as the second-hand slots: living-room image
                                // first, head image as fallback.
                                if (!TextUtils.isEmpty(livingRoomImg1)) {
                                    Glide.with(getActivity()).load(livingRoomImg1).into(preferRentHouseImage1);
                                } else {
                                    Glide.with(getActivity()).load(headImg1).into(preferRentHouseImage1);
                                }
                                if (!TextUtils.isEmpty(livingRoomImg2)) {
                                    Glide.with(getActivity()).load(livingRoomImg2).into(preferRentHouseImage2);
                                } else {
                                    Glide.with(getActivity()).load(headImg2).into(preferRentHouseImage2);
                                }
                                preferRentHouseTitle1.setText(preferRentHouseResults.get(0).getTitle());
                                preferRentHouseTitle2.setText(preferRentHouseResults.get(1).getTitle());
                                // Builds a line like 2室1厅 / acreage / rent type / rent
                                // requirement; unlike the second-hand line it has no bathroom
                                // count.
                                preferRentHouseMessage1.setText(houseLayout1 + "室" + houseLivingRoom1 + "厅 / " +
                                        preferRentHouseResults.get(0).getAcreage() + " / " +
                                        preferRentHouseResults.get(0).getRentType() + " / " +
                                        preferRentHouseResults.get(0).getRentRequire());
                                preferRentHouseMessage2.setText(houseLayout2 + "室" + houseLivingRoom2 + "厅 / " +
                                        preferRentHouseResults.get(1).getAcreage() + " / " +
                                        preferRentHouseResults.get(1).getRentType() + " / " +
                                        preferRentHouseResults.get(1).getRentRequire());
                                // The pay type is shown as text; String.valueOf turns a null value
                                // into "null".
                                preferRentHouseType1.setText(String.valueOf(preferRentHouseResults.get(0).getPayType()));
                                preferRentHouseType2.setText(String.valueOf(preferRentHouseResults.get(1).getPayType()));
                                // Only the exact text "0" counts as no quote and shows 暂无报价; any
                                // other text gets the 元/月 suffix.
                                if (TextUtils.equals("0", unitPriceStr1)) {
                                    preferRentHouseTotalPrice1.setText("暂无报价");
                                } else {
                                    preferRentHouseTotalPrice1.setText(unitPriceStr1 + "元/月");
                                }
                                if (TextUtils.equals("0", unitPriceStr2)) {
                                    preferRentHouseTotalPrice2.setText("暂无报价");
                                } else {
                                    preferRentHouseTotalPrice2.setText(unitPriceStr2 + "元/月");
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //优选求租房数据
    private void getPreferSeekRentHouseData() {
        // Requests page 0 of the preferred rent-seeking listings; the whole returned list is
        // shown.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/homeItem/preferSeekRentHouse?page=0").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A failed request changes nothing, so the list keeps any earlier adapter.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsed on the worker thread; the list setup is posted to the main thread only on
                // success.
                final PreferSeekRentRequest preferSeekRentRequest = new Gson().fromJson(response.body().string(), PreferSeekRentRequest.class);
                if (preferSeekRentRequest.isSuccess()) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Replaced before the check; a null or empty result returns and keeps
                            // the earlier adapter.
                            preferSeekRentResultList = preferSeekRentRequest.getResult();
                            if (null == preferSeekRentResultList || preferSeekRentResultList.isEmpty()) {
                                return;
                            } else {
                                // Same setup as the buy list: a new manager and adapter for each
                                // accepted response, auto-measured inside the outer scroll view.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setSmoothScrollbarEnabled(true);
                                layoutManager.setAutoMeasureEnabled(true);
                                preferSeekRentHouseRv.setLayoutManager(layoutManager);
                                preferSeekRentHouseRv.setNestedScrollingEnabled(false);
                                preferSeekRentHouseRv.setHasFixedSize(true);
                                // The adapter wraps the same list object held in the field.
                                preferSeekRentAdapter = new PreferSeekRentAdapter(getActivity(), preferSeekRentResultList);
                                preferSeekRentHouseRv.setAdapter(preferSeekRentAdapter);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Single handler for every view bound with JFindViewOnClick, chosen by view id; ids not listed
     * fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_address_tv://转向城市列表
                // Without both location permissions, EasyPermissions is asked to request them with
                // code 0 and the rationale text, and this tap navigates nowhere; the user has to
                // tap again after granting.
                if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), permissions)) {
                    pub.devrel.easypermissions.EasyPermissions.requestPermissions(getActivity(), "需要获取定位权限，请授权以获取更好的服务", 0, permissions);
                } else {
                    // Location is read again on each tap so the label and the picker get the
                    // latest data; an empty list skips both.
                    addressList = GetLocationMessage.getDefault().getAddress(getActivity());
                    if (addressList.size() != 0) {
                        // The entry at index 3 is both shown on the label and passed to the picker
                        // as location_city.
                        homeAddressTv.setText(addressList.get(3));
                        Intent intent = new Intent(getActivity(), CityPickerListAct.class);
                        intent.putExtra("location_city", addressList.get(3));
                        // 1905 is the request code onActivityResult matches to read the picked
                        // city.
                        startActivityForResult(intent, 1905);
                    }
                }
                break;
            // The search screen gets no extras.
            case R.id.home_search_tv://转向搜索界面
                homeIntent = new Intent(getActivity(), SearchAct.class);
                startActivity(homeIntent);
                break;
            case R.id.home_map://转向附近地图界面
                // Same permission gate as the address tap; with both granted, the map opens
                // without reloading the location.
                if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), permissions)) {
                    pub.devrel.easypermissions.EasyPermissions.requestPermissions(getActivity(), "需要获取定位权限，请授权以获取更好的服务", 0, permissions);
                } else {
                    // The map gets the trimmed label text as city_name, so it sees whichever city
                    // was last shown or picked.
                    homeIntent = new Intent(getActivity().getApplicationContext(), MapAct.class);
                    homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                    startActivity(homeIntent);
                }
                break;
            // Tab cases only switch visibility and start nothing.
            case R.id.home_buy_house_rl:
                homeBuyHouseLl.setVisibility(View.VISIBLE);
                homeBuyHouseIv.setVisibility(View.VISIBLE);
                homeRentingLl.setVisibility(View.GONE);
                homeRentingIv.setVisibility(View.GONE);
                homeLandlordLl.setVisibility(View.GONE);
                homeLandlordIv.setVisibility(View.GONE);
                break;
            case R.id.home_renting_rl:
                homeBuyHouseLl.setVisibility(View.GONE);
                homeBuyHouseIv.setVisibility(View.GONE);
                homeRentingLl.setVisibility(View.VISIBLE);
                homeRentingIv.setVisibility(View.VISIBLE);
                homeLandlordLl.setVisibility(View.GONE);
                homeLandlordIv.setVisibility(View.GONE);
                break;
            case R.id.home_landlord_rl:
                homeBuyHouseLl.setVisibility(View.GONE);
                homeBuyHouseIv.setVisibility(View.GONE);
                homeRentingLl.setVisibility(View.GONE);
                homeRentingIv.setVisibility(View.GONE);
                homeLandlordLl.setVisibility(View.VISIBLE);
                homeLandlordIv.setVisibility(View.VISIBLE);
                break;
            //买房模块
            case R.id.home_buy_house_rl_01://新房
                // The trimmed address label text is the city passed to listing screens, so it
                // changes after a location read or a city pick.
                homeIntent = new Intent(getActivity().getApplicationContext(), NewHouseAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_buy_house_rl_02://二手房
                homeIntent = new Intent(getActivity().getApplicationContext(), SecondHouseAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_buy_house_rl_03://求购发布
                // Release screens start with no city extra.
                startActivity(new Intent(getActivity().getApplicationContext(), BuyHouseReleaseAct.class));
                break;
            //租房模块
            case R.id.home_renting_rl_01://出房
                homeIntent = new Intent(getActivity().getApplicationContext(), RentHouseAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_renting_rl_02://求租发布
                startActivity(new Intent(getActivity().getApplicationContext(), ForRentReleaseAct.class));
                break;
            //房东模块
            case R.id.home_landlord_rl_01://卖房发布
                startActivity(new Intent(getActivity().getApplicationContext(), SellersReleasedAct.class));
                break;
            case R.id.home_landlord_rl_02://出租发布
                startActivity(new Intent(getActivity().getApplicationContext(), RentalReleaseAct.class));
                break;
            case R.id.home_landlord_rl_03://我要买
                homeIntent = new Intent(getActivity().getApplicationContext(), BuyHouseDemandAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_landlord_rl_04://我要租
                homeIntent = new Intent(getActivity().getApplicationContext(), DemandForRentAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            // The four more links repeat the city-passing navigation of matching panel entries.
            case R.id.home_more_ll1:
                homeIntent = new Intent(getActivity().getApplicationContext(), SecondHouseAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_more_ll2:
                homeIntent = new Intent(getActivity().getApplicationContext(), BuyHouseDemandAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_more_ll3:
                homeIntent = new Intent(getActivity().getApplicationContext(), RentHouseAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            case R.id.home_more_ll4:
                homeIntent = new Intent(getActivity().getApplicationContext(), DemandForRentAct.class);
                homeIntent.putExtra("city_name", homeAddressTv.getText().toString().trim());
                startActivity(homeIntent);
                break;
            // Applies the same two-entry rule used when the slots were filled; with a null or
            // short list the tap is ignored, which keeps get(0) in range.
            case R.id.prefer_second_house_rl1://优选二手房数据一
                if (preferSecondHouseResults == null || preferSecondHouseResults.size() < 2) {
                    break;
                }
                Intent secondIntent1 = new Intent(getActivity(), PreferSecondHousingDetailsAct.class);
                // Each slot sends its own tag text and its own id key, PREFER_SECOND_HOUSE_ID1
                // here and ID2 for slot two, with the id turned into a string.
                secondIntent1.putExtra("PREFER_SECOND_HOUSE_TAG", "优选二手房数据一");
                secondIntent1.putExtra("PREFER_SECOND_HOUSE_ID1", String.valueOf(preferSecondHouseResults.get(0).getId()));
                startActivity(secondIntent1);
                break;
            // Same rule as slot one; the id comes from index 1 and goes under the ID2 key.
            case R.id.prefer_second_house_rl2://优选二手房数据二
                if (preferSecondHouseResults == null || preferSecondHouseResults.size() < 2) {
                    break;
                }
                Intent secondIntent2 = new Intent(getActivity(), PreferSecondHousingDetailsAct.class);
                secondIntent2.putExtra("PREFER_SECOND_HOUSE_TAG", "优选二手房数据二");
                secondIntent2.putExtra("PREFER_SECOND_HOUSE_ID2", String.valueOf(preferSecondHouseResults.get(1).getId()));
                startActivity(secondIntent2);
                break;
            // Rental slots follow the same pattern: a two-entry check, then the slot's tag and
            // PREFER_RENT_HOUSE_ID1 from index 0.
            case R.id.prefer_rent_house_rl1://优选出租数据一
                if (preferRentHouseResults == null || preferRentHouseResults.size() < 2) {
                    break;
                }
                Intent rentIntent1 = new Intent(getActivity(), PreferRentHouseDetailsAct.class);
                rentIntent1.putExtra("PREFER_RENT_HOUSE_TAG", "优选出租数据一");
                rentIntent1.putExtra("PREFER_RENT_HOUSE_ID1", String.valueOf(preferRentHouseResults.get(0).getId()));
                startActivity(rentIntent1);
                break;
            // Second rental slot: the id from index 1 goes under PREFER_RENT_HOUSE_ID2.
            case R.id.prefer_rent_house_rl2://优选出租数据二
                if (preferRentHouseResults == null || preferRentHouseResults.size() < 2) {
                    break;
                }
                Intent rentIntent2 = new Intent(getActivity(), PreferRentHouseDetailsAct.class);
                rentIntent2.putExtra("PREFER_RENT_HOUSE_TAG", "优选出租数据二");
                rentIntent2.putExtra("PREFER_RENT_HOUSE_ID2", String.valueOf(preferRentHouseResults.get(1).getId()));
                startActivity(rentIntent2);
                break;
            default:
                break;
        }
    }

    /**
     * Only request code 1905 is handled; a cancelled picker or a missing Intent leaves the label
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1905:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // If the extra is absent, getStringExtra returns null and setText(null) leaves
                    // the label empty.
                    String cityName = data.getStringExtra("select_city_name");
                    homeAddressTv.setText(cityName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the platform result to EasyPermissions, which reports back through
     * onPermissionsGranted or onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only logs the granted list; no navigation resumes, so the original tap has to be repeated.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "权限授权成功---" + perms);
    }

    /**
     * Only logs the denied list; the location-gated taps will keep asking for permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "权限授权失败---" + perms);
    }
}
