/*
 * Shows a drop-down panel of extra house filters, collects the user's choices and sends them out
 * as Intent extras in a broadcast. Which sections are visible depends on the page tag passed in.
 * The constructor inflates the layout and runs initViewAndListener, which binds the views, hides
 * sections by tag and sends all clicks to onClick. onClick flips chips through onTvClick (many per
 * row) or onTextViewClick (one per row) and copies each chip's state into shared lists and
 * strings, while the range bar writes the size strings. The confirm button reads that shared state
 * and sends one broadcast whose action and extra keys depend on tag; reset empties the state and
 * deselects every chip.
 */
package com.cn.evneren.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.util.FunctionByPersonal;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener: each chip and both buttons registered in initViewAndListener
 * report to onClick, which tells them apart by view id.
 */
public class ShowNewHouseMorePW extends PopupWindow implements View.OnClickListener{

    /**
     * Root of the inflated panel. Each findViewById in initViewAndListener searches under it, so
     * it must be assigned before that method runs, as the constructor does.
     */
    private final View newHouseMoreView;
    /**
     * Used to inflate the layout and, on confirm, to send the broadcast.
     */
    private final Context context;

    private TextView newHouseMoreStyleTv1;
    private TextView newHouseMoreStyleTv2;
    private TextView newHouseMoreStyleTv3;
    private TextView newHouseMoreStyleTv4;
    private TextView newHouseMoreStyleTv5;

    /**
     * Labels of the selected style chips, in the order they were selected. Adding on select and
     * removing on deselect keeps one entry per selected chip; the confirm branches convert it with
     * ListToStringWithLine.
     */
    private final List<String> moreStyle = new ArrayList<>();

    private TextView newHouseMoreStyleAcreageTv;
    private RangeSeekBar newHouseMoreStyleAcreageSeekBar;
    /**
     * Size bounds as whole-number strings. They start at 30 and 80 to match the range bar's
     * initial thumbs set in initViewAndListener, so the two must be changed together; reset sets
     * both to empty strings.
     */
    private String moreSizeMin = "30";
    private String moreSizeMax = "80";

    private TextView newHouseMoreDecorationTv1;
    private TextView newHouseMoreDecorationTv2;
    private TextView newHouseMoreDecorationTv3;

    /**
     * Labels of the selected decoration chips, kept in step with the chips like the style list.
     */
    private final List<String> moreDecoration = new ArrayList<>();
    /**
     * Holds the codes 0 and 1 of the two elevator chips; confirm sends a code only when exactly
     * one of them is in the list.
     */
    private final List<String> moreElevator = new ArrayList<>();

    private TextView newHouseMoreSalesTv1;
    private TextView newHouseMoreSalesTv2;
    private TextView newHouseMoreSalesTv3;

    /**
     * Labels of the two leasing-method chips; like the elevator list, confirm reduces it to one
     * value or an empty string.
     */
    private final List<String> rentMethods = new ArrayList<>();
    /**
     * Sales-status labels; only the new_house confirm branch reads this list.
     */
    private final List<String> salesStatus = new ArrayList<>();

    private TextView newHouseMoreOpeningTv1;
    private TextView newHouseMoreOpeningTv2;
    private TextView newHouseMoreOpeningTv3;
    private TextView newHouseMoreOpeningTv4;
    private TextView newHouseMoreOpeningTv5;
    private TextView newHouseMoreOpeningTv6;
    private TextView newHouseMoreOpeningTv7;

    /**
     * Opening-time labels; only the new_house confirm branch reads this list.
     */
    private final List<String> openingTime = new ArrayList<>();

    private TextView newHouseMoreElevatorTv1;
    private TextView newHouseMoreElevatorTv2;

    private LinearLayout newHouseMoreLeasingClaimLl;
    private TextView newHouseMoreLeasingClaimTv1;
    private TextView newHouseMoreLeasingClaimTv2;
    private TextView newHouseMoreLeasingClaimTv3;
    private TextView newHouseMoreLeasingMethodsTv1;
    private TextView newHouseMoreLeasingMethodsTv2;

    /**
     * Single-choice claim from the claim row: the label of the first or second chip, or empty when
     * the third chip is chosen or after reset.
     */
    private String rentClaim = "";

    private TextView newHouseMoreReleaseTypeTv1;
    private TextView newHouseMoreReleaseTypeTv2;
    private TextView newHouseMoreReleaseTypeTv3;

    /**
     * Codes 0, 1 and 2 of the release-type chips, sent by the second_house, rent_house and map
     * confirm branches.
     */
    private final List<String> releaseType = new ArrayList<>();

    private LinearLayout newHouseMoreTag1Ll;
    private TextView newHouseMoreTag1Tv;
    private TextView newHouseMoreTag1Tv1;
    private TextView newHouseMoreTag1Tv2;

    /**
     * Code 0 or 1 of the chosen chip in the first tag row. Unlike moreTag3 it has no initializer,
     * so it is null until a chip in that row is chosen or reset runs.
     */
    private String moreTag1;

    private LinearLayout newHouseMoreTag2Ll;
    private TextView newHouseMoreTag2Tv;
    private TextView newHouseMoreTag2Tv1;
    private TextView newHouseMoreTag2Tv2;

    /**
     * Code of the second tag row, set and reset the same way as moreTag1.
     */
    private String moreTag2;

    private LinearLayout newHouseMoreTag3Ll;
    private TextView newHouseMoreTag3Tv;
    private TextView newHouseMoreTag3Tv1;
    private TextView newHouseMoreTag3Tv2;

    /**
     * Code of the third tag row; starts as an empty string and becomes 0 or 1 when a chip is
     * chosen.
     */
    private String moreTag3 = "";

