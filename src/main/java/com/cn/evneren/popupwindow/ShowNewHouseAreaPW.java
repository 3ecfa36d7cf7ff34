/*
 * A popup window that lets the user pick a nearby-distance option or a district of a city, then
 * broadcasts both picks with an action and extra keys chosen by the tag. The constructor inflates
 * the layout, wires every clickable view to this class and starts an asynchronous region lookup.
 * The lookup chains requests: the city name gives an area code (handler message 1), the code gives
 * the sub-regions (message 2), and for four listed city names the first sub-region's code is
 * fetched again (message 3) before the list is shown. Click handlers and list taps write
 * nearbyString, areaString, isSelect and selectedPosition, and the reset and confirm buttons read
 * them.
 */
package com.cn.evneren.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AreaAdapter;
import com.cn.evneren.entity.AreaCodeRequest;
import com.cn.evneren.entity.AreaRequest;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is its own click listener for every view wired in initListener, so a single onClick
 * dispatches on the view id.
 */
public class ShowNewHouseAreaPW extends PopupWindow implements View.OnClickListener {
    private RelativeLayout newHouseAreaPwRl, newHouseAreaPwNearbyRl, newHouseAreaPwAreaRl;
    private TextView newHouseAreaPwNearby, newHouseAreaPwArea, newHouseAreaPwNearbyTv1, newHouseAreaPwNearbyTv2, newHouseAreaPwNearbyTv3, newHouseAreaPwNearbyTv4;
    private RecyclerView newHouseAreaRV;
    private Button newHouseAreaResetBtn, newHouseAreaBtn;
    private View newHouseAreaView;
    /**
     * Both strings start empty and stay empty until an option is picked, so confirming with no
     * choice broadcasts empty extras.
     */
    private String nearbyString = "", areaString = "";
    /**
     * The same intent is reused on every confirm; tag is only assigned in the constructor, so each
     * send rewrites the same action and extra keys.
     */
    private Intent areaIntent = new Intent();

    private Context context;
    private String tag;
    private String cityName;
    /**
     * isSelect becomes true on the first list tap and no shown code sets it back to false;
     * selectedPosition keeps the last tapped adapter position, which the reset button reads.
     */
    private boolean isSelect;
    private int selectedPosition;

    /**
     * Replaced by each successful response in message 2 or 3; the list-tap callback indexes this
     * field, so it must be the same list the current adapter shows.
     */
    private List<AreaRequest.AreaResult> areaResult = new ArrayList<>();

    /**
     * The tag picks the broadcast action and keys on confirm; an empty cityName is resolved from
     * the location address list in initAreaData.
     */
    public ShowNewHouseAreaPW(Context context, String cityName, String tag) {
        super(context);
        this.context = context;
        this.cityName = cityName;
        this.tag = tag;

        // Inflated with a null parent because the view only becomes the popup's content below.
        newHouseAreaView = LayoutInflater.from(context).inflate(R.layout.new_house_area_pw_layout, null);
        initView();

        initListener();

        // Runs after initView because the handler later fills newHouseAreaRV; the handler field is
        // already set, since field initializers run before the constructor body.
        initAreaData();

        // The nearby tab starts selected, matching the nearby options that onClick shows for that
        // tab.
        newHouseAreaPwNearby.setSelected(true);

        setContentView(newHouseAreaView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationTopFade);
        // A colour value of zero has zero alpha, so the popup background is fully transparent.
        ColorDrawable colorDrawable = new ColorDrawable(0x0000);
        setBackgroundDrawable(colorDrawable);
        update();
    }

