/*
 * Shows a drop-down filter panel that broadcasts the user's choice of a layout range or a years
 * value to the rest of the app. The constructor inflates the panel, wires every option TextView to
 * this one onClick, and uses the tag to decide which of the two option rows is visible. A click
 * marks the chosen option as selected within its row, then updates the minLayout/maxLayout or
 * houseYears fields. It then passes the current values to sendAction, which picks a broadcast
 * action and extra keys from the same tag. Values picked earlier stay in the fields across clicks
 * for as long as the window lives.
 */
package com.cn.evneren.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.evneren.R;

public class ShowNewHouseStylePW extends PopupWindow implements View.OnClickListener {
	/**
	 * Used only to send the broadcasts, and held for the window's lifetime.
	 */
	private final Context context;
	private final View newHouseStyleView;
	private LinearLayout newHouseStyleLl;
	private TextView newHouseStyleTv1;
	private TextView newHouseStyleTv2;
	private TextView newHouseStyleTv3;
	private TextView newHouseStyleTv4;
	private TextView newHouseStyleTv5;
	private LinearLayout newHousePropertyRightLl;
	private TextView newHousePropertyRight1;
	private TextView newHousePropertyRight2;
	private TextView newHousePropertyRight3;
	private TextView newHousePropertyRight4;
	/**
	 * One Intent is reused for every broadcast; because tag never changes, each send overwrites
	 * the same extra keys instead of adding new ones.
	 */
	private final Intent styleIntent = new Intent();
	/**
	 * An empty string means nothing is chosen in the style row; these values are sent on every
	 * click, so a years click still carries the last layout range.
	 */
	private String minLayout = "";
	private String maxLayout = "";
	private String houseYears = "";
	/**
	 * Selects both the visible row and the broadcast action; it is compared with TextUtils.equals,
	 * so null matches none of the known values.
	 */
	private final String tag;