    /**
     * Page key from the caller. initViewAndListener matches it against six values to hide
     * sections, and the confirm button matches it against a partly different set to choose the
     * broadcast; a tag matching neither hides nothing and sends nothing.
     */
    private final String tag;

    /**
     * One Intent reused by every confirm press. Because tag cannot change, each press writes the
     * same extra keys again, so the previous values are overwritten rather than left behind.
     */
    private final Intent moreIntent = new Intent();

    /**
     * Pattern 0 formats a float with no decimal places, rounding it; for example a thumb at 45.6
     * becomes 46.
     */
    private final DecimalFormat df = new DecimalFormat("0");

    /**
     * Builds the panel. It inflates the layout, then binds views and applies the tag-specific
     * visibility before passing the view to setContentView. Finally it sizes the window to full
     * width and to the height of its content.
     */
    public ShowNewHouseMorePW(Context context, String tag){
        super(context);

        this.context = context;
        this.tag = tag;

        // Inflated without a parent, so the root's own layout size attributes are not applied; the
        // width and height set below decide the window size.
        newHouseMoreView = LayoutInflater.from(context).inflate(R.layout.new_house_more_pw_layout, null);
        // Must run after inflation, since it looks up views under newHouseMoreView, and before any
        // click, since it registers the listeners.
        initViewAndListener();

        this.setContentView(newHouseMoreView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the window take input and close when the user
        // touches outside it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimationTopFade);
        // A background drawable, here fully transparent, is set because PopupWindow relies on one
        // for outside touches to dismiss it on older Android versions.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies the settings made above to the window.
        this.update();
    }

    /**
     * Binds all views, configures the area range bar, hides sections according to tag and
     * registers this class as the click listener of every chip and both buttons. Rows and labels
     * needed only for visibility stay local variables.
     */
    private void initViewAndListener() {
        newHouseMoreStyleTv1 = newHouseMoreView.findViewById(R.id.new_house_more_style_tv1);
        newHouseMoreStyleTv2 = newHouseMoreView.findViewById(R.id.new_house_more_style_tv2);
        newHouseMoreStyleTv3 = newHouseMoreView.findViewById(R.id.new_house_more_style_tv3);
        newHouseMoreStyleTv4 = newHouseMoreView.findViewById(R.id.new_house_more_style_tv4);
        newHouseMoreStyleTv5 = newHouseMoreView.findViewById(R.id.new_house_more_style_tv5);
        newHouseMoreStyleAcreageTv = newHouseMoreView.findViewById(R.id.new_house_more_style_acreage_tv);

        newHouseMoreStyleAcreageSeekBar = newHouseMoreView.findViewById(R.id.new_house_more_style_acreage_seek_bar);
        // The bar spans 0 to 300 and opens at 30 to 80, matching the initial moreSizeMin and
        // moreSizeMax.
        newHouseMoreStyleAcreageSeekBar.setRange(0, 300);
        newHouseMoreStyleAcreageSeekBar.setValue(30, 80);
        // The listener is the only place besides reset that writes moreSizeMin and moreSizeMax.
        newHouseMoreStyleAcreageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only callbacks flagged isFromUser update the label and size strings, so reset
                // does not rely on this listener and writes the label and both sizes itself.
                if (isFromUser) {
                    // Example: thumbs at 45.6 and 120.2 give the label 面积：46㎡ - 120㎡ and the
                    // strings 46 and 120.
                    newHouseMoreStyleAcreageTv.setText("面积：" + df.format(leftValue) + "㎡ - " + df.format(rightValue) + "㎡");
                    moreSizeMin = df.format(leftValue);
                    moreSizeMax = df.format(rightValue);
                }
            }

            // Touch start and stop need no handling; values come only from onRangeChanged.
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        newHouseMoreDecorationTv1 = newHouseMoreView.findViewById(R.id.new_house_more_decoration_tv1);
        newHouseMoreDecorationTv2 = newHouseMoreView.findViewById(R.id.new_house_more_decoration_tv2);
        newHouseMoreDecorationTv3 = newHouseMoreView.findViewById(R.id.new_house_more_decoration_tv3);

        // Rows and labels fetched into locals here are used only to change visibility in the tag
        // checks below.
        LinearLayout newHouseMoreSalesLl = newHouseMoreView.findViewById(R.id.new_house_more_sales_ll);
        TextView newHouseMoreSalesTv = newHouseMoreView.findViewById(R.id.new_house_more_sales_tv);
        newHouseMoreSalesTv1 = newHouseMoreView.findViewById(R.id.new_house_more_sales_tv1);
        newHouseMoreSalesTv2 = newHouseMoreView.findViewById(R.id.new_house_more_sales_tv2);
        newHouseMoreSalesTv3 = newHouseMoreView.findViewById(R.id.new_house_more_sales_tv3);

        LinearLayout newHouseMoreOpeningLl1 = newHouseMoreView.findViewById(R.id.new_house_more_opening_ll1);
        LinearLayout newHouseMoreOpeningLl2 = newHouseMoreView.findViewById(R.id.new_house_more_opening_ll2);
        TextView newHouseMoreOpeningTv = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv);
        newHouseMoreOpeningTv1 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv1);
        newHouseMoreOpeningTv2 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv2);
        newHouseMoreOpeningTv3 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv3);
        newHouseMoreOpeningTv4 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv4);
        newHouseMoreOpeningTv5 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv5);
        newHouseMoreOpeningTv6 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv6);
        newHouseMoreOpeningTv7 = newHouseMoreView.findViewById(R.id.new_house_more_opening_tv7);

        LinearLayout newHouseMoreElevatorLl = newHouseMoreView.findViewById(R.id.new_house_more_elevator_ll);
        TextView newHouseMoreElevatorTv = newHouseMoreView.findViewById(R.id.new_house_more_elevator_tv);
        newHouseMoreElevatorTv1 = newHouseMoreView.findViewById(R.id.new_house_more_elevator_tv1);
        newHouseMoreElevatorTv2 = newHouseMoreView.findViewById(R.id.new_house_more_elevator_tv2);

        LinearLayout newHouseMoreLeasingMethodsLl = newHouseMoreView.findViewById(R.id.new_house_more_leasing_methods_ll);
        TextView newHouseMoreTv1 = newHouseMoreView.findViewById(R.id.new_house_more_tv1);
        newHouseMoreLeasingMethodsTv1 = newHouseMoreView.findViewById(R.id.new_house_more_leasing_methods_tv1);
        newHouseMoreLeasingMethodsTv2 = newHouseMoreView.findViewById(R.id.new_house_more_leasing_methods_tv2);

        newHouseMoreLeasingClaimLl = newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_ll);
        TextView newHouseMoreTv2 = newHouseMoreView.findViewById(R.id.new_house_more_tv2);
        newHouseMoreLeasingClaimTv1 = newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_tv1);
        newHouseMoreLeasingClaimTv2 = newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_tv2);
        newHouseMoreLeasingClaimTv3 = newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_tv3);

        LinearLayout newHouseMoreReleaseTypeLl = newHouseMoreView.findViewById(R.id.new_house_more_release_type_ll);
        TextView newHouseMoreReleaseTypeTv = newHouseMoreView.findViewById(R.id.new_house_more_release_type_tv);
        newHouseMoreReleaseTypeTv1 = newHouseMoreView.findViewById(R.id.new_house_more_release_type_tv1);
        newHouseMoreReleaseTypeTv2 = newHouseMoreView.findViewById(R.id.new_house_more_release_type_tv2);
        newHouseMoreReleaseTypeTv3 = newHouseMoreView.findViewById(R.id.new_house_more_release_type_tv3);

        newHouseMoreTag1Ll = newHouseMoreView.findViewById(R.id.new_house_more_tag1_ll);
        newHouseMoreTag1Tv = newHouseMoreView.findViewById(R.id.new_house_more_tag1_tv);
        newHouseMoreTag1Tv1 = newHouseMoreView.findViewById(R.id.new_house_more_tag1_tv1);
        newHouseMoreTag1Tv2 = newHouseMoreView.findViewById(R.id.new_house_more_tag1_tv2);

        newHouseMoreTag2Ll = newHouseMoreView.findViewById(R.id.new_house_more_tag2_ll);
        newHouseMoreTag2Tv = newHouseMoreView.findViewById(R.id.new_house_more_tag2_tv);
        newHouseMoreTag2Tv1 = newHouseMoreView.findViewById(R.id.new_house_more_tag2_tv1);
        newHouseMoreTag2Tv2 = newHouseMoreView.findViewById(R.id.new_house_more_tag2_tv2);

        newHouseMoreTag3Ll = newHouseMoreView.findViewById(R.id.new_house_more_tag3_ll);
        newHouseMoreTag3Tv = newHouseMoreView.findViewById(R.id.new_house_more_tag3_tv);
        newHouseMoreTag3Tv1 = newHouseMoreView.findViewById(R.id.new_house_more_tag3_tv1);
        newHouseMoreTag3Tv2 = newHouseMoreView.findViewById(R.id.new_house_more_tag3_tv2);

        Button newHouseMoreResetBtn = newHouseMoreView.findViewById(R.id.new_house_more_reset_btn);
        Button newHouseMoreBtn = newHouseMoreView.findViewById(R.id.new_house_more_btn);

        // Map page: hides the leasing-method and leasing-claim rows with their labels, then the
        // three tag rows through MoreTag.
        if (TextUtils.equals(tag, "map_view")) {   // 地图
            newHouseMoreTv1.setVisibility(View.GONE);
            newHouseMoreLeasingMethodsLl.setVisibility(View.GONE);

            newHouseMoreTv2.setVisibility(View.GONE);
            newHouseMoreLeasingClaimLl.setVisibility(View.GONE);

            MoreTag();
        } else if (TextUtils.equals(tag, "new_house")) {   // 新房

            // New-house page: shows the sales-status and opening-time sections and hides leasing,
            // release type, elevator and the area bar with its label, then the tag rows. The
            // new_house confirm branch sends only style, decoration, sales status and opening
            // time, the groups left visible here.
            newHouseMoreSalesLl.setVisibility(View.VISIBLE);
            newHouseMoreSalesTv.setVisibility(View.VISIBLE);

            newHouseMoreOpeningLl1.setVisibility(View.VISIBLE);
            newHouseMoreOpeningLl2.setVisibility(View.VISIBLE);
            newHouseMoreOpeningTv.setVisibility(View.VISIBLE);

            newHouseMoreLeasingMethodsLl.setVisibility(View.GONE);
            newHouseMoreTv1.setVisibility(View.GONE);
            newHouseMoreTv2.setVisibility(View.GONE);
            newHouseMoreLeasingClaimLl.setVisibility(View.GONE);
            newHouseMoreReleaseTypeLl.setVisibility(View.GONE);
            newHouseMoreReleaseTypeTv.setVisibility(View.GONE);
            newHouseMoreElevatorLl.setVisibility(View.GONE);
            newHouseMoreElevatorTv.setVisibility(View.GONE);
            newHouseMoreStyleAcreageTv.setVisibility(View.GONE);
            newHouseMoreStyleAcreageSeekBar.setVisibility(View.GONE);

            MoreTag();
        } else if (TextUtils.equals(tag, "buy_house_demand")) {   // 求购
            // Buy-demand page: hides leasing methods, leasing claim, release type and the tag
            // rows.
            newHouseMoreTv1.setVisibility(View.GONE);
            newHouseMoreLeasingMethodsLl.setVisibility(View.GONE);

            newHouseMoreTv2.setVisibility(View.GONE);
            newHouseMoreLeasingClaimLl.setVisibility(View.GONE);

            newHouseMoreReleaseTypeTv.setVisibility(View.GONE);
            newHouseMoreReleaseTypeLl.setVisibility(View.GONE);

            MoreTag();
        } else if (TextUtils.equals(tag, "rent_demand")) {   // 求租
            // Rent-demand page: keeps leasing methods but hides the claim row, release type and
            // the tag rows.
            newHouseMoreTv2.setVisibility(View.GONE);
            newHouseMoreLeasingClaimLl.setVisibility(View.GONE);

            newHouseMoreReleaseTypeTv.setVisibility(View.GONE);
            newHouseMoreReleaseTypeLl.setVisibility(View.GONE);

            MoreTag();

        } else if (TextUtils.equals(tag, "second_house")) {   // 二手房
            // Second-hand page: hides only the leasing rows. It does not call MoreTag, so the
            // three tag rows stay visible and their codes are sent on confirm.
            newHouseMoreTv1.setVisibility(View.GONE);
            newHouseMoreLeasingMethodsLl.setVisibility(View.GONE);

            newHouseMoreTv2.setVisibility(View.GONE);
            newHouseMoreLeasingClaimLl.setVisibility(View.GONE);

        } else if (TextUtils.equals(tag, "map_view_rent")) {  // 出租(地图页面)
            // Map rent page: hides only the tag rows and leaves the leasing rows in place.
            MoreTag();
        }

        // Chips are registered whether or not their section was hidden above; a view set to GONE
        // is not shown and cannot be tapped.
        newHouseMoreStyleTv1.setOnClickListener(this);
        newHouseMoreStyleTv2.setOnClickListener(this);
        newHouseMoreStyleTv3.setOnClickListener(this);
        newHouseMoreStyleTv4.setOnClickListener(this);
        newHouseMoreStyleTv5.setOnClickListener(this);

        newHouseMoreDecorationTv1.setOnClickListener(this);
        newHouseMoreDecorationTv2.setOnClickListener(this);
        newHouseMoreDecorationTv3.setOnClickListener(this);

        newHouseMoreSalesTv1.setOnClickListener(this);
        newHouseMoreSalesTv2.setOnClickListener(this);
        newHouseMoreSalesTv3.setOnClickListener(this);

        newHouseMoreOpeningTv1.setOnClickListener(this);
        newHouseMoreOpeningTv2.setOnClickListener(this);
        newHouseMoreOpeningTv3.setOnClickListener(this);
        newHouseMoreOpeningTv4.setOnClickListener(this);
        newHouseMoreOpeningTv5.setOnClickListener(this);
        newHouseMoreOpeningTv6.setOnClickListener(this);
        newHouseMoreOpeningTv7.setOnClickListener(this);

        newHouseMoreElevatorTv1.setOnClickListener(this);
        newHouseMoreElevatorTv2.setOnClickListener(this);

        newHouseMoreLeasingMethodsTv1.setOnClickListener(this);
        newHouseMoreLeasingMethodsTv2.setOnClickListener(this);

        newHouseMoreLeasingClaimTv1.setOnClickListener(this);
        newHouseMoreLeasingClaimTv2.setOnClickListener(this);
        newHouseMoreLeasingClaimTv3.setOnClickListener(this);

        newHouseMoreReleaseTypeTv1.setOnClickListener(this);
        newHouseMoreReleaseTypeTv2.setOnClickListener(this);
        newHouseMoreReleaseTypeTv3.setOnClickListener(this);

        newHouseMoreTag1Tv1.setOnClickListener(this);
        newHouseMoreTag1Tv2.setOnClickListener(this);

        newHouseMoreTag2Tv1.setOnClickListener(this);
        newHouseMoreTag2Tv2.setOnClickListener(this);

        newHouseMoreTag3Tv1.setOnClickListener(this);
        newHouseMoreTag3Tv2.setOnClickListener(this);

        // Reset and confirm share the same listener and are told apart by id in onClick.
        newHouseMoreResetBtn.setOnClickListener(this);
        newHouseMoreBtn.setOnClickListener(this);

    }

    /**
     * Dispatches on the clicked view's id. Multi-choice chips are flipped by onTvClick, and then
     * their label is added to or removed from the matching list by the new state. Single-choice
     * rows go through onTextViewClick and write one string, while reset and confirm act on all the
     * state at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Style chips: because onTvClick flips the state first, the list follows the chip.
            // Example: tapping chip 3 then chip 1 gives [普通住宅, 四合院]; tapping chip 3 again leaves
            // [四合院].
            case R.id.new_house_more_style_tv1:
                onTvClick(v);
                // isSelected is read after the flip, so true means the chip was just turned on.
                if (newHouseMoreStyleTv1.isSelected()) {
                    moreStyle.add("四合院");
                } else if (!newHouseMoreStyleTv1.isSelected()) {
                    moreStyle.remove("四合院");
                }
                break;
            case R.id.new_house_more_style_tv2:
                onTvClick(v);
                if (newHouseMoreStyleTv2.isSelected()) {
                    moreStyle.add("公寓");
                } else if (!newHouseMoreStyleTv2.isSelected()) {
                    moreStyle.remove("公寓");
                }
                break;
            case R.id.new_house_more_style_tv3:
                onTvClick(v);
                if (newHouseMoreStyleTv3.isSelected()) {
                    moreStyle.add("普通住宅");
                } else if (!newHouseMoreStyleTv3.isSelected()) {
                    moreStyle.remove("普通住宅");
                }
                break;
            case R.id.new_house_more_style_tv4:
                onTvClick(v);
                if (newHouseMoreStyleTv4.isSelected()) {
                    moreStyle.add("别墅");
                } else if (!newHouseMoreStyleTv4.isSelected()) {
                    moreStyle.remove("别墅");
                }
                break;
            case R.id.new_house_more_style_tv5:
                onTvClick(v);
                if (newHouseMoreStyleTv5.isSelected()) {
                    moreStyle.add("平房");
                } else if (!newHouseMoreStyleTv5.isSelected()) {
                    moreStyle.remove("平房");
                }
                break;
            // Decoration chips follow the same toggle-then-sync pattern as the style chips.
            case R.id.new_house_more_decoration_tv1:
                onTvClick(v);
                if (newHouseMoreDecorationTv1.isSelected()) {
                    moreDecoration.add("毛坯");
                } else if (!newHouseMoreDecorationTv1.isSelected()) {
                    moreDecoration.remove("毛坯");
                }
                break;
            case R.id.new_house_more_decoration_tv2:
                onTvClick(v);
                if (newHouseMoreDecorationTv2.isSelected()) {
                    moreDecoration.add("简单装修");
                } else if (!newHouseMoreDecorationTv2.isSelected()) {
                    moreDecoration.remove("简单装修");
                }
                break;
            case R.id.new_house_more_decoration_tv3:
                onTvClick(v);
                if (newHouseMoreDecorationTv3.isSelected()) {
                    moreDecoration.add("精装");
                } else if (!newHouseMoreDecorationTv3.isSelected()) {
                    moreDecoration.remove("精装");
                }
                break;
            // Sales-status chips, read only by the new_house confirm branch.
            case R.id.new_house_more_sales_tv1:
                onTvClick(v);
                if (newHouseMoreSalesTv1.isSelected()) {
                    salesStatus.add("待售");
                } else if (!newHouseMoreSalesTv1.isSelected()) {
                    salesStatus.remove("待售");
                }
                break;
            case R.id.new_house_more_sales_tv2:
                onTvClick(v);
                if (newHouseMoreSalesTv2.isSelected()) {
                    salesStatus.add("预售");
                } else if (!newHouseMoreSalesTv2.isSelected()) {
                    salesStatus.remove("预售");
                }
                break;
            case R.id.new_house_more_sales_tv3:
                onTvClick(v);
                if (newHouseMoreSalesTv3.isSelected()) {
                    salesStatus.add("已售");
                } else if (!newHouseMoreSalesTv3.isSelected()) {
                    salesStatus.remove("已售");
                }
                break;
            // Opening-time chips; any number of the seven may be selected together, and the list
            // keeps them in tap order.
            case R.id.new_house_more_opening_tv1:
                onTvClick(v);
                if (newHouseMoreOpeningTv1.isSelected()) {
                    openingTime.add("本月开盘");
                } else if (!newHouseMoreOpeningTv1.isSelected()) {
                    openingTime.remove("本月开盘");
                }
                break;
            case R.id.new_house_more_opening_tv2:
                onTvClick(v);
                if (newHouseMoreOpeningTv2.isSelected()) {
                    openingTime.add("未来一个月");
                } else if (!newHouseMoreOpeningTv2.isSelected()) {
                    openingTime.remove("未来一个月");
                }
                break;
            case R.id.new_house_more_opening_tv3:
                onTvClick(v);
                if (newHouseMoreOpeningTv3.isSelected()) {
                    openingTime.add("未来三个月");
                } else if (!newHouseMoreOpeningTv3.isSelected()) {
                    openingTime.remove("未来三个月");
                }
                break;
            case R.id.new_house_more_opening_tv4:
                onTvClick(v);
                if (newHouseMoreOpeningTv4.isSelected()) {
                    openingTime.add("未来半年");
                } else if (!newHouseMoreOpeningTv4.isSelected()) {
                    openingTime.remove("未来半年");
                }
                break;
            case R.id.new_house_more_opening_tv5:
                onTvClick(v);
                if (newHouseMoreOpeningTv5.isSelected()) {
                    openingTime.add("过去一个月");
                } else if (!newHouseMoreOpeningTv5.isSelected()) {
                    openingTime.remove("过去一个月");
                }
                break;
            case R.id.new_house_more_opening_tv6:
                onTvClick(v);
                if (newHouseMoreOpeningTv6.isSelected()) {
                    openingTime.add("过去三个月");
                } else if (!newHouseMoreOpeningTv6.isSelected()) {
                    openingTime.remove("过去三个月");
                }
                break;
            case R.id.new_house_more_opening_tv7:
                onTvClick(v);
                if (newHouseMoreOpeningTv7.isSelected()) {
                    openingTime.add("已全部开盘");
                } else if (!newHouseMoreOpeningTv7.isSelected()) {
                    openingTime.remove("已全部开盘");
                }
                break;
            // Elevator chips store the codes 0 and 1 rather than labels; confirm keeps a value
            // only if exactly one is in the list.
            case R.id.new_house_more_elevator_tv1:
                onTvClick(v);
                if (newHouseMoreElevatorTv1.isSelected()) {
                    moreElevator.add("0");
                } else if (!newHouseMoreElevatorTv1.isSelected()) {
                    moreElevator.remove("0");
                }
                break;
            case R.id.new_house_more_elevator_tv2:
                onTvClick(v);
                if (newHouseMoreElevatorTv2.isSelected()) {
                    moreElevator.add("1");
                } else if (!newHouseMoreElevatorTv2.isSelected()) {
                    moreElevator.remove("1");
                }
                break;
            // Leasing-method chips; as with the elevator, confirm sends the single selection or an
            // empty string.
            case R.id.new_house_more_leasing_methods_tv1:
                onTvClick(v);
                if (newHouseMoreLeasingMethodsTv1.isSelected()) {
                    rentMethods.add("整租");
                } else if (!newHouseMoreLeasingMethodsTv1.isSelected()) {
                    rentMethods.remove("整租");
                }
                break;
            case R.id.new_house_more_leasing_methods_tv2:
                onTvClick(v);
                if (newHouseMoreLeasingMethodsTv2.isSelected()) {
                    rentMethods.add("合租");
                } else if (!newHouseMoreLeasingMethodsTv2.isSelected()) {
                    rentMethods.remove("合租");
                }
                break;
            // The claim row is single-choice: onTextViewClick selects the tapped chip and clears
            // its siblings, so rentClaim holds only the latest choice. Example: tapping chip 1
            // then chip 2 ends with 限男性 and chip 1 deselected.
            case R.id.new_house_more_leasing_claim_tv1:
                onTextViewClick(newHouseMoreLeasingClaimLl, newHouseMoreLeasingClaimTv1);
                if (newHouseMoreLeasingClaimTv1.isSelected()) {
                    rentClaim = "限女性";
                } else if (!newHouseMoreLeasingClaimTv1.isSelected()) {
                    rentClaim = "";
                }
                break;
            case R.id.new_house_more_leasing_claim_tv2:
                onTextViewClick(newHouseMoreLeasingClaimLl, newHouseMoreLeasingClaimTv2);
                if (newHouseMoreLeasingClaimTv2.isSelected()) {
                    rentClaim = "限男性";
                } else if (!newHouseMoreLeasingClaimTv2.isSelected()) {
                    rentClaim = "";
                }
                break;
            case R.id.new_house_more_leasing_claim_tv3:
                onTextViewClick(newHouseMoreLeasingClaimLl, newHouseMoreLeasingClaimTv3);
                if (newHouseMoreLeasingClaimTv3.isSelected()) {
                    rentClaim = "";
                } else if (!newHouseMoreLeasingClaimTv3.isSelected()) {
                    rentClaim = "";
                }
                break;
            // Release-type chips store the codes 0 to 2 and may be combined in any number.
            case R.id.new_house_more_release_type_tv1:
                onTvClick(v);
                if (newHouseMoreReleaseTypeTv1.isSelected()) {
                    releaseType.add("0");
                } else if (!newHouseMoreReleaseTypeTv1.isSelected()) {
                    releaseType.remove("0");
                }
                break;
            case R.id.new_house_more_release_type_tv2:
                onTvClick(v);
                if (newHouseMoreReleaseTypeTv2.isSelected()) {
                    releaseType.add("1");
                } else if (!newHouseMoreReleaseTypeTv2.isSelected()) {
                    releaseType.remove("1");
                }
                break;
            case R.id.new_house_more_release_type_tv3:
                onTvClick(v);
                if (newHouseMoreReleaseTypeTv3.isSelected()) {
                    releaseType.add("2");
                } else if (!newHouseMoreReleaseTypeTv3.isSelected()) {
                    releaseType.remove("2");
                }
                break;
            // Each tag row is single-choice with codes 0 and 1. Tapping the chosen chip again
            // keeps it selected, because onTextViewClick selects the tapped child, so a row's code
            // is cleared only by reset.
            case R.id.new_house_more_tag1_tv1:
                onTextViewClick(newHouseMoreTag1Ll, newHouseMoreTag1Tv1);
                if (newHouseMoreTag1Tv1.isSelected()) {
                    moreTag1 = "0";
                }
                break;
            case R.id.new_house_more_tag1_tv2:
                onTextViewClick(newHouseMoreTag1Ll, newHouseMoreTag1Tv2);
                if (newHouseMoreTag1Tv2.isSelected()) {
                    moreTag1 = "1";
                }
                break;
            case R.id.new_house_more_tag2_tv1:
                onTextViewClick(newHouseMoreTag2Ll, newHouseMoreTag2Tv1);
                if (newHouseMoreTag2Tv1.isSelected()) {
                    moreTag2 = "0";
                }
                break;
            case R.id.new_house_more_tag2_tv2:
                onTextViewClick(newHouseMoreTag2Ll, newHouseMoreTag2Tv2);
                if (newHouseMoreTag2Tv2.isSelected()) {
                    moreTag2 = "1";
                }
                break;
            case R.id.new_house_more_tag3_tv1:
                onTextViewClick(newHouseMoreTag3Ll, newHouseMoreTag3Tv1);
                if (newHouseMoreTag3Tv1.isSelected()) {
                    moreTag3 = "0";
                }
                break;
            case R.id.new_house_more_tag3_tv2:
                onTextViewClick(newHouseMoreTag3Ll, newHouseMoreTag3Tv2);
                if (newHouseMoreTag3Tv2.isSelected()) {
                    moreTag3 = "1";
                }
                break;
            // Reset empties all filter state and deselects every chip, so the next confirm sends
            // empty values.
            case R.id.new_house_more_reset_btn:
                // Both thumbs go to 0. The label is written here directly because the range
                // listener acts only on user changes.
                newHouseMoreStyleAcreageSeekBar.setValue(0, 0);
                newHouseMoreStyleAcreageTv.setText("面积：0㎡ - 0㎡");
                moreStyle.clear();
                // The sizes become empty strings, not 0, so a confirm after reset sends empty size
                // extras even though the label reads 0㎡.
                moreSizeMin = "";
                moreSizeMax = "";
                moreDecoration.clear();
                moreElevator.clear();
                rentMethods.clear();
                salesStatus.clear();
                openingTime.clear();
                rentClaim = "";
                // The tag codes are cleared to empty strings, which also replaces the initial null
                // of moreTag1 and moreTag2.
                moreTag1 = "";
                moreTag2 = "";
                moreTag3 = "";
                releaseType.clear();

                // Every chip is deselected, including chips in hidden sections, so the views agree
                // with the emptied lists.
                newHouseMoreStyleTv1.setSelected(false);
                newHouseMoreStyleTv2.setSelected(false);
                newHouseMoreStyleTv3.setSelected(false);
                newHouseMoreStyleTv4.setSelected(false);
                newHouseMoreStyleTv5.setSelected(false);
                newHouseMoreDecorationTv1.setSelected(false);
                newHouseMoreDecorationTv2.setSelected(false);
                newHouseMoreDecorationTv3.setSelected(false);
                newHouseMoreSalesTv1.setSelected(false);
                newHouseMoreSalesTv2.setSelected(false);
                newHouseMoreSalesTv3.setSelected(false);
                newHouseMoreOpeningTv1.setSelected(false);
                newHouseMoreOpeningTv2.setSelected(false);
                newHouseMoreOpeningTv3.setSelected(false);
                newHouseMoreOpeningTv4.setSelected(false);
                newHouseMoreOpeningTv5.setSelected(false);
                newHouseMoreOpeningTv6.setSelected(false);
                newHouseMoreOpeningTv7.setSelected(false);
                newHouseMoreElevatorTv1.setSelected(false);
                newHouseMoreElevatorTv2.setSelected(false);
                newHouseMoreLeasingMethodsTv1.setSelected(false);
                newHouseMoreLeasingMethodsTv2.setSelected(false);
                newHouseMoreLeasingClaimTv1.setSelected(false);
                newHouseMoreLeasingClaimTv2.setSelected(false);
                newHouseMoreLeasingClaimTv3.setSelected(false);
                newHouseMoreReleaseTypeTv1.setSelected(false);
                newHouseMoreReleaseTypeTv2.setSelected(false);
                newHouseMoreReleaseTypeTv3.setSelected(false);
                newHouseMoreTag1Tv1.setSelected(false);
                newHouseMoreTag1Tv2.setSelected(false);
                newHouseMoreTag2Tv1.setSelected(false);
                newHouseMoreTag2Tv2.setSelected(false);
                newHouseMoreTag3Tv1.setSelected(false);
                newHouseMoreTag3Tv2.setSelected(false);
                break;
            // Confirm picks the broadcast by tag. Each branch sets its own action and key suffix
            // and sends only the filters that page uses; a tag matching no branch sends nothing.
            case R.id.new_house_more_btn:
                if (TextUtils.equals("new_house", tag)) {   // 新房
                    moreIntent.setAction("MORE");
                    // List filters pass through ListToStringWithLine before being put, so
                    // receivers read the converted value and not the list itself.
                    moreIntent.putExtra("more_style", FunctionByPersonal.ListToStringWithLine(moreStyle));
                    moreIntent.putExtra("more_decoration", FunctionByPersonal.ListToStringWithLine(moreDecoration));
                    moreIntent.putExtra("more_sales_status", FunctionByPersonal.ListToStringWithLine(salesStatus));
                    moreIntent.putExtra("more_opening_time", FunctionByPersonal.ListToStringWithLine(openingTime));
                    // Sent with an action and no target component, so it goes to receivers
                    // registered for the MORE action.
                    context.sendBroadcast(moreIntent);
                } else if (TextUtils.equals("second_house", tag)) {   // 二手房
                    moreIntent.setAction("MORE_SECOND");
                    moreIntent.putExtra("more_style_second", FunctionByPersonal.ListToStringWithLine(moreStyle));
                    moreIntent.putExtra("more_size_min_second", moreSizeMin);
                    moreIntent.putExtra("more_size_max_second", moreSizeMax);
                    moreIntent.putExtra("more_decoration_second", FunctionByPersonal.ListToStringWithLine(moreDecoration));
                    // Elevator value: empty when no chip or both chips are selected, otherwise the
                    // single code. Example: only chip 2 selected gives 1, and both selected gives
                    // an empty string.
                    moreIntent.putExtra("more_elevator_second", moreElevator.size() == 2 || moreElevator.size() == 0 ? "" : moreElevator.get(0));
                    moreIntent.putExtra("more_tag1_second", moreTag1);
                    moreIntent.putExtra("more_tag2_second", moreTag2);
                    moreIntent.putExtra("more_tag3_second", moreTag3);
                    moreIntent.putExtra("more_release_type_second", FunctionByPersonal.ListToStringWithLine(releaseType));
                    context.sendBroadcast(moreIntent);
                } else if (TextUtils.equals("rent_house", tag)) {   // 出租
                    // Rent-house branch: sends every filter group except sales status and opening
                    // time. initViewAndListener has no rent_house case, so every section keeps the
                    // visibility set in the layout.
                    moreIntent.setAction("MORE_RENT");
                    moreIntent.putExtra("more_style_rent", FunctionByPersonal.ListToStringWithLine(moreStyle));
                    moreIntent.putExtra("more_size_min_rent", moreSizeMin);
                    moreIntent.putExtra("more_size_max_rent", moreSizeMax);
                    moreIntent.putExtra("more_decoration_rent", FunctionByPersonal.ListToStringWithLine(moreDecoration));
                    moreIntent.putExtra("more_elevator_rent", moreElevator.size() == 2 || moreElevator.size() == 0 ? "" : moreElevator.get(0));
                    // Leasing method follows the elevator rule: one selected label is sent, while
                    // none or both give an empty string.
                    moreIntent.putExtra("more_methods_rent", rentMethods.size() == 2 || rentMethods.size() == 0 ? "" : rentMethods.get(0));
                    // rentClaim is sent as it stands; it is empty unless the first or second claim
                    // chip was chosen last.
                    moreIntent.putExtra("more_claim_rent", rentClaim);
                    moreIntent.putExtra("more_tag1_rent", moreTag1);
                    moreIntent.putExtra("more_tag2_rent", moreTag2);
                    moreIntent.putExtra("more_tag3_rent", moreTag3);
                    moreIntent.putExtra("more_release_type_rent", FunctionByPersonal.ListToStringWithLine(releaseType));
                    context.sendBroadcast(moreIntent);
                } else if (TextUtils.equals("buy_house_demand", tag)) {   // 求购
                    // Buy-demand branch: sends no leasing or release-type extras, matching the
                    // rows hidden for this tag.
                    moreIntent.setAction("BUY_HOUSE_DEMAND_MORE");
                    moreIntent.putExtra("more_style_buy_house_demand", FunctionByPersonal.ListToStringWithLine(moreStyle));
                    moreIntent.putExtra("more_size_min_buy_house_demand", moreSizeMin);
                    moreIntent.putExtra("more_size_max_buy_house_demand", moreSizeMax);
                    moreIntent.putExtra("more_decoration_buy_house_demand", FunctionByPersonal.ListToStringWithLine(moreDecoration));
                    moreIntent.putExtra("more_elevator_buy_house_demand", moreElevator.size() == 2 || moreElevator.size() == 0 ? "" : moreElevator.get(0));
                    moreIntent.putExtra("more_tag1_buy_house_demand", moreTag1);
                    moreIntent.putExtra("more_tag2_buy_house_demand", moreTag2);
                    moreIntent.putExtra("more_tag3_buy_house_demand", moreTag3);
                    context.sendBroadcast(moreIntent);
                } else if (TextUtils.equals("rent_demand", tag)) {   // 求租
                    // Rent-demand branch: sends the buy-demand set plus leasing method and claim.
                    moreIntent.setAction("RENT_DEMAND_MORE");
                    moreIntent.putExtra("more_style_rent_demand", FunctionByPersonal.ListToStringWithLine(moreStyle));
                    moreIntent.putExtra("more_size_min_rent_demand", moreSizeMin);
                    moreIntent.putExtra("more_size_max_rent_demand", moreSizeMax);
                    moreIntent.putExtra("more_decoration_rent_demand", FunctionByPersonal.ListToStringWithLine(moreDecoration));
                    moreIntent.putExtra("more_elevator_rent_demand", moreElevator.size() == 2 || moreElevator.size() == 0 ? "" : moreElevator.get(0));
                    moreIntent.putExtra("more_methods_rent_demand", rentMethods.size() == 2 || rentMethods.size() == 0 ? "" : rentMethods.get(0));
                    moreIntent.putExtra("more_claim_rent_demand", rentClaim);
                    moreIntent.putExtra("more_tag1_rent_demand", moreTag1);
                    moreIntent.putExtra("more_tag2_rent_demand", moreTag2);
                    moreIntent.putExtra("more_tag3_rent_demand", moreTag3);
                    context.sendBroadcast(moreIntent);
                } else if (TextUtils.equals("map_view", tag) || TextUtils.equals("map_view_rent", tag)) {
                    // Both map tags share one action and one key suffix, so receivers cannot tell
                    // them apart from the extras; tag codes are not sent here.
                    moreIntent.setAction("MAP_VIEW_MORE");
                    moreIntent.putExtra("more_style_map_view", FunctionByPersonal.ListToStringWithLine(moreStyle));
                    moreIntent.putExtra("more_size_min_map_view", moreSizeMin);
                    moreIntent.putExtra("more_size_max_map_view", moreSizeMax);
                    moreIntent.putExtra("more_decoration_map_view", FunctionByPersonal.ListToStringWithLine(moreDecoration));
                    moreIntent.putExtra("more_elevator_map_view", moreElevator.size() == 2 || moreElevator.size() == 0 ? "" : moreElevator.get(0));
                    moreIntent.putExtra("more_methods_map_view", rentMethods.size() == 2 || rentMethods.size() == 0 ? "" : rentMethods.get(0));
                    moreIntent.putExtra("more_claim_map_view", rentClaim);
                    moreIntent.putExtra("more_release_type_map_view", FunctionByPersonal.ListToStringWithLine(releaseType));
                    context.sendBroadcast(moreIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Multi-choice toggle: flips the view's selected state; callers read the new state right after
     * it to update their list.
     */
    private void onTvClick(View view) {
        view.setSelected(!view.isSelected());
    }

    /**
     * Single choice within a row: marks the tapped view selected and every other direct child of
     * the row unselected, comparing by reference. A chip that is not a direct child of the given
     * row would leave all children deselected.
     */
    private void onTextViewClick(LinearLayout linearLayout, TextView textView) {
        // The child count is read once; the loop does not add or remove children.
        final int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            linearLayout.getChildAt(i).setSelected(textView == linearLayout.getChildAt(i));
        }
    }

    /**
     * Hides the three tag rows and their labels; every tag case in initViewAndListener calls it
     * except second_house.
     */
    private void MoreTag() {
        newHouseMoreTag1Tv.setVisibility(View.GONE);
        newHouseMoreTag1Ll.setVisibility(View.GONE);
        newHouseMoreTag2Tv.setVisibility(View.GONE);
        newHouseMoreTag2Ll.setVisibility(View.GONE);
        newHouseMoreTag3Tv.setVisibility(View.GONE);
        newHouseMoreTag3Ll.setVisibility(View.GONE);
    }

}
