/*
 * Shows a drop-down panel of extra house-listing filters and reports the chosen filters as a local
 * broadcast. The constructor inflates the layout. It then wires every chip and both buttons to one
 * click handler and keeps the chosen value of each chip group in a string field. Inside a group
 * the chips act as a single-choice toggle: onTvClick clears the group through clearGroup and flips
 * the tapped chip, and onClick then reads that chip's new state to set or clear the group's field.
 * Reset clears every chip and field. Submit copies the fields into one reused Intent whose action
 * and extra keys depend on the tag given to the constructor.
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

import java.util.Arrays;

/**
 * The popup is also its own click listener, so every tap on a chip or button ends up in the single
 * switch in onClick.
 */
public class ShowNewHouseMorePW extends PopupWindow implements View.OnClickListener {

	/**
	 * Used to inflate the layout and, on submit, to get the LocalBroadcastManager instance.
	 */
	private Context context;
	/**
	 * These two labels are shown or hidden together with the two leasing rows, based on the tag.
	 */
	private TextView newHouseMoreTv1,newHouseMoreTv2;
	private LinearLayout newHouseMoreStyleLl1,newHouseMoreStyleLl2;
	private TextView newHouseMoreStyleTv1,newHouseMoreStyleTv2,newHouseMoreStyleTv3,newHouseMoreStyleTv4,newHouseMoreStyleTv5,newHouseMoreStyleTv6;
	private LinearLayout newHouseMoreSizeLl1,newHouseMoreSizeLl2;
	private TextView newHouseMoreSizeTv1,newHouseMoreSizeTv2,newHouseMoreSizeTv3,newHouseMoreSizeTv4,newHouseMoreSizeTv5,newHouseMoreSizeTv6;
	private LinearLayout newHouseMoreDecorationLl;
	private TextView newHouseMoreDecorationTv1,newHouseMoreDecorationTv2,newHouseMoreDecorationTv3;
	private LinearLayout newHouseMoreElevatorLl;
	private TextView newHouseMoreElevatorTv1,newHouseMoreElevatorTv2;
	/**
	 * These two rows are made visible only for the rent-related tags checked in
	 * initViewAndListener, so their chips can be tapped only in those modes.
	 */
	private LinearLayout newHouseMoreLeasingMethodsLl,newHouseMoreLeasingClaimLl;
	private TextView newHouseMoreLeasingMethodsTv1,newHouseMoreLeasingMethodsTv2,newHouseMoreLeasingClaimTv1,newHouseMoreLeasingClaimTv2,newHouseMoreLeasingClaimTv3;
	private Button newHouseMoreResetBtn,newHouseMoreBtn;
	private View newHouseMoreView;
	/**
	 * One field per filter group, where "" means nothing is chosen in that group. Submit sends the
	 * fields as they are, so a group with no choice still produces an extra whose value is an
	 * empty string.
	 */
	private String moreStyle = "", moreSizeMin = "", moreSizeMax = "", moreDecoration = "", moreElevator = "",
			rentMethods = "", rentClaim = "";
	/**
	 * Chooses which rows are visible and which broadcast action and extra keys submit uses. It is
	 * compared exactly with TextUtils.equals, so a null or unlisted tag hides the leasing rows and
	 * makes submit send nothing.
	 */
	private String tag;

	/**
	 * A single instance is kept for the popup's lifetime. Each submit sets the action and puts its
	 * extras on this same object before sending.
	 */
	private Intent moreIntent = new Intent();

