/*
 * Shows a full-width popup for picking a min/max layout range and reports each choice to the
 * screen that opened it through a local broadcast. Tapping one of the five options first makes it
 * the only selected child of the option row, then maps it to a min/max pair kept in two fields,
 * then hands that pair to sendAction. The tag given at construction picks the broadcast action and
 * extra keys, so each caller listens for its own action. The confirm button resends the pair
 * stored last.
 */
package com.cn.evneren.popupwindow.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.cn.evneren.R;

/**
 * popwindow 户型布局
 */
public class ShowNewHouseStylePW extends PopupWindow implements View.OnClickListener {
    /**
     * Root inflated from the popup layout; the option views and the button are looked up inside
     * it.
     */
    private View newHouseStyleView;
    /**
     * Row whose children are the option views; styleTvClick walks its children to keep exactly the
     * tapped one selected.
     */
    private LinearLayout newHouseStyleLl;
    private TextView newHouseStyleTv1,newHouseStyleTv2,newHouseStyleTv3,newHouseStyleTv4,newHouseStyleTv5;
    private Button newHouseStyleBtn;
    /**
     * Chooses the action and extra keys in sendAction; a value matching none of its branches means
     * nothing is broadcast.
     */
    private String tag;
    /**
     * Lower bound of the current choice, with empty meaning no option chosen; it starts empty so
     * the confirm button sends an empty range before any tap.
     */
    private String minLayout = "";
    private String maxLayout = "";
    private Context context;
    /**
     * One Intent reused for every broadcast; because tag is fixed per instance, each send writes
     * the same two extra keys again, replacing the previous values.
     */
    private Intent styleIntent = new Intent();

    public ShowNewHouseStylePW(Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        Log.d("test", "ShowNewHouseStylePW: " + tag);
        // Inflated with no parent, so the views are found in initViewAndListener before the view
        // becomes the content.
        newHouseStyleView = LayoutInflater.from(context).inflate(R.layout.new_house_style_pw_layout, null);
        initViewAndListener();
        this.setContentView(newHouseStyleView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimationTopFade);
        // On older platform versions outside-touch dismissal depends on a background drawable
        // being set; a fully transparent colour keeps that without drawing anything over the
        // layout.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.update();
    }

    private void initViewAndListener() {
        newHouseStyleLl = newHouseStyleView.findViewById(R.id.new_house_style_ll);
        newHouseStyleTv1 = newHouseStyleView.findViewById(R.id.new_house_style_tv1);
        newHouseStyleTv2 = newHouseStyleView.findViewById(R.id.new_house_style_tv2);
        newHouseStyleTv3 = newHouseStyleView.findViewById(R.id.new_house_style_tv3);
        newHouseStyleTv4 = newHouseStyleView.findViewById(R.id.new_house_style_tv4);
        newHouseStyleTv5 = newHouseStyleView.findViewById(R.id.new_house_style_tv5);
        newHouseStyleBtn = newHouseStyleView.findViewById(R.id.new_house_style_btn);
        newHouseStyleTv1.setOnClickListener(this);
        newHouseStyleTv2.setOnClickListener(this);
        newHouseStyleTv3.setOnClickListener(this);
        newHouseStyleTv4.setOnClickListener(this);
        newHouseStyleTv5.setOnClickListener(this);
        newHouseStyleBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option case runs in the same order: update the selection, read it back, store the
        // pair, broadcast. Example: tapping tv3 gives min "2" and max "3"; with tag "second_house"
        // that arrives as min_layout_second="2" and max_layout_second="3" under action
        // STYLE_SECOND.
        switch (v.getId()) {
            case R.id.new_house_style_tv1:
                styleTvClick(v);
                // The first option sends the same no-limit text for both bounds rather than a
                // number.
                if (newHouseStyleTv1.isSelected()) {
                    minLayout = "不限";
                    maxLayout = "不限";
                } else if (!newHouseStyleTv1.isSelected()) {
                    minLayout = "";
                    maxLayout = "";
                }
                sendAction(minLayout,maxLayout);
                break;
            case R.id.new_house_style_tv2:
                styleTvClick(v);
                if (newHouseStyleTv2.isSelected()) {
                    // Single-value choices use the same number for both bounds: tv2 gives 1 to 1
                    // and tv5 gives 5 to 5.
                    minLayout = "1";
                    maxLayout = "1";
                } else if (!newHouseStyleTv2.isSelected()) {
                    minLayout = "";
                    maxLayout = "";
                }
                sendAction(minLayout,maxLayout);
                break;
            case R.id.new_house_style_tv3:
                styleTvClick(v);
                if (newHouseStyleTv3.isSelected()) {
                    minLayout = "2";
                    maxLayout = "3";
                } else if (!newHouseStyleTv3.isSelected()) {
                    minLayout = "";
                    maxLayout = "";
                }
                sendAction(minLayout,maxLayout);
                break;
            case R.id.new_house_style_tv4:
                styleTvClick(v);
                if (newHouseStyleTv4.isSelected()) {
                    minLayout = "3";
                    maxLayout = "4";
                } else if (!newHouseStyleTv4.isSelected()) {
                    minLayout = "";
                    maxLayout = "";
                }
                sendAction(minLayout,maxLayout);
                break;
            case R.id.new_house_style_tv5:
                styleTvClick(v);
                if (newHouseStyleTv5.isSelected()) {
                    minLayout = "5";
                    maxLayout = "5";
                } else if (!newHouseStyleTv5.isSelected()) {
                    minLayout = "";
                    maxLayout = "";
                }
                sendAction(minLayout,maxLayout);
                break;
            // Confirm sends the stored pair again, so the caller receives the last choice, or
            // empty strings if no option was tapped.
            case R.id.new_house_style_btn:
                //如果用户没有操作重置
                if (TextUtils.equals("",minLayout)&&TextUtils.equals("",maxLayout)){
                    sendAction("","");
                }else {
                    sendAction(minLayout,maxLayout);
                }
                break;
        }

    }

