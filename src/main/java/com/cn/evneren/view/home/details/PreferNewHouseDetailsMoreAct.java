/*
 * Shows an extended detail page for one new-development housing listing. onCreate binds the views
 * with Jet, reads the user id from the "user_info" preferences and takes the listing id from the
 * launching intent. If an id is present, initHouseData requests that listing over HTTP with OkHttp
 * while a loading dialog is shown. Gson parses the reply into NewHouseRequest, and on success the
 * UI thread fills the text fields and builds one label chip per tag through dynamicAddView. The
 * back arrow closes the screen through onClick.
 */
package com.cn.evneren.view.home.details;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cn.evneren.util.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class PreferNewHouseDetailsMoreAct extends BaseActivity implements View.OnClickListener {

    /**
     * The back arrow is both looked up and registered with this activity as its click listener by
     * the Jet annotations, and onClick matches its id.
     */
    @JFindView(R.id.new_house_details_more_back)
    @JFindViewOnClick(R.id.new_house_details_more_back)
    private ImageView newHouseDetailsMorebBack;
    @JFindView(R.id.new_house_details_more_sales_status)
    private TextView newHouseDetailsMoreSalesStatus;
    /**
     * Container that dynamicAddView appends label chips to, one TextView per entry in typeList.
     */
    @JFindView(R.id.new_house_details_more_add_view)
    private LinearLayout newHouseDetailsMoreAddView;
    /**
     * Holds only the chip most recently created in dynamicAddView, because each loop pass
     * reassigns it.
     */
    private TextView newHouseDetailsMoreAddViewTv;
    @JFindView(R.id.new_house_details_more_title)
    private TextView newHouseDetailsMoreTitle;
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
     * Filled from preferences in onCreate, and uid becomes the userId query parameter of the
     * listing request.
     */
    private String sessionId;
    private String soleId;
    private String uid;
    /**
     * The "" default is replaced in onCreate by the intent extra, which is null when the extra is
     * absent; TextUtils.isEmpty treats null and "" alike.
     */
    private String houseId = "";
    private NewHouseRequest.NewHouseResult newHouseResults;
    /**
     * Created once in the constructor and appended to by dynamicAddView; nothing in this class
     * clears it, so every chip loop walks all entries added so far.
     */
    private List<String> typeList;

    private static final String TAG = "test";
    /**
     * One client per activity instance, created in the constructor before onCreate runs.
     */
    private OkHttpClient okHttpClient;

    public PreferNewHouseDetailsMoreAct() {
        typeList = new ArrayList<>();
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_details_more_layout);

        // Binding must come after setContentView so the annotated ids resolve against the inflated
        // layout; until then every annotated view field is null.
        Jet.bind(this);
        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");

        houseId = getIntent().getStringExtra("BUY_NEW_HOUSE_TO_ID");
        // With no id, no request is made and the layout keeps its static content.
        if (!TextUtils.isEmpty(houseId)) {
            initHouseData(houseId);
        }
    }

    private void initHouseData(final String houseId) {
        // A state of -1 is treated as no network; in that case no dialog is shown and no request
        // is sent.
        if (NetUtil.getInstance().getNetWorkState(this) != -1) {
            // The dialog is shown before the call is queued, and the failure branch and both
            // response branches dismiss it on the UI thread.
            DialogForLoading.getInstance().show(this);
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/newDevelopHouse/" + houseId + "?userId=" + uid)
                    .build();

            // enqueue runs this callback on an OkHttp worker thread, which is why every view and
            // dialog change below goes through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure only the dialog is dismissed; the fields keep their
                    // layout defaults.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogForLoading.getInstance().dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    NewHouseRequest parsed;
                    try {
                        // string() reads the whole body into memory; an IOException while reading
                        // it is declared by onResponse rather than caught here.
                        parsed = new Gson().fromJson(response.body().string(), NewHouseRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final NewHouseRequest newHouseRequest = parsed;
                    // A null parse result or a reply whose isSuccess is false takes the else
                    // branch, which only dismisses the dialog.
                    if (newHouseRequest != null && newHouseRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                newHouseResults = newHouseRequest.getResult();
                                // The sell type is compared as text, so a value of 1 shows 待售, 2
                                // shows 预售, and any other value, including null which
                                // String.valueOf renders as "null", falls through to 在售.
                                if (TextUtils.equals("1", String.valueOf(newHouseResults.getSellType()))) {
                                    newHouseDetailsMoreSalesStatus.setText("待售");
                                } else if (TextUtils.equals("2", String.valueOf(newHouseResults.getSellType()))) {
                                    newHouseDetailsMoreSalesStatus.setText("预售");
                                } else {
                                    newHouseDetailsMoreSalesStatus.setText("在售");
                                }
                                // Label chips are added before the text fields are filled; a null
                                // houseLabel throws in dynamicAddView and the fields below stay
                                // unset.
                                dynamicAddView(newHouseResults.getHouseLabel());
                                newHouseDetailsMoreTitle.setText(newHouseResults.getHeadline());
                                // Keeps only the first ten characters, so a value shaped like
                                // "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd"; a value shorter
                                // than ten characters throws StringIndexOutOfBoundsException on
                                // the UI thread.
                                newHouseDetailsMoreOpenTime.setText(newHouseResults.getOpeningNew().substring(0, 10));
                                newHouseDetailsMoreLoop.setText(newHouseResults.getLooplineConf());
                                newHouseDetailsMoreAddress.setText(newHouseResults.getHousesSite());
                                // With a minimum layout of 2 and a maximum of 4, the field reads
                                // "最小2居、 最大4居".
                                newHouseDetailsMoreSaleType.setText("最小" + String.valueOf(newHouseResults.getMinLayout()) + "居、 最大" + String.valueOf(newHouseResults.getMaxLayout()) + "居");
                                newHouseDetailsMoreSaleAddress.setText(newHouseResults.getSellSite());
                                // String.valueOf turns values that may not already be strings into
                                // text before they reach setText.
                                newHouseDetailsMoreSaleDocument.setText(String.valueOf(newHouseResults.getPresellLicence()));
                                newHouseDetailsMoreType.setText(newHouseResults.getBuildingTypes());
                                newHouseDetailsMoreProperty.setText(newHouseResults.getPropertyRight());
                                newHouseDetailsMoreDecoration.setText(newHouseResults.getDecorationStandard());
                                newHouseDetailsMoreDeveloper.setText(newHouseResults.getPropertyDevelopers());
                                newHouseDetailsMoreInvestors.setText(newHouseResults.getInvestors());
                                newHouseDetailsMoreVolume.setText(newHouseResults.getPlotRatio());
                                newHouseDetailsMoreGreening.setText(String.valueOf(newHouseResults.getGreeningRate()));
                                newHouseDetailsMorePlanningUsers.setText(newHouseResults.getProjectUser());
                                newHouseDetailsMoreFloorStatus.setText(newHouseResults.getFloorStatus());
                                newHouseDetailsMoreLandArea.setText(String.valueOf(newHouseResults.getFloorSpace()));
                                newHouseDetailsMoreConstructionArea.setText(String.valueOf(newHouseResults.getCoveredArea()));
                                newHouseDetailsMoreEngineeringProgress.setText(newHouseResults.getWorksProgramme());
                                newHouseDetailsMorePropertyCompany.setText(newHouseResults.getPropertyCompany());
                                newHouseDetailsMoreParkingSpacesNumber.setText(String.valueOf(newHouseResults.getCarport()));
                                newHouseDetailsMoreParkingRatio.setText(newHouseResults.getCarportRatio());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    private void dynamicAddView(String houseLabel) {

        final String mString = houseLabel;
        // Splits only on the full-width comma, so "A，B，C" gives three labels, an ASCII comma
        // leaves the text whole, and text without a comma gives a single label.
        String[] gString = mString.split("[，]");
        for (String stringg : gString) {
            typeList.add(stringg);
        }
//		动态增加view
        for (String builderTypes : typeList) {
            // Each label becomes its own TextView with 12sp text, pixel padding of 8 horizontally
            // and 3 vertically, and the shared shaped background.
            newHouseDetailsMoreAddViewTv = new TextView(this);
            newHouseDetailsMoreAddViewTv.setText(builderTypes);
            newHouseDetailsMoreAddViewTv.setTextSize(12);
            newHouseDetailsMoreAddViewTv.setPadding(8, 3, 8, 3);
            newHouseDetailsMoreAddViewTv.setBackgroundResource(R.drawable.button_background_shape_10);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10-pixel right margin spaces consecutive chips apart inside the container.
            linearParams.setMargins(0, 0, 10, 0);
            newHouseDetailsMoreAddViewTv.setLayoutParams(linearParams);
            newHouseDetailsMoreAddView.addView(newHouseDetailsMoreAddViewTv);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow's id is handled, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.new_house_details_more_back:
                finish();
                break;
            default:
                break;
        }
    }

}