	/**
	 * The order of steps matters: the layout must be inflated before initViewAndListener runs,
	 * because it looks up every view inside newHouseMoreView.
	 */
	public ShowNewHouseMorePW(Context context,String tag) {
		super(context);
		this.context = context;
		this.tag = tag;
		Log.d("test","ShowNewHouseMorePW: "+tag);
		// With a null parent, the root element's layout parameters from the XML are not applied.
		// The window size is therefore set explicitly below.
		newHouseMoreView = LayoutInflater.from(context).inflate(R.layout.new_house_more_pw_layout, null);
		initViewAndListener();
		this.setContentView(newHouseMoreView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events such as back. Together with outside-touchable,
		// a touch outside the window dismisses it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		//动画效果
		this.setAnimationStyle(R.style.AnimationTopFade);
		//实例化一个ColorDrawable颜色为透明
		ColorDrawable cd = new ColorDrawable(0x000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(cd);
		//刷新状态
		this.update();
	}
	/**
	 * Can only run after newHouseMoreView exists. Each cast assumes the layout holds that ID with
	 * that widget type; a missing ID returns null and then fails at the later visibility or
	 * setOnClickListener calls.
	 */
	private void initViewAndListener() {
		newHouseMoreStyleLl1 = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_style_ll1);
		newHouseMoreStyleLl2 = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_style_ll2);
		newHouseMoreStyleTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_style_tv1);
		newHouseMoreStyleTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_style_tv2);
		newHouseMoreStyleTv3 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_style_tv3);
		newHouseMoreStyleTv4 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_style_tv4);
		newHouseMoreStyleTv5 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_style_tv5);
		newHouseMoreStyleTv6 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_style_tv6);

		newHouseMoreSizeLl1 = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_size_ll1);
		newHouseMoreSizeLl2 = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_size_ll2);
		newHouseMoreSizeTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_size_tv1);
		newHouseMoreSizeTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_size_tv2);
		newHouseMoreSizeTv3 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_size_tv3);
		newHouseMoreSizeTv4 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_size_tv4);
		newHouseMoreSizeTv5 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_size_tv5);
		newHouseMoreSizeTv6 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_size_tv6);

		newHouseMoreDecorationLl = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_decoration_ll);
		newHouseMoreDecorationTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_decoration_tv1);
		newHouseMoreDecorationTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_decoration_tv2);
		newHouseMoreDecorationTv3 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_decoration_tv3);

		newHouseMoreElevatorLl = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_elevator_ll);
		newHouseMoreElevatorTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_elevator_tv1);
		newHouseMoreElevatorTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_elevator_tv2);

		newHouseMoreLeasingMethodsLl = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_leasing_methods_ll);
		// This label is looked up next to the leasing-methods row and is toggled with it below.
		newHouseMoreTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_tv1);
		newHouseMoreLeasingMethodsTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_leasing_methods_tv1);
		newHouseMoreLeasingMethodsTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_leasing_methods_tv2);

		newHouseMoreLeasingClaimLl = (LinearLayout)newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_ll);
		newHouseMoreTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_tv2);
		newHouseMoreLeasingClaimTv1 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_tv1);
		newHouseMoreLeasingClaimTv2 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_tv2);
		newHouseMoreLeasingClaimTv3 = (TextView)newHouseMoreView.findViewById(R.id.new_house_more_leasing_claim_tv3);

		newHouseMoreResetBtn = (Button)newHouseMoreView.findViewById(R.id.new_house_more_reset_btn);
		newHouseMoreBtn = (Button)newHouseMoreView.findViewById(R.id.new_house_more_btn);

		// For example, "rent_house", "rent_demand" and "map_view_rent" show both leasing rows and
		// their labels, while "new_house", "map_view" or null hide them with GONE. GONE views take
		// no taps, so rentMethods and rentClaim stay "" in those modes.
		if (TextUtils.equals(tag,"rent_house") || TextUtils.equals(tag,"rent_demand") || TextUtils.equals(tag,"map_view_rent")){
			newHouseMoreTv1.setVisibility(View.VISIBLE);
			newHouseMoreTv2.setVisibility(View.VISIBLE);
			newHouseMoreLeasingMethodsLl.setVisibility(View.VISIBLE);
			newHouseMoreLeasingClaimLl.setVisibility(View.VISIBLE);
		}else {
			newHouseMoreTv1.setVisibility(View.GONE);
			newHouseMoreTv2.setVisibility(View.GONE);
			newHouseMoreLeasingMethodsLl.setVisibility(View.GONE);
			newHouseMoreLeasingClaimLl.setVisibility(View.GONE);
		}

		// Every chip and both buttons get this same listener. A chip left out here would never
		// change its selection or its group's field.
		newHouseMoreStyleTv1.setOnClickListener(this);
		newHouseMoreStyleTv2.setOnClickListener(this);
		newHouseMoreStyleTv3.setOnClickListener(this);
		newHouseMoreStyleTv4.setOnClickListener(this);
		newHouseMoreStyleTv5.setOnClickListener(this);
		newHouseMoreStyleTv6.setOnClickListener(this);

		newHouseMoreSizeTv1.setOnClickListener(this);
		newHouseMoreSizeTv2.setOnClickListener(this);
		newHouseMoreSizeTv3.setOnClickListener(this);
		newHouseMoreSizeTv4.setOnClickListener(this);
		newHouseMoreSizeTv5.setOnClickListener(this);
		newHouseMoreSizeTv6.setOnClickListener(this);

		newHouseMoreDecorationTv1.setOnClickListener(this);
		newHouseMoreDecorationTv2.setOnClickListener(this);
		newHouseMoreDecorationTv3.setOnClickListener(this);

		newHouseMoreElevatorTv1.setOnClickListener(this);
		newHouseMoreElevatorTv2.setOnClickListener(this);

		newHouseMoreLeasingMethodsTv1.setOnClickListener(this);
		newHouseMoreLeasingMethodsTv2.setOnClickListener(this);

		newHouseMoreLeasingClaimTv1.setOnClickListener(this);
		newHouseMoreLeasingClaimTv2.setOnClickListener(this);
		newHouseMoreLeasingClaimTv3.setOnClickListener(this);

		newHouseMoreResetBtn.setOnClickListener(this);
		newHouseMoreBtn.setOnClickListener(this);

	}
	/**
	 * Each chip case first calls onTvClick and then reads the chip's resulting state. If the chip
	 * is selected, the group field gets that chip's fixed value; if not, the field becomes "".
	 * Siblings cleared by clearGroup do not touch the field, because the new chip's value
	 * overwrites it. For example, tapping a style chip after another one in the same row replaces
	 * moreStyle.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_house_more_style_tv1:
			onTvClick(v);
			if(newHouseMoreStyleTv1.isSelected()){
				moreStyle = "四合院";
			} else if(!newHouseMoreStyleTv1.isSelected()){
				moreStyle = "";
			}
			break;
		case R.id.new_house_more_style_tv2:
			onTvClick(v);
			if(newHouseMoreStyleTv2.isSelected()){
				moreStyle = "公寓";
			} else if(!newHouseMoreStyleTv2.isSelected()){
				moreStyle = "";
			}
			break;
		case R.id.new_house_more_style_tv3:
			onTvClick(v);
			if(newHouseMoreStyleTv3.isSelected()){
				moreStyle = "普通住宅";
			} else if(!newHouseMoreStyleTv3.isSelected()){
				moreStyle = "";
			}
			break;
		case R.id.new_house_more_style_tv4:
			onTvClick(v);
			if(newHouseMoreStyleTv4.isSelected()){
				moreStyle = "别墅";
			} else if(!newHouseMoreStyleTv4.isSelected()){
				moreStyle = "";
			}
			break;
		case R.id.new_house_more_style_tv5:
			onTvClick(v);
			if(newHouseMoreStyleTv5.isSelected()){
				moreStyle = "平房";
			} else if (!newHouseMoreStyleTv5.isSelected()){
				moreStyle = "";
			}
			break;
		case R.id.new_house_more_style_tv6:
			onTvClick(v);
			if(newHouseMoreStyleTv6.isSelected()){
				moreStyle = "其他";
			} else if (!newHouseMoreStyleTv6.isSelected()){
				moreStyle = "";
			}
			break;
		// Each size chip writes both bounds together, so moreSizeMin and moreSizeMax always come
		// from the same chip. For example, tapping size chip 3 sets "80" and "100"; tapping it
		// again sets both to "". The bounds stay strings and are never parsed here.
		case R.id.new_house_more_size_tv1:
			onTvClick(v);
			if(newHouseMoreSizeTv1.isSelected()){
				moreSizeMin = "60";
				moreSizeMax = "60";
			} else if(!newHouseMoreSizeTv1.isSelected()){
				moreSizeMin = "";
				moreSizeMax = "";
			}
			break;
		case R.id.new_house_more_size_tv2:
			onTvClick(v);
			if(newHouseMoreSizeTv2.isSelected()){
				moreSizeMin = "60";
				moreSizeMax = "80";
			} else if(!newHouseMoreSizeTv2.isSelected()){
				moreSizeMin = "";
				moreSizeMax = "";
			}
			break;
		case R.id.new_house_more_size_tv3:
			onTvClick(v);
			if(newHouseMoreSizeTv3.isSelected()){
				moreSizeMin = "80";
				moreSizeMax = "100";
			} else if (!newHouseMoreSizeTv3.isSelected()){
				moreSizeMin = "";
				moreSizeMax = "";
			}
			break;
		case R.id.new_house_more_size_tv4:
			onTvClick(v);
			if(newHouseMoreSizeTv4.isSelected()){
				moreSizeMin = "100";
				moreSizeMax = "120";
			} else if (!newHouseMoreSizeTv4.isSelected()){
				moreSizeMin = "";
				moreSizeMax = "";
			}
			break;
		case R.id.new_house_more_size_tv5:
			onTvClick(v);
			if(newHouseMoreSizeTv5.isSelected()){
				moreSizeMin = "120";
				moreSizeMax = "150";
			} else if (!newHouseMoreSizeTv5.isSelected()){
				moreSizeMin = "";
				moreSizeMax = "";
			}
			break;
		case R.id.new_house_more_size_tv6:
			onTvClick(v);
			if(newHouseMoreSizeTv6.isSelected()){
				moreSizeMin = "150";
				moreSizeMax = "200";
			} else if (!newHouseMoreSizeTv6.isSelected()){
				moreSizeMin = "";
				moreSizeMax = "";
			}
			break;
		case R.id.new_house_more_decoration_tv1:
			onTvClick(v);
			if(newHouseMoreDecorationTv1.isSelected()){
				moreDecoration = "毛坯";
			} else if(!newHouseMoreDecorationTv1.isSelected()){
				moreDecoration = "";
			}
			break;
		case R.id.new_house_more_decoration_tv2:
			onTvClick(v);
			if(newHouseMoreDecorationTv2.isSelected()){
				moreDecoration = "简装";
			} else if(!newHouseMoreDecorationTv2.isSelected()){
				moreDecoration = "";
			}
			break;
		case R.id.new_house_more_decoration_tv3:
			onTvClick(v);
			if(newHouseMoreDecorationTv3.isSelected()){
				moreDecoration = "精装修";
			} else if (!newHouseMoreDecorationTv3.isSelected()){
				moreDecoration = "";
			}
			break;
		// The elevator chips store "1" and "0" rather than a text label, and "" means no
		// preference.
		case R.id.new_house_more_elevator_tv1:
			onTvClick(v);
			if(newHouseMoreElevatorTv1.isSelected()){
				moreElevator = "1";
			} else if(!newHouseMoreElevatorTv1.isSelected()){
				moreElevator = "";
			}
			break;
		case R.id.new_house_more_elevator_tv2:
			onTvClick(v);
			if(newHouseMoreElevatorTv2.isSelected()){
				moreElevator = "0";
			} else if (!newHouseMoreElevatorTv2.isSelected()){
				moreElevator = "";
			}
			break;
		// These chips exist in every mode, but their values are sent only by the rent_house,
		// rent_demand and map-view branches of submit.
		case R.id.new_house_more_leasing_methods_tv1:
			onTvClick(v);
			if(newHouseMoreLeasingMethodsTv1.isSelected()){
				rentMethods = "整租";
			} else if(!newHouseMoreLeasingMethodsTv1.isSelected()){
				rentMethods = "";
			}
			break;
		case R.id.new_house_more_leasing_methods_tv2:
			onTvClick(v);
			if(newHouseMoreLeasingMethodsTv2.isSelected()){
				rentMethods = "合租";
			} else if (!newHouseMoreLeasingMethodsTv2.isSelected()){
				rentMethods = "";
			}
			break;
		case R.id.new_house_more_leasing_claim_tv1:
			onTvClick(v);
			if(newHouseMoreLeasingClaimTv1.isSelected()){
				rentClaim = "限女生";
			} else if(!newHouseMoreLeasingClaimTv1.isSelected()){
				rentClaim = "";
			}
			break;
		case R.id.new_house_more_leasing_claim_tv2:
			onTvClick(v);
			if(newHouseMoreLeasingClaimTv2.isSelected()){
				rentClaim = "限男生";
			} else if (!newHouseMoreLeasingClaimTv2.isSelected()){
				rentClaim = "";
			}
			break;
		case R.id.new_house_more_leasing_claim_tv3:
			onTvClick(v);
			if(newHouseMoreLeasingClaimTv3.isSelected()){
				rentClaim = "不限";
			} else if (!newHouseMoreLeasingClaimTv3.isSelected()){
				rentClaim = "";
			}
			break;
			//重置选择
		case R.id.new_house_more_reset_btn:
			// Reset only clears the chip highlights and the seven fields. It neither sends a
			// broadcast nor dismisses the popup, so receivers see the cleared filters only after
			// the next submit.
			newHouseMoreStyleTv1.setSelected(false);
			newHouseMoreStyleTv2.setSelected(false);
			newHouseMoreStyleTv3.setSelected(false);
			newHouseMoreStyleTv4.setSelected(false);
			newHouseMoreStyleTv5.setSelected(false);
			newHouseMoreStyleTv6.setSelected(false);
			newHouseMoreSizeTv1.setSelected(false);
			newHouseMoreSizeTv2.setSelected(false);
			newHouseMoreSizeTv3.setSelected(false);
			newHouseMoreSizeTv4.setSelected(false);
			newHouseMoreSizeTv5.setSelected(false);
			newHouseMoreSizeTv6.setSelected(false);
			newHouseMoreDecorationTv1.setSelected(false);
			newHouseMoreDecorationTv2.setSelected(false);
			newHouseMoreDecorationTv3.setSelected(false);
			newHouseMoreElevatorTv1.setSelected(false);
			newHouseMoreElevatorTv2.setSelected(false);
			newHouseMoreLeasingMethodsTv1.setSelected(false);
			newHouseMoreLeasingMethodsTv2.setSelected(false);
			newHouseMoreLeasingClaimTv1.setSelected(false);
			newHouseMoreLeasingClaimTv2.setSelected(false);
			newHouseMoreLeasingClaimTv3.setSelected(false);
			moreStyle = "";
			moreSizeMin = "";
			moreSizeMax = "";
			moreDecoration = "";
			moreElevator = "";
			rentMethods = "";
			rentClaim = "";
			break;
			//提交选择
		case R.id.new_house_more_btn:
			// The tag picks the action and the key suffix. For example, "second_house" sends
			// action "MORE_SECOND" with keys such as "more_style_second". A receiver must register
			// for the same action string and read the same keys. The popup stays open after
			// submit, and a tag matching no branch sends nothing.
			if (TextUtils.equals("new_house",tag)){
				moreIntent.setAction("MORE");
				moreIntent.putExtra("more_style", moreStyle);
				moreIntent.putExtra("more_size_min", moreSizeMin);
				moreIntent.putExtra("more_size_max", moreSizeMax);
				moreIntent.putExtra("more_decoration", moreDecoration);
				moreIntent.putExtra("more_elevator", moreElevator);
				// LocalBroadcastManager delivers only to receivers registered with it inside this
				// app's process, not to other apps.
				LocalBroadcastManager.getInstance(context).sendBroadcast(moreIntent);
			}else if (TextUtils.equals("second_house",tag)){
				moreIntent.setAction("MORE_SECOND");
				moreIntent.putExtra("more_style_second", moreStyle);
				moreIntent.putExtra("more_size_min_second", moreSizeMin);
				moreIntent.putExtra("more_size_max_second", moreSizeMax);
				moreIntent.putExtra("more_decoration_second", moreDecoration);
				moreIntent.putExtra("more_elevator_second", moreElevator);
				LocalBroadcastManager.getInstance(context).sendBroadcast(moreIntent);
			}else if (TextUtils.equals("rent_house",tag)){
				// The rent branches add the leasing method and claim to the five extras shared by
				// all branches.
				moreIntent.setAction("MORE_RENT");
				moreIntent.putExtra("more_style_rent", moreStyle);
				moreIntent.putExtra("more_size_min_rent", moreSizeMin);
				moreIntent.putExtra("more_size_max_rent", moreSizeMax);
				moreIntent.putExtra("more_decoration_rent", moreDecoration);
				moreIntent.putExtra("more_elevator_rent", moreElevator);
				moreIntent.putExtra("more_methods_rent", rentMethods);
				moreIntent.putExtra("more_claim_rent", rentClaim);
				LocalBroadcastManager.getInstance(context).sendBroadcast(moreIntent);
			}else if (TextUtils.equals("buy_house_demand",tag)){
				moreIntent.setAction("BUY_HOUSE_DEMAND_MORE");
				moreIntent.putExtra("more_style_buy_house_demand", moreStyle);
				moreIntent.putExtra("more_size_min_buy_house_demand", moreSizeMin);
				moreIntent.putExtra("more_size_max_buy_house_demand", moreSizeMax);
				moreIntent.putExtra("more_decoration_buy_house_demand", moreDecoration);
				moreIntent.putExtra("more_elevator_buy_house_demand", moreElevator);
				LocalBroadcastManager.getInstance(context).sendBroadcast(moreIntent);
			}else if (TextUtils.equals("rent_demand",tag)){
				moreIntent.setAction("RENT_DEMAND_MORE");
				moreIntent.putExtra("more_style_rent_demand", moreStyle);
				moreIntent.putExtra("more_size_min_rent_demand", moreSizeMin);
				moreIntent.putExtra("more_size_max_rent_demand", moreSizeMax);
				moreIntent.putExtra("more_decoration_rent_demand", moreDecoration);
				moreIntent.putExtra("more_elevator_rent_demand", moreElevator);
				moreIntent.putExtra("more_methods_rent_demand", rentMethods);
				moreIntent.putExtra("more_claim_rent_demand", rentClaim);
				LocalBroadcastManager.getInstance(context).sendBroadcast(moreIntent);
			}else if (TextUtils.equals("map_view",tag) || TextUtils.equals("map_view_rent",tag)){
				moreIntent.setAction("MAP_VIEW_MORE");
				moreIntent.putExtra("more_style_map_view", moreStyle);
				moreIntent.putExtra("more_size_min_map_view", moreSizeMin);
				moreIntent.putExtra("more_size_max_map_view", moreSizeMax);
				moreIntent.putExtra("more_decoration_map_view", moreDecoration);
				moreIntent.putExtra("more_elevator_map_view", moreElevator);
				moreIntent.putExtra("more_methods_map_view", rentMethods);
				moreIntent.putExtra("more_claim_map_view", rentClaim);
				LocalBroadcastManager.getInstance(context).sendBroadcast(moreIntent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Flips the view's selected state; selecting a chip first clears the other chips in its group.
	 * The chip's highlight depends on this state, and onClick reads it right after to choose the
	 * value.
	 */
	private void onTvClick(View v) {
		// Tapping a chip that is already selected clears only that chip and leaves the rest of its
		// group untouched.
		if (v.isSelected()) {
			v.setSelected(false);
		}else{
			// The group must be cleared before the chip is selected. If the order were reversed,
			// clearGroup would also unselect the chip just chosen.
			clearGroup(v);
			v.setSelected(true);
		}
	}

	/**
	 * The groups are rebuilt from the fields on every call and must mirror the rows handled in
	 * onClick. A chip missing from these arrays is not kept mutually exclusive with its row.
	 * contains relies on View.equals, which compares identity, so only the exact tapped instance
	 * matches.
	 */
	private void clearGroup(View v) {
		View[][] groups = {
				{newHouseMoreStyleTv1, newHouseMoreStyleTv2, newHouseMoreStyleTv3, newHouseMoreStyleTv4, newHouseMoreStyleTv5, newHouseMoreStyleTv6},
				{newHouseMoreSizeTv1, newHouseMoreSizeTv2, newHouseMoreSizeTv3, newHouseMoreSizeTv4, newHouseMoreSizeTv5, newHouseMoreSizeTv6},
				{newHouseMoreDecorationTv1, newHouseMoreDecorationTv2, newHouseMoreDecorationTv3},
				{newHouseMoreElevatorTv1, newHouseMoreElevatorTv2},
				{newHouseMoreLeasingMethodsTv1, newHouseMoreLeasingMethodsTv2},
				{newHouseMoreLeasingClaimTv1, newHouseMoreLeasingClaimTv2, newHouseMoreLeasingClaimTv3}};
		// Every group is scanned without stopping early. Each chip appears in exactly one array,
		// so only the tapped chip's group is cleared, and a view in no group leaves everything
		// unchanged.
		for (View[] group : groups) {
			if (Arrays.asList(group).contains(v)) {
				for (View chip : group) {
					chip.setSelected(false);
				}
			}
		}
	}
}
