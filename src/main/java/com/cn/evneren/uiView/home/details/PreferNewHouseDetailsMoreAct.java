/*
 * Shows the extended details of one new-development housing listing. onCreate reads the user id
 * from the "user_info" preferences and the listing id from the intent, then initHouseData fetches
 * the listing as JSON with OkHttp while a loading dialog is shown. The response is parsed with
 * Gson on the callback thread, and all view updates are posted back with runOnUiThread: each
 * labelled TextView gets one field, and dynamicAddView turns the label string into a row of tag
 * views. The back button closes the activity through onClick.
 */
package com.cn.evneren.uiView.home.details;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.NewHouseRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PreferNewHouseDetailsMoreAct extends BaseActivity implements View.OnClickListener {
    /**
     * Collects the pieces of the split label string; dynamicAddView appends to it and then adds a
     * tag view for each entry it holds, and nothing in this class removes entries.
     */
    private final List<String> typeList=new ArrayList<>();

    /**
     * Found by Jet.bind in onCreate, and its click is routed to onClick, which finishes the
     * activity.
     */
    @JFindView(R.id.new_house_details_more_back)
    @JFindViewOnClick(value = R.id.new_house_details_more_back)
    private ImageView newHouseDetailsMoreBack;

    @JFindView(R.id.new_house_details_more_title)
    private TextView newHouseDetailsMoreTitle;

    /**
     * Horizontal container that dynamicAddView fills with one TextView per label piece.
     */
    @JFindView(R.id.new_house_details_more_add_view)
    private LinearLayout newHouseDetailsMoreAddView;

    @JFindView(R.id.new_house_details_more_sales_status)
    private TextView newHouseDetailsMoreSalesStatus;

    @JFindView(R.id.new_house_details_more_open_time)
    private TextView newHouseDetailsMoreOpenTime;

    @JFindView(R.id.new_house_details_more_loop)
    private TextView newHouseDetailsMoreLoop;

    @JFindView(R.id.new_house_details_more_address)
    private TextView newHouseDetailsMoreAddress;

    @JFindView(R.id.new_house_details_more_sale_type)
    private TextView newHouseDetailsMoreSaleType;

    @JFindView(R.id.new_house_details_more_sale_address)
    private TextView newHouseDetailsMoreSaleAddress;

    @JFindView(R.id.new_house_details_more_sale_document)
    private TextView newHouseDetailsMoreSaleDocument;

    @JFindView(R.id.new_house_details_more_type)
    private TextView newHouseDetailsMoreType;

    @JFindView(R.id.new_house_details_more_property)
    private TextView newHouseDetailsMoreProperty;

    @JFindView(R.id.new_house_details_more_decoration)
    private TextView newHouseDetailsMoreDecoration;

    @JFindView(R.id.new_house_details_more_developer)
    private TextView newHouseDetailsMoreDeveloper;

    @JFindView(R.id.new_house_details_more_investors)
    private TextView newHouseDetailsMoreInvestors;

    @JFindView(R.id.new_house_details_more_volume)
    private TextView newHouseDetailsMoreVolume;

    @JFindView(R.id.new_house_details_more_greening)
    private TextView newHouseDetailsMoreGreening;

    @JFindView(R.id.new_house_details_more_planning_users)
    private TextView newHouseDetailsMorePlanningUsers;

    @JFindView(R.id.new_house_details_more_floor_status)
    private TextView newHouseDetailsMoreFloorStatus;

    @JFindView(R.id.new_house_details_more_land_area)
    private TextView newHouseDetailsMoreLandArea;

    @JFindView(R.id.new_house_details_more_construction_area)
    private TextView newHouseDetailsMoreConstructionArea;

    @JFindView(R.id.new_house_details_more_engineering_progress)
    private TextView newHouseDetailsMoreEngineeringProgress;

    @JFindView(R.id.new_house_details_more_property_company)
    private TextView newHouseDetailsMorePropertyCompany;

    @JFindView(R.id.new_house_details_more_parking_spaces_number)
    private TextView newHouseDetailsMoreParkingSpacesNumber;

    @JFindView(R.id.new_house_details_more_parking_ratio)
    private TextView newHouseDetailsMoreParkingRatio;

    /**
     * Read from "user_info" preferences and sent as the userId query parameter; it is an empty
     * string when no uid was saved.
     */
    private String uid;
    /**
     * Assigned on the UI thread only after a successful response, so it stays null until then.
     */
    private NewHouseRequest.NewHouseResult newHouseResults;
    /**
     * One client per activity; enqueued calls run their callbacks on OkHttp worker threads, which
     * is why every view change below goes through runOnUiThread.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_details_more_layout);
        // Must come after setContentView so the annotated views can be found in the inflated
        // layout; before this, all the view fields are null.
        Jet.bind(this);
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        uid=sharedPreferences.getString("uid","");
        // If the caller passes no id or an empty one, no request is made and the screen keeps its
        // layout defaults.
        String newHouseTo=getIntent().getStringExtra("BUY_NEW_HOUSE_TO_ID");
        if (!TextUtils.isEmpty(newHouseTo)){
            initHouseData(newHouseTo);
        }
    }

    private void initHouseData(String newHouseTo) {
        // Without a connection the method returns silently: no dialog, no request and no message.
        if (NetUtil.getInstance().isConnected(this)){
            DialogForLoading.getInstance().show(this);
            // The id and uid are concatenated as they are, without encoding; for id "42" and uid
            // "7" the path handed to HttpRequestManager.getUrl is
            // "/house/newDevelopHouse/42?userId=7".
            Request request=new Request.Builder().url(HttpRequestManager.getUrl("/house/newDevelopHouse/"+newHouseTo+"?userId="+uid)).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure callbacks arrive off the main thread, so the dialog is dismissed
                    // through runOnUiThread.
                    runOnUiThread(() -> DialogForLoading.getInstance().dismiss());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body into a string on the worker thread; a null body makes
                    // requireNonNull throw before the dialog is dismissed.
                    String responseData= Objects.requireNonNull(response.body()).string();
                    Gson gson = Gsons.getInstance();
                    // Null when the text is not valid JSON for NewHouseRequest, which sends
                    // control to the else branch below.
                    NewHouseRequest newHouseRequest=parseHouseRequest(gson,responseData);
                    if (newHouseRequest!=null&&newHouseRequest.isSuccess()){
                        runOnUiThread(() -> {
                            DialogForLoading.getInstance().dismiss();
                            newHouseResults=newHouseRequest.getResult();
                            // The sell type is compared as text: "1" shows 待售, "2" shows 预售, and
                            // any other value falls through to 在售.
                            if (TextUtils.equals("1", String.valueOf(newHouseResults.getSellType()))){
                                newHouseDetailsMoreSalesStatus.setText("待售");
                            }else if (TextUtils.equals("2",String.valueOf(newHouseResults.getSellType()))){
                                newHouseDetailsMoreSalesStatus.setText("预售");
                            }else {
                                newHouseDetailsMoreSalesStatus.setText("在售");
                            }
                            // Tags are built before the remaining fields are filled;
                            // dynamicAddView needs a non-null label.
                            dynamicAddView(newHouseResults.getHouseLabel());
                            newHouseDetailsMoreTitle.setText(newHouseResults.getHeadline());
                            // Keeps the first ten characters of the opening time, so a value such
                            // as "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd". A shorter or missing
                            // value is shown as it is.
                            String openTime=newHouseResults.getOpeningNew();
                            newHouseDetailsMoreOpenTime.setText(openTime!=null&&openTime.length()>=10?openTime.substring(0,10):openTime);
                            newHouseDetailsMoreLoop.setText(newHouseResults.getLooplineConf());
                            newHouseDetailsMoreAddress.setText(newHouseResults.getHousesSite());
                            // Builds a room-range string; with min 2 and max 4 it reads "最小2居、
                            // 最大4居".
                            String houseType="最小"+newHouseResults.getMinLayout()+"居、"+" 最大"+newHouseResults.getMaxLayout()+"居";
                            newHouseDetailsMoreSaleType.setText(houseType);
                            newHouseDetailsMoreSaleAddress.setText(newHouseResults.getSellSite());//销售地址
                            newHouseDetailsMoreSaleDocument.setText(String.valueOf(newHouseResults.getPresellLicence()));//预售许可证
                            newHouseDetailsMoreType.setText(newHouseResults.getBuildingTypes());//建筑类型
                            newHouseDetailsMoreProperty.setText(newHouseResults.getPropertyRight());//产权年限
                            newHouseDetailsMoreDecoration.setText(newHouseResults.getDecorationStandard());//装修标准
                            newHouseDetailsMoreDeveloper.setText(newHouseResults.getPropertyDevelopers());//开发商
                            newHouseDetailsMoreInvestors.setText(newHouseResults.getInvestors()); //投资商
                            newHouseDetailsMoreVolume.setText(newHouseResults.getPlotRatio()); //容积率
                            // String.valueOf turns the value into text; an int passed straight to
                            // setText would be read as a string resource id instead.
                            newHouseDetailsMoreGreening.setText(String.valueOf(newHouseResults.getGreeningRate())); //绿化率
                            newHouseDetailsMorePlanningUsers.setText(newHouseResults.getProjectUser()); //规划户数
                            newHouseDetailsMoreFloorStatus.setText(newHouseResults.getFloorStatus()); //楼层状况
                            newHouseDetailsMoreLandArea.setText(String.valueOf(newHouseResults.getFloorSpace())); //占地面积
                            newHouseDetailsMoreConstructionArea.setText(String.valueOf(newHouseResults.getCoveredArea())); //建筑面积
                            newHouseDetailsMoreEngineeringProgress.setText(newHouseResults.getWorksProgramme()); //工程进度
                            newHouseDetailsMorePropertyCompany.setText(newHouseResults.getPropertyCompany()); //物业公司
                            newHouseDetailsMoreParkingSpacesNumber.setText(String.valueOf(newHouseResults.getCarport())); //停车位数量
                            newHouseDetailsMoreParkingRatio.setText(newHouseResults.getCarportRatio()); //停车位占比
                        });

                    }else {
                        // Covers both an unparseable body and a response whose success flag is
                        // false; the dialog is closed and the fields stay empty.
                        runOnUiThread(() -> DialogForLoading.getInstance().dismiss());
                    }
                }
            });
        }
    }

    /**
     * Turns Gson parse errors into a null result so the caller handles bad JSON like an
     * unsuccessful reply; Gson also returns null for empty input, which takes the same path.
     */
    private static NewHouseRequest parseHouseRequest(Gson gson, String data) {
        try {
            return gson.fromJson(data, NewHouseRequest.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void dynamicAddView(String label) {
        // Splits on the full-width comma only, so "地铁，学区" gives two tags while ASCII commas stay
        // inside one tag; an empty label gives one empty tag.
        String[] type=label.split("[，]");
        typeList.addAll(Arrays.asList(type));
        for (String linkTitle : typeList) {
            TextView textView = new TextView(this);
            textView.setText(linkTitle);
            // Text size is in sp, while the padding and the 10 right margin below are raw pixels.
            textView.setTextSize(12);
            textView.setPadding(8, 3, 8, 3);
            textView.setBackgroundResource(R.drawable.button_background_shape_10);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, 0, 10, 0);
            textView.setLayoutParams(layoutParams2);
            // Tags are appended in the order of typeList, after any views already in the
            // container.
            newHouseDetailsMoreAddView.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled; clicks from any other view are ignored.
        if (id == R.id.new_house_details_more_back) {
            finish();
        }
    }
}
