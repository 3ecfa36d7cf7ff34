/*
 * Shows a price-range picker as a popup and broadcasts the chosen minimum and maximum price. The
 * constructor inflates the layout and binds every view through initViewAndListener, then uses the
 * tag to choose one of two modes. The rent-style tags show the preset row made of tv5–tv13 with
 * the input fields Et3/Et4. Every other tag shows the presets tv1–tv4 with the fields Et1/Et2.
 * Tapping a preset, or pressing the confirm button after typing a valid range, passes the two
 * price strings to sendAction. sendAction turns the tag into a broadcast action and extra keys and
 * sends them through the stored Context.
 */
package com.cn.evneren.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.evneren.R;
import com.cn.evneren.util.ToastUtil;

import java.math.BigInteger;

/**
 * One onClick handles every preset view and the confirm button, and it tells them apart by view
 * id.
 */
public class ShowNewHousePricePW extends PopupWindow implements View.OnClickListener {

    /**
     * In onClick, tv1–tv4 are handled as the non-rent presets and tv5–tv13 as the rent presets.
     */
    private TextView newHousePriceTv1,newHousePriceTv2,newHousePriceTv3,newHousePriceTv4;
    private TextView newHousePriceTv5,newHousePriceTv6,newHousePriceTv7,newHousePriceTv8;
    private TextView newHousePriceTv9,newHousePriceTv10,newHousePriceTv11,newHousePriceTv12;
    private TextView newHousePriceTv13;
    /**
     * The field names are offset from their ids: Ll2 is bound to new_house_price_ll1, Ll3 to
     * new_house_price_ll2 and Ll4 to new_house_price_ll3. Ll1 and Ll2 are the containers whose
     * direct children priceTvClick selects and deselects.
     */
    private LinearLayout newHousePriceLl1,newHousePriceLl2;
    private EditText newHousePriceEt1,newHousePriceEt2;
    private EditText newHousePriceEt3,newHousePriceEt4;

    private Button newHousePriceBtn;

    private View newHousePriseView;

    /**
     * Holds the pair from the last preset tap. Both start empty and are reset to empty whenever
     * the tapped preset ends up unselected.
     */
    private String minPriceString="",maxPriceString="";

    /**
     * One Intent is reused for every broadcast. A given instance keeps the same tag, so it always
     * writes the same two extra keys, and each send overwrites the previous values.
     */
    private Intent priceIntent = new Intent();
    private LinearLayout newHousePriceLl3,newHousePriceLl4;
    /**
     * Decides both the layout mode (rent or non-rent) and the broadcast action and extra keys in
     * sendAction, so the two lists of tags must stay in step.
     */
    private String tag;
    /**
     * Used for color lookups in the text watchers and as the sender in sendAction.
     */
    private Context context;

    public ShowNewHousePricePW(Context context,String tag) {
        super(context);
        this.context=context;
        this.tag=tag;
        // Inflated with a null parent, so the root's own layout params are not applied. Width and
        // height are set on the popup below instead.
        newHousePriseView = LayoutInflater.from(context).inflate(R.layout.new_house_price_pw_layout,null);
        // Must run before the visibility block at the end of the constructor, because the
        // LinearLayout fields it touches are null until this binds them.
        initViewAndListener();
        //设置View
        this.setContentView(newHousePriseView);
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditTexts can take keyboard input inside the popup. Together with
        // outside-touchable and the background drawable set below, a tap outside the popup
        // dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //设置显示隐藏动画
        this.setAnimationStyle(R.style.AnimationTopFade);
        //设置背景透明
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Applies the size, focus and background settings made above to the popup.
        this.update();
        // Rent-style tags show the Ll2 presets and the Et3/Et4 fields, and hide the other pair of
        // containers. The same three-tag test appears again in onClick and priceTvClick, and all
        // three copies must agree.
        if(TextUtils.equals(tag, "rent_house")||TextUtils.equals(tag,"rent_demand")||TextUtils.equals(tag,"map_view_rent")){
            newHousePriceLl1.setVisibility(View.GONE);
            newHousePriceLl2.setVisibility(View.VISIBLE);
            newHousePriceLl3.setVisibility(View.GONE);
            newHousePriceLl4.setVisibility(View.VISIBLE);
        }else{
            newHousePriceLl1.setVisibility(View.VISIBLE);
            newHousePriceLl2.setVisibility(View.GONE);
            newHousePriceLl3.setVisibility(View.VISIBLE);
            newHousePriceLl4.setVisibility(View.GONE);
        }
    }