	public ShowNewHouseStylePW(Context context, String tag) {
		super(context);
		this.context = context;
		// tag must be assigned before initViewAndListener runs, because that method reads it to
		// pick the visible row.
		this.tag = tag;
		// With no parent the root's layout params are dropped, so width and height come from
		// setWidth and setHeight below.
		newHouseStyleView = LayoutInflater.from(context).inflate(
				R.layout.new_house_style_pw_layout, null);
		initViewAndListener();
		setContentView(newHouseStyleView);
		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the window or the back key dismiss
		// it.
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimationTopFade);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		// Applies the properties set above to the window if it is already showing.
		update();
	}

	private void initViewAndListener() {
		newHouseStyleLl = newHouseStyleView
				.findViewById(R.id.new_house_style_layout);
		newHouseStyleTv1 = newHouseStyleView
				.findViewById(R.id.new_house_style_tv1);
		newHouseStyleTv2 = newHouseStyleView
				.findViewById(R.id.new_house_style_tv2);
		newHouseStyleTv3 = newHouseStyleView
				.findViewById(R.id.new_house_style_tv3);
		newHouseStyleTv4 = newHouseStyleView
				.findViewById(R.id.new_house_style_tv4);
		newHouseStyleTv5 = newHouseStyleView
				.findViewById(R.id.new_house_style_tv5);
		newHousePropertyRightLl = newHouseStyleView
				.findViewById(R.id.new_house_property_right_layout);
		newHousePropertyRight1 = newHouseStyleView
				.findViewById(R.id.new_house_property_right1);
		newHousePropertyRight2 = newHouseStyleView
				.findViewById(R.id.new_house_property_right2);
		newHousePropertyRight3 = newHouseStyleView
				.findViewById(R.id.new_house_property_right3);
		newHousePropertyRight4 = newHouseStyleView
				.findViewById(R.id.new_house_property_right4);
		newHouseStyleTv1.setOnClickListener(this);
		newHouseStyleTv2.setOnClickListener(this);
		newHouseStyleTv3.setOnClickListener(this);
		newHouseStyleTv4.setOnClickListener(this);
		newHouseStyleTv5.setOnClickListener(this);
		newHousePropertyRight1.setOnClickListener(this);
		newHousePropertyRight2.setOnClickListener(this);
		newHousePropertyRight3.setOnClickListener(this);
		newHousePropertyRight4.setOnClickListener(this);
		// Only "new_house" shows the years row (newHousePropertyRightLl); any other tag, including
		// null or an unknown one, shows the layout row.
		if (TextUtils.equals(tag, "new_house")) {
			newHouseStyleLl.setVisibility(View.GONE);
			newHousePropertyRightLl.setVisibility(View.VISIBLE);
		} else {
			newHouseStyleLl.setVisibility(View.VISIBLE);
			newHousePropertyRightLl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case first makes the clicked option the only selected child of its row, then maps
		// it to values. For example, tapping newHouseStyleTv3 gives minLayout "2" and maxLayout
		// "3", and tapping newHousePropertyRight2 gives houseYears "40". The fields of the other
		// row keep their values.
		switch (v.getId()) {
		case R.id.new_house_style_tv1:
			styleTvClick(v, newHouseStyleLl);
			if (newHouseStyleTv1.isSelected()) {
				// The first option sends "不限" in both bounds, unlike the numeric ranges sent by
				// the other options.
				minLayout = "不限";
				maxLayout = "不限";
			} else if (!newHouseStyleTv1.isSelected()) {
				minLayout = "";
				maxLayout = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_style_tv2:
			styleTvClick(v, newHouseStyleLl);
			if (newHouseStyleTv2.isSelected()) {
				minLayout = "1";
				maxLayout = "1";
			} else if (!newHouseStyleTv2.isSelected()) {
				minLayout = "";
				maxLayout = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_style_tv3:
			styleTvClick(v, newHouseStyleLl);
			if (newHouseStyleTv3.isSelected()) {
				minLayout = "2";
				maxLayout = "3";
			} else if (!newHouseStyleTv3.isSelected()) {
				minLayout = "";
				maxLayout = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_style_tv4:
			styleTvClick(v, newHouseStyleLl);
			if (newHouseStyleTv4.isSelected()) {
				minLayout = "3";
				maxLayout = "4";
			} else if (!newHouseStyleTv4.isSelected()) {
				minLayout = "";
				maxLayout = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_style_tv5:
			styleTvClick(v, newHouseStyleLl);
			if (newHouseStyleTv5.isSelected()) {
				minLayout = "5";
				maxLayout = "5";
			} else if (!newHouseStyleTv5.isSelected()) {
				minLayout = "";
				maxLayout = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		// The years options change only houseYears; minLayout and maxLayout keep their last values
		// and are sent again.
		case R.id.new_house_property_right1:
			styleTvClick(v, newHousePropertyRightLl);
			if (newHousePropertyRight1.isSelected()) {
				houseYears = "不限";
			} else if (!newHousePropertyRight1.isSelected()) {
				houseYears = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_property_right2:
			styleTvClick(v, newHousePropertyRightLl);
			if (newHousePropertyRight2.isSelected()) {
				houseYears = "40";
			} else if (!newHousePropertyRight2.isSelected()) {
				houseYears = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_property_right3:
			styleTvClick(v, newHousePropertyRightLl);
			if (newHousePropertyRight3.isSelected()) {
				houseYears = "50";
			} else if (!newHousePropertyRight3.isSelected()) {
				houseYears = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		case R.id.new_house_property_right4:
			styleTvClick(v, newHousePropertyRightLl);
			if (newHousePropertyRight4.isSelected()) {
				houseYears = "70";
			} else if (!newHousePropertyRight4.isSelected()) {
				houseYears = "";
			}
			sendAction(minLayout, maxLayout, houseYears);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps tag to one broadcast action: "new_house" sends only house_years, and the other tags
	 * send the layout pair under tag-specific keys. "map_view" and "map_view_rent" share
	 * MAP_VIEW_STYLE and the same keys. A tag that matches none of these sends nothing, so the
	 * click only changes the selection.
	 */
	private void sendAction(String minLayout, String maxLayout,
			String houseYears) {
		if (TextUtils.equals("new_house", tag)) {
			styleIntent.setAction("STYLE");
			styleIntent.putExtra("house_years", houseYears);
			context.sendBroadcast(styleIntent);
		} else if (TextUtils.equals("second_house", tag)) {
			styleIntent.setAction("STYLE_SECOND");
			styleIntent.putExtra("min_layout_second", minLayout);
			styleIntent.putExtra("max_layout_second", maxLayout);
			context.sendBroadcast(styleIntent);
		} else if (TextUtils.equals("rent_house", tag)) {
			styleIntent.setAction("STYLE_RENT");
			styleIntent.putExtra("min_layout_rent", minLayout);
			styleIntent.putExtra("max_layout_rent", maxLayout);
			context.sendBroadcast(styleIntent);
		} else if (TextUtils.equals("buy_house_demand", tag)) {
			styleIntent.setAction("BUY_HOUSE_DEMAND_STYLE");
			styleIntent.putExtra("min_layout_buy_house_demand", minLayout);
			styleIntent.putExtra("max_layout_buy_house_demand", maxLayout);
			context.sendBroadcast(styleIntent);
		} else if (TextUtils.equals("rent_demand", tag)) {
			styleIntent.setAction("RENT_DEMAND_STYLE");
			styleIntent.putExtra("min_layout_rent_demand", minLayout);
			styleIntent.putExtra("max_layout_rent_demand", maxLayout);
			context.sendBroadcast(styleIntent);
		}else if (TextUtils.equals("map_view", tag)||TextUtils.equals("map_view_rent",tag)) {
			styleIntent.setAction("MAP_VIEW_STYLE");
			styleIntent.putExtra("min_layout_map_view", minLayout);
			styleIntent.putExtra("max_layout_map_view", maxLayout);
			context.sendBroadcast(styleIntent);
		}
	}

	/**
	 * Walks every direct child of the row and selects only the one identical to v, so at most one
	 * option per row is selected; if v is not a direct child of linearLayout, every child ends up
	 * deselected.
	 */
	private void styleTvClick(View v, LinearLayout linearLayout) {
		int childNum = linearLayout.getChildCount();
		for (int i = 0; i < childNum; i++) {
			if (v == linearLayout.getChildAt(i)) {
				linearLayout.getChildAt(i).setSelected(true);
			} else {
				linearLayout.getChildAt(i).setSelected(false);
			}
		}
	}
}