    /**
     * 发送广播
     * @param minLayout
     * @param maxLayout
     */
    private void sendAction(String minLayout,String maxLayout){
        // Each branch sets its own action and key suffix; "map_view" and "map_view_rent" share one
        // action and key pair. LocalBroadcastManager delivers only to receivers registered in this
        // app process.
        if (TextUtils.equals("new_house",tag)){
            styleIntent.setAction("STYLE");
            styleIntent.putExtra("min_layout",minLayout);
            styleIntent.putExtra("max_layout",maxLayout);
            LocalBroadcastManager.getInstance(context).sendBroadcast(styleIntent);
        }else if (TextUtils.equals("second_house",tag)){
            styleIntent.setAction("STYLE_SECOND");
            styleIntent.putExtra("min_layout_second",minLayout);
            styleIntent.putExtra("max_layout_second",maxLayout);
            LocalBroadcastManager.getInstance(context).sendBroadcast(styleIntent);
        }else if (TextUtils.equals("rent_house",tag)){
            styleIntent.setAction("STYLE_RENT");
            styleIntent.putExtra("min_layout_rent",minLayout);
            styleIntent.putExtra("max_layout_rent",maxLayout);
            LocalBroadcastManager.getInstance(context).sendBroadcast(styleIntent);
        }else if (TextUtils.equals("buy_house_demand",tag)){
            styleIntent.setAction("BUY_HOUSE_DEMAND_STYLE");
            styleIntent.putExtra("min_layout_buy_house_demand",minLayout);
            styleIntent.putExtra("max_layout_buy_house_demand",maxLayout);
            LocalBroadcastManager.getInstance(context).sendBroadcast(styleIntent);
        }else if (TextUtils.equals("rent_demand",tag)){
            styleIntent.setAction("RENT_DEMAND_STYLE");
            styleIntent.putExtra("min_layout_rent_demand",minLayout);
            styleIntent.putExtra("max_layout_rent_demand",maxLayout);
            LocalBroadcastManager.getInstance(context).sendBroadcast(styleIntent);
        }else if (TextUtils.equals("map_view",tag) || TextUtils.equals("map_view_rent",tag)){
            styleIntent.setAction("MAP_VIEW_STYLE");
            styleIntent.putExtra("min_layout_map_view",minLayout);
            styleIntent.putExtra("max_layout_map_view",maxLayout);
            LocalBroadcastManager.getInstance(context).sendBroadcast(styleIntent);
        }

    }

    private void styleTvClick(View v) {
        // Selection is by reference: the child that is v becomes selected and every other child is
        // cleared. Example: with five children and v at index 2, indices 0, 1, 3 and 4 end up
        // unselected.
        int newHouseStyleByCount = newHouseStyleLl.getChildCount();
        for (int i = 0; i < newHouseStyleByCount; i++) {
            if (v == newHouseStyleLl.getChildAt(i)) {
                newHouseStyleLl.getChildAt(i).setSelected(true);
            } else {
                newHouseStyleLl.getChildAt(i).setSelected(false);
            }
        }
    }

}