    /*
    初始化
     */
    private void initView() {
        newHouseAreaPwRl = newHouseAreaView.findViewById(R.id.new_house_area_pw_rl);
        newHouseAreaPwNearby = newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby);
        newHouseAreaPwArea = newHouseAreaView.findViewById(R.id.new_house_area_pw_area);
        newHouseAreaPwNearbyRl = newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_rl);
        newHouseAreaPwNearbyTv1 = newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv1);
        newHouseAreaPwNearbyTv2 = newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv2);
        newHouseAreaPwNearbyTv3 = newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv3);
        newHouseAreaPwNearbyTv4 = newHouseAreaView.findViewById(R.id.new_house_area_pw_nearby_tv4);
        newHouseAreaPwAreaRl = newHouseAreaView.findViewById(R.id.new_house_area_pw_area_rl);
        newHouseAreaRV = newHouseAreaView.findViewById(R.id.new_house_area_pw_recycler_view);
        newHouseAreaResetBtn = newHouseAreaView.findViewById(R.id.new_house_area_reset_btn);
        newHouseAreaBtn = newHouseAreaView.findViewById(R.id.new_house_area_btn);
    }

    private void initListener() {
        newHouseAreaPwNearby.setOnClickListener(this);
        newHouseAreaPwArea.setOnClickListener(this);
        newHouseAreaPwNearbyTv1.setOnClickListener(this);
        newHouseAreaPwNearbyTv2.setOnClickListener(this);
        newHouseAreaPwNearbyTv3.setOnClickListener(this);
        newHouseAreaPwNearbyTv4.setOnClickListener(this);
        newHouseAreaPwAreaRl.setOnClickListener(this);
        newHouseAreaResetBtn.setOnClickListener(this);
        newHouseAreaBtn.setOnClickListener(this);
    }

    /*
    初始化区域数据
     */
    private void initAreaData() {
        // No request is made for the three listed names, so the district list stays empty and only
        // the nearby options can be chosen.
        if (!TextUtils.equals("香港特别行政区", cityName) && !TextUtils.equals("澳门特别行政区", cityName) && !TextUtils.equals("台湾省", cityName)) {
            // An empty city name falls back to element 4 of the location address list. If that
            // list is empty, the request goes out with the empty name.
            if (TextUtils.isEmpty(cityName)) {
                List<String> address = GetLocationMessage.getDefault().getAddress(context);
                if (!address.isEmpty()) {
                    cityName = address.get(4);
                }
            }
            // The success callback parses the body and hands it to the handler as message 1, so
            // the rest of the chain runs on the handler's thread.
            HttpRequestManager.getInstance(context).Get("/region/getByName?name=" + cityName, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object object) {
                    AreaCodeRequest areaCodeRequest = Gsons.getInstance().fromJson(object.toString(), AreaCodeRequest.class);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = areaCodeRequest;
                    showNewHouseAreaHandler.sendMessage(message);
                }

                @Override
                public void onRequestFailed(String errorMessage) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both tab cases call nearByClick so that only the tapped tab stays selected, then
            // show the matching option panel and hide the other.
            case R.id.new_house_area_pw_nearby:
                nearByClick(v);
                newHouseAreaPwNearbyRl.setVisibility(View.VISIBLE);
                newHouseAreaPwAreaRl.setVisibility(View.GONE);
                break;
            case R.id.new_house_area_pw_area:
                nearByClick(v);
                newHouseAreaPwNearbyRl.setVisibility(View.GONE);
                newHouseAreaPwAreaRl.setVisibility(View.VISIBLE);
                break;
            // nearByTvClick selects only the tapped child of newHouseAreaPwNearbyRl; when this
            // option ends up selected, nearbyString takes its literal. Tapping the second option,
            // for example, gives "1000".
            case R.id.new_house_area_pw_nearby_tv1:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv1.isSelected()) {
                    nearbyString = "不限";
                } else if (!newHouseAreaPwNearbyTv1.isSelected()) {
                    nearbyString = "";
                }
                break;
            case R.id.new_house_area_pw_nearby_tv2:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv2.isSelected()) {
                    nearbyString = "1000";
                } else if (!newHouseAreaPwNearbyTv2.isSelected()) {
                    nearbyString = "";
                }
                break;
            case R.id.new_house_area_pw_nearby_tv3:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv3.isSelected()) {
                    nearbyString = "2000";
                } else if (!newHouseAreaPwNearbyTv3.isSelected()) {
                    nearbyString = "";
                }
                break;
            case R.id.new_house_area_pw_nearby_tv4:
                nearByTvClick(v);
                if (newHouseAreaPwNearbyTv4.isSelected()) {
                    nearbyString = "3000";
                } else if (!newHouseAreaPwNearbyTv4.isSelected()) {
                    nearbyString = "";
                }
                break;
            // Reset clears both strings and the selection marks, but leaves the current tab and
            // isSelect as they are.
            case R.id.new_house_area_reset_btn:
                nearbyString = "";
                areaString = "";
                if (isSelect) {
                    // the selected item may be scrolled off screen and have no view
                    View selectedView = newHouseAreaRV.getLayoutManager().findViewByPosition(selectedPosition);
                    if (selectedView != null) {
                        selectedView.findViewById(R.id.area).setSelected(false);
                    }
                }
                // Every direct child of the nearby panel is cleared, so any option that was picked
                // is deselected.
                for (int i = 0; i < newHouseAreaPwNearbyRl.getChildCount(); i++) {
                    newHouseAreaPwNearbyRl.getChildAt(i).setSelected(false);
                }
                break;
            // Each known tag sends its own action and extra key pair, while "map_view" and
            // "map_view_rent" share one. Any other tag sends nothing, and the popup is not
            // dismissed here.
            case R.id.new_house_area_btn:
                if (TextUtils.equals("new_house", tag)) {
                    areaIntent.setAction("AREA_NEARBY");
                    areaIntent.putExtra("nearby_data", nearbyString);
                    areaIntent.putExtra("area_data", areaString);
                    context.sendBroadcast(areaIntent);
                } else if (TextUtils.equals("second_house", tag)) {
                    areaIntent.setAction("AREA_NEARBY_SECOND");
                    areaIntent.putExtra("nearby_data_second", nearbyString);
                    areaIntent.putExtra("area_data_second", areaString);
                    context.sendBroadcast(areaIntent);
                } else if (TextUtils.equals("rent_house", tag)) {
                    areaIntent.setAction("AREA_NEARBY_RENT");
                    areaIntent.putExtra("nearby_data_rent", nearbyString);
                    areaIntent.putExtra("area_data_rent", areaString);
                    context.sendBroadcast(areaIntent);
                } else if (TextUtils.equals("buy_house_demand", tag)) {
                    areaIntent.setAction("BUY_HOUSE_DEMAND_AREA_NEARBY");
                    areaIntent.putExtra("buy_house_demand_nearby_data", nearbyString);
                    areaIntent.putExtra("buy_house_demand_area_data", areaString);
                    context.sendBroadcast(areaIntent);
                } else if (TextUtils.equals("rent_demand", tag)) {
                    areaIntent.setAction("RENT_DEMAND_AREA_NEARBY");
                    areaIntent.putExtra("rent_demand_nearby_data", nearbyString);
                    areaIntent.putExtra("rent_demand_area_data", areaString);
                    context.sendBroadcast(areaIntent);
                } else if (TextUtils.equals("map_view", tag) || TextUtils.equals("map_view_rent", tag)) {
                    areaIntent.setAction("MAP_VIEW_AREA_NEARBY");
                    areaIntent.putExtra("map_view_nearby_data", nearbyString);
                    areaIntent.putExtra("map_view_area_data", areaString);
                    context.sendBroadcast(areaIntent);
                }
                break;
        }
    }

    /*
    点击 附近  区域 按钮选择
     */
    private void nearByClick(View view) {
        // Each direct child is selected only if it is the tapped view, which keeps a single tab
        // selected; tapping the area tab deselects the nearby tab.
        for (int i = 0, size = newHouseAreaPwRl.getChildCount(); i < size; i++) {
            newHouseAreaPwRl.getChildAt(i).setSelected(view == newHouseAreaPwRl.getChildAt(i));
        }
    }

    /*
 ×××米、不限等点击
  */
    private void nearByTvClick(View view) {
        // This is the same single-selection rule applied to the nearby options, so picking one
        // clears any other.
        for (int i = 0, size = newHouseAreaPwNearbyRl.getChildCount(); i < size; i++) {
            newHouseAreaPwNearbyRl.getChildAt(i).setSelected(view == newHouseAreaPwNearbyRl.getChildAt(i));
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the popup, so messages
     * from the request callbacks are handled there.
     */
    private ShowNewHouseAreaHandler showNewHouseAreaHandler = new ShowNewHouseAreaHandler();

    private class ShowNewHouseAreaHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 carries the name lookup; only a successful response with a non-null
                // result leads to the sub-region request, whose parsed body comes back as message
                // 2.
                case 1:
                    AreaCodeRequest areaCodeRequest = (AreaCodeRequest) msg.obj;
                    if (areaCodeRequest.isSuccess()) {
                        AreaCodeRequest.AreaCodeResult areaCodeResult = areaCodeRequest.getResult();
                        if (areaCodeResult != null) {
                            String areaCode = areaCodeResult.getAreaCode();
                            HttpRequestManager.getInstance(context).Get("/region/getByAreaCode?areaCode=" + areaCode, new HttpRequestCallBack<Object>() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    AreaRequest areaRequest = Gsons.getInstance().fromJson(object.toString(), AreaRequest.class);
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    message.obj = areaRequest;
                                    showNewHouseAreaHandler.sendMessage(message);
                                }

                                @Override
                                public void onRequestFailed(String errorMessage) {

                                }
                            });
                        }
                    }
                    break;
                // For the four listed city names the first sub-region is treated as a further
                // level, so its code is fetched and the list is built from message 3. Otherwise
                // the list is built directly from this response.
                case 2:
                    AreaRequest areaRequest = (AreaRequest) msg.obj;
                    if (areaRequest.isSuccess()) {
                        areaResult = areaRequest.getResult();
                        if ((TextUtils.equals("北京市", cityName) || TextUtils.equals("上海市", cityName) || TextUtils.equals("天津市", cityName) || TextUtils.equals("重庆市", cityName)) && areaResult != null && !areaResult.isEmpty()) {
                            // Only the first entry is used; any other entries of this response are
                            // never shown for these cities.
                            String areaCode = areaResult.get(0).getAreaCode();
                            HttpRequestManager.getInstance(context).Get("/region/getByAreaCode?areaCode=" + areaCode, new HttpRequestCallBack<Object>() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    AreaRequest areaRequest1 = Gsons.getInstance().fromJson(object.toString(), AreaRequest.class);
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    message.obj = areaRequest1;
                                    showNewHouseAreaHandler.sendMessage(message);
                                }

                                @Override
                                public void onRequestFailed(String errorMessage) {

                                }
                            });
                        } else {
                            // An empty or null result leaves whatever adapter the RecyclerView
                            // already had.
                            if (areaResult != null && !areaResult.isEmpty()) {
                                // A new layout manager and adapter are created for each response
                                // that arrives.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                newHouseAreaRV.setLayoutManager(linearLayoutManager);
                                AreaAdapter areaAdapter = new AreaAdapter(context, areaResult);
                                newHouseAreaRV.setAdapter(areaAdapter);
                                // A tap records the position for reset and stores that entry's
                                // code in areaString; it reads the areaResult field, not the
                                // result argument.
                                areaAdapter.AreaClick(new AreaAdapter.AreaClick() {
                                    @Override
                                    public void onClick(int position, List<AreaRequest.AreaResult> result) {
                                        isSelect = true;

                                        selectedPosition = position;
                                        // Tapping position 2, for example, sets areaString to
                                        // areaResult.get(2).getAreaCode().
                                        areaString = areaResult.get(position).getAreaCode();
                                    }
                                });
                            }
                        }
                    }
                    break;
                // Message 3 fills the list the same way as the plain branch of message 2, but from
                // the second-level response.
                case 3:
                    AreaRequest areaRequest1 = (AreaRequest) msg.obj;
                    if (areaRequest1.isSuccess()) {
                        areaResult = areaRequest1.getResult();
                        if (areaResult != null && !areaResult.isEmpty()) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            newHouseAreaRV.setLayoutManager(linearLayoutManager);
                            AreaAdapter areaAdapter = new AreaAdapter(context, areaResult);
                            newHouseAreaRV.setAdapter(areaAdapter);
                            // Same tap handling as the message 2 adapter: it records the position
                            // and takes the area code from the areaResult field.
                            areaAdapter.AreaClick((position, result) -> {
                                isSelect = true;
                                selectedPosition = position;
                                areaString = areaResult.get(position).getAreaCode();
                            });
                        }
                    }
                    break;
            }

        }
    }

}