    /**
     * Binds all views from the inflated layout, wires the click listener, sets the small hints and
     * adds a watcher to each price field that switches the confirm button on and off.
     */
    private void initViewAndListener() {
        newHousePriceLl1=newHousePriseView.findViewById(R.id.new_house_price_ll);
        newHousePriceTv1=newHousePriseView.findViewById(R.id.new_house_price_tv1);
        newHousePriceTv2=newHousePriseView.findViewById(R.id.new_house_price_tv2);
        newHousePriceTv3=newHousePriseView.findViewById(R.id.new_house_price_tv3);
        newHousePriceTv4=newHousePriseView.findViewById(R.id.new_house_price_tv4);

        newHousePriceLl2=newHousePriseView.findViewById(R.id.new_house_price_ll1);
        newHousePriceTv5=newHousePriseView.findViewById(R.id.new_house_price_tv5);
        newHousePriceTv6=newHousePriseView.findViewById(R.id.new_house_price_tv6);
        newHousePriceTv7=newHousePriseView.findViewById(R.id.new_house_price_tv7);
        newHousePriceTv8=newHousePriseView.findViewById(R.id.new_house_price_tv8);
        newHousePriceTv9=newHousePriseView.findViewById(R.id.new_house_price_tv9);
        newHousePriceTv10=newHousePriseView.findViewById(R.id.new_house_price_tv10);
        newHousePriceTv11=newHousePriseView.findViewById(R.id.new_house_price_tv11);
        newHousePriceTv12=newHousePriseView.findViewById(R.id.new_house_price_tv12);
        newHousePriceTv13=newHousePriseView.findViewById(R.id.new_house_price_tv13);

        newHousePriceLl3=newHousePriseView.findViewById(R.id.new_house_price_ll2);
        newHousePriceEt1=newHousePriseView.findViewById(R.id.new_house_price_et1);
        newHousePriceEt2=newHousePriseView.findViewById(R.id.new_house_price_et2);

        newHousePriceLl4=newHousePriseView.findViewById(R.id.new_house_price_ll3);
        newHousePriceEt3=newHousePriseView.findViewById(R.id.new_house_price_et3);
        newHousePriceEt4=newHousePriseView.findViewById(R.id.new_house_price_et4);

        newHousePriceBtn=newHousePriseView.findViewById(R.id.new_house_price_btn);

        // The constructor sets only one of the two containers visible, but listeners are attached
        // to the presets of both modes.
        newHousePriceTv1.setOnClickListener(this);
        newHousePriceTv2.setOnClickListener(this);
        newHousePriceTv3.setOnClickListener(this);
        newHousePriceTv4.setOnClickListener(this);

        newHousePriceTv5.setOnClickListener(this);
        newHousePriceTv6.setOnClickListener(this);
        newHousePriceTv7.setOnClickListener(this);
        newHousePriceTv8.setOnClickListener(this);
        newHousePriceTv9.setOnClickListener(this);
        newHousePriceTv10.setOnClickListener(this);
        newHousePriceTv11.setOnClickListener(this);
        newHousePriceTv12.setOnClickListener(this);
        newHousePriceTv13.setOnClickListener(this);

        newHousePriceBtn.setOnClickListener(this);

        // The hint text gets an AbsoluteSizeSpan of 12 with dip set to true, so it shows at 12dp
        // whatever text size the field uses for typed input.
        SpannableString spannableString1 = new SpannableString("最低价格");
        SpannableString spannableString2 = new SpannableString("最高价格");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(12, true);
        spannableString1.setSpan(ass1, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(ass2, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        newHousePriceEt1.setHint(new SpannableString(spannableString1));
        newHousePriceEt2.setHint(new SpannableString(spannableString2));

        // Each of the four watchers reacts only to the field it is attached to. So the button
        // follows whichever field changed last, not both fields of the pair.
        newHousePriceEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "5" enables the button and turns it yellow. Deleting back to
                // an empty field disables it and restores the line color, even if the other field
                // still holds text.
                if(s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
                }else{
                    newHousePriceBtn.setEnabled(false);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newHousePriceEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
                }else{
                    newHousePriceBtn.setEnabled(false);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same hint styling as above, for the rent-mode fields Et3 and Et4.
        SpannableString spannableString3 = new SpannableString("最低价格");
        SpannableString spannableString4 = new SpannableString("最高价格");
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan ass4 = new AbsoluteSizeSpan(12, true);
        spannableString3.setSpan(ass3, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(ass4, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        newHousePriceEt3.setHint(new SpannableString(spannableString3));
        newHousePriceEt4.setHint(new SpannableString(spannableString4));
        // Same enable and disable rule as the Et1 and Et2 watchers, here for the rent fields.
        newHousePriceEt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
                }else{
                    newHousePriceBtn.setEnabled(false);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newHousePriceEt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
                }else{
                    newHousePriceBtn.setEnabled(false);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Preset taps always call priceTvClick first. That call clears the typed fields and sets the
     * selection, so each isSelected check below reads the state it has just set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Non-rent presets. If the view counts as selected, its fixed pair is sent; otherwise
            // both strings become empty and the empty pair is sent.
            case R.id.new_house_price_tv1:
                priceTvClick(v);
                if(newHousePriceTv1.isSelected()){
                    // "不限" (no limit) is sent as both bounds rather than an empty string, so
                    // receivers can tell "no limit chosen" apart from "nothing chosen".
                    minPriceString="不限";
                    maxPriceString="不限";
                }else if(!newHousePriceTv1.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                // sendAction runs on both branches, so a receiver also gets a broadcast whose two
                // prices are empty strings.
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv2:
                priceTvClick(v);
                if(newHousePriceTv2.isSelected()){
                    minPriceString="1";
                    maxPriceString="100";
                }else if (!newHousePriceTv2.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv3:
                priceTvClick(v);
                if(newHousePriceTv3.isSelected()){
                    minPriceString="100";
                    maxPriceString="150";
                }else if (!newHousePriceTv3.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv4:
                priceTvClick(v);
                if(newHousePriceTv4.isSelected()){
                    minPriceString="150";
                    maxPriceString="300";
                }else if (!newHousePriceTv4.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            // Rent presets start here, with their own "不限" option and a separate set of numeric
            // ranges.
            case R.id.new_house_price_tv5:
                priceTvClick(v);
                if(newHousePriceTv5.isSelected()){
                    minPriceString="不限";
                    maxPriceString="不限";
                }else if(!newHousePriceTv5.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv6:
                priceTvClick(v);
                if(newHousePriceTv6.isSelected()){
                    minPriceString="1";
                    maxPriceString="1000";
                }else if (!newHousePriceTv6.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv7:
                priceTvClick(v);
                if(newHousePriceTv7.isSelected()){
                    minPriceString="1000";
                    maxPriceString="1500";
                }else if (!newHousePriceTv7.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv8:
                priceTvClick(v);
                if(newHousePriceTv8.isSelected()){
                    minPriceString="1500";
                    maxPriceString="2000";
                }else if (!newHousePriceTv8.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv9:
                priceTvClick(v);
                if(newHousePriceTv9.isSelected()){
                    minPriceString="2000";
                    maxPriceString="2500";
                }else if (!newHousePriceTv9.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv10:
                priceTvClick(v);
                if(newHousePriceTv10.isSelected()){
                    minPriceString="2500";
                    maxPriceString="3000";
                }else if (!newHousePriceTv10.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv11:
                priceTvClick(v);
                if(newHousePriceTv11.isSelected()){
                    minPriceString="3000";
                    maxPriceString="4000";
                }else if(!newHousePriceTv11.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv12:
                priceTvClick(v);
                if(newHousePriceTv12.isSelected()){
                    minPriceString="4000";
                    maxPriceString="5000";
                }else if (!newHousePriceTv12.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            // The top rent preset uses 5000000 as its upper bound, so a range is still sent for
            // "5000 and above".
            case R.id.new_house_price_tv13:
                priceTvClick(v);
                if(newHousePriceTv13.isSelected()){
                    minPriceString="5000";
                    maxPriceString="5000000";
                }else if (!newHousePriceTv13.isSelected()){
                    minPriceString="";
                    maxPriceString="";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            // Validates the typed range of the current mode in order: minimum present, maximum
            // present, then minimum not greater than maximum. Only the first failing check shows a
            // toast, and nothing is broadcast unless all three pass.
            case R.id.new_house_price_btn:
                if(TextUtils.equals(tag, "rent_house")||TextUtils.equals(tag,"rent_demand")||TextUtils.equals(tag,"map_view_rent")){
                    // Values are trimmed before the empty check, so a field holding only spaces
                    // counts as empty.
                    if(TextUtils.equals("",newHousePriceEt3.getText().toString().trim())){
                        ToastUtil.showShortToast("请输入一个最低价格");
                    }else if(TextUtils.equals("",newHousePriceEt4.getText().toString().trim())){
                        ToastUtil.showShortToast("请输入一个最高价格");
                    }else if(new BigInteger(newHousePriceEt3.getText().toString().trim()).compareTo(new BigInteger(newHousePriceEt4.getText().toString().trim()))>0){
                        ToastUtil.showShortToast("最低价不能高于最高价");
                    }else{
                        // The trimmed strings are sent, not the raw field text.
                        sendAction(newHousePriceEt3.getText().toString().trim(),newHousePriceEt4.getText().toString().trim());
                    }
                }else{
                    if(TextUtils.equals("",newHousePriceEt1.getText().toString().trim())){
                        ToastUtil.showShortToast("请输入一个最低价格");
                    }else if(TextUtils.equals("",newHousePriceEt2.getText().toString().trim())){
                        ToastUtil.showShortToast("请输入一个最高价格");
                    }else if(new BigInteger(newHousePriceEt1.getText().toString().trim()).compareTo(new BigInteger(newHousePriceEt2.getText().toString().trim()))>0){
                        ToastUtil.showShortToast("最低价不能高于最高价");
                    }else{
                        sendAction(newHousePriceEt1.getText().toString().trim(),newHousePriceEt2.getText().toString().trim());
                    }
                }
                break;
        }
    }

    /**
     * Makes the tapped preset the only selected child of the current mode's container, and clears
     * that mode's typed fields so a preset and a typed range are never both showing.
     */
    private void priceTvClick(View v){
        if(TextUtils.equals(tag, "rent_house")||TextUtils.equals(tag,"rent_demand")||TextUtils.equals(tag,"map_view_rent")){
            // Clearing the text fires the watchers with an empty value, which disables the confirm
            // button and greys it out again.
            newHousePriceEt3.setText("");
            newHousePriceEt4.setText("");
            int count = newHousePriceLl2.getChildCount();
            // Compares by object identity against each direct child. Only views placed directly in
            // the container take part in the selection; nested views are not reached.
            for (int i = 0; i < count; i++) {
                if (v == newHousePriceLl2.getChildAt(i)) {
                    newHousePriceLl2.getChildAt(i).setSelected(true);
                } else {
                    newHousePriceLl2.getChildAt(i).setSelected(false);
                }
            }
        }else{
            newHousePriceEt1.setText("");
            newHousePriceEt2.setText("");
            int count = newHousePriceLl1.getChildCount();
            for (int i = 0; i < count; i++) {
                if (v == newHousePriceLl1.getChildAt(i)) {
                    newHousePriceLl1.getChildAt(i).setSelected(true);
                } else {
                    newHousePriceLl1.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Matches the tag against the known values in order and sends one broadcast. A tag that
     * matches none of them sends nothing.
     */
    private void sendAction(String minPrice,String maxPrice){
        // Each tag has its own action and extra-key pair, so a receiver must read the keys
        // belonging to the action it registered for.
        if(TextUtils.equals("new_house",tag)){
            priceIntent.setAction("PRICE");
            priceIntent.putExtra("min_price",minPrice);
            priceIntent.putExtra("max_price",maxPrice);
            context.sendBroadcast(priceIntent);
        }else if(TextUtils.equals("second_house",tag)){
            priceIntent.setAction("PRICE_SECOND");
            priceIntent.putExtra("min_price_second",minPrice);
            priceIntent.putExtra("max_price_second",maxPrice);
            context.sendBroadcast(priceIntent);
        }else if(TextUtils.equals("rent_house",tag)){
            priceIntent.setAction("PRICE_RENT");
            priceIntent.putExtra("min_price_rent",minPrice);
            priceIntent.putExtra("max_price_rent",maxPrice);
            context.sendBroadcast(priceIntent);
        }else if(TextUtils.equals("buy_house_demand",tag)){
            priceIntent.setAction("BUY_HOUSE_DEMAND_PRICE");
            priceIntent.putExtra("min_price_buy_house_demand",minPrice);
            priceIntent.putExtra("max_price_buy_house_demand",maxPrice);
            context.sendBroadcast(priceIntent);
        }else if(TextUtils.equals("rent_demand",tag)){
            priceIntent.setAction("RENT_DEMAND_PRICE");
            priceIntent.putExtra("min_price_rent_demand",minPrice);
            priceIntent.putExtra("max_price_rent_demand",maxPrice);
            context.sendBroadcast(priceIntent);
        }else if(TextUtils.equals(tag,"map_view")||TextUtils.equals(tag,"map_view_rent")){
            priceIntent.setAction("MAP_VIEW_PRICE");
            priceIntent.putExtra("min_price_map_view",minPrice);
            priceIntent.putExtra("max_price_map_view",maxPrice);
            context.sendBroadcast(priceIntent);
        }
    }
}
