/*
 * Shows a drop-down price filter whose rows depend on the tag given at construction. The rent tags
 * ("rent_house", "rent_demand", "map_view_rent") show the rent presets and rent inputs, and every
 * other tag shows the sale ones. A tap on a preset marks it as the only selected item in its row,
 * clears that mode's two inputs and broadcasts its min/max pair. The confirm button checks the two
 * typed prices and broadcasts them. All of these go through sendAction, which picks the
 * local-broadcast action and extra keys from the same tag.
 */
package com.cn.evneren.popupwindow.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.cn.evneren.R;

import java.math.BigInteger;

/**
 * 显示新房价格弹窗
 */

public class ShowNewHousePricePW extends PopupWindow implements View.OnClickListener{
    /**
     * Root of the inflated layout; initViewAndListener finds every child view through it, so it
     * must be inflated first.
     */
    private View newHousePriseView;
    /**
     * Ll1 holds the sale presets and Ll2 the rent presets; Ll3 is shown with the sale inputs
     * (Et1/Et2) and Ll4 with the rent inputs (Et3/Et4); the constructor makes exactly one preset
     * row and one input row visible.
     */
    private LinearLayout newHousePriceLl1,newHousePriceLl2,newHousePriceLl3,newHousePriceLl4;
    /**
     * Tv1–Tv4 are the sale presets and Tv5–Tv13 the rent presets; onClick maps each to a fixed
     * min/max string pair.
     */
    private TextView newHousePriceTv1,newHousePriceTv2,newHousePriceTv3,newHousePriceTv4,
            newHousePriceTv5,newHousePriceTv6,newHousePriceTv7,
            newHousePriceTv8,newHousePriceTv9,newHousePriceTv10,newHousePriceTv11,newHousePriceTv12,newHousePriceTv13;
    /**
     * Et1/Et2 are read for sale tags and Et3/Et4 for rent tags; only the pair matching the tag is
     * ever validated or sent.
     */
    private EditText newHousePriceEt1,newHousePriceEt2,newHousePriceEt3,newHousePriceEt4;
    private Button newHousePriceBtn;
    /**
     * Holds the pair from the last preset tap; it is set to empty strings when the tapped preset
     * ends up not selected.
     */
    private String  minPriceString = "",maxPriceString = "";
    /**
     * One Intent is reused for every send; the tag never changes, so each send overwrites the same
     * action and the same two extras.
     */
    private Intent priceIntent = new Intent();
    /**
     * Fixed at construction; it picks the visible rows in the constructor and in priceTvClick,
     * which inputs are validated in onClick, and the broadcast in sendAction.
     */
    private String tag;
    private Context context;
    /**
     * The tag must be set before the visibility branch at the end, which reads it to pick between
     * the rent and sale rows.
     */
    public ShowNewHousePricePW(Context context,String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        // Inflated with a null parent because the popup, not a view hierarchy, hosts it; its size
        // is set just below through setWidth/setHeight.
        newHousePriseView = LayoutInflater.from(context).inflate(R.layout.new_house_price_pw_layout,null);
        //初始化View与监听
        initViewAndListener();
        //给popup设置布局
        this.setContentView(newHousePriseView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体以外可点击
        this.setOutsideTouchable(true);
        //设置动画
        this.setAnimationStyle(R.style.AnimationTopFade);
        //set the background drawable
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies the width, height, focus and touch settings above to the popup window.
        this.update();
        Log.d("test", "ShowNewHousePricePW: " + tag);
        //根据不同tag显示不同价格
        if (TextUtils.equals(tag, "rent_house") || TextUtils.equals(tag, "rent_demand") || TextUtils.equals(tag,"map_view_rent")){//租金
            // Rent mode: only the rent preset row (Ll2) and rent input row (Ll4) are shown; GONE
            // views take no taps, so Tv1–Tv4 and Et1/Et2 cannot be used here.
            newHousePriceLl1.setVisibility(View.GONE);
            newHousePriceLl2.setVisibility(View.VISIBLE);
            newHousePriceLl3.setVisibility(View.GONE);
            newHousePriceLl4.setVisibility(View.VISIBLE);
        }else{//售价
            // Sale mode covers "new_house", "second_house", "buy_house_demand", "map_view" and any
            // other tag not in the rent list.
            newHousePriceLl1.setVisibility(View.VISIBLE);
            newHousePriceLl2.setVisibility(View.GONE);
            newHousePriceLl3.setVisibility(View.VISIBLE);
            newHousePriceLl4.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before setContentView and the visibility branch in the constructor, because it
     * assigns every view field that they use.
     */
    private void initViewAndListener() {
        // The layout ids are offset from the field names: Ll1 is new_house_price_ll, Ll2 is _ll1,
        // Ll3 is _ll2 and Ll4 is _ll3.
        newHousePriceLl1 = (LinearLayout) newHousePriseView.findViewById(R.id.new_house_price_ll);
        newHousePriceTv1 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv1);
        newHousePriceTv2 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv2);
        newHousePriceTv3 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv3);
        newHousePriceTv4 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv4);
        newHousePriceLl2 = (LinearLayout) newHousePriseView.findViewById(R.id.new_house_price_ll1);
        newHousePriceTv5 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv5);
        newHousePriceTv6 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv6);
        newHousePriceTv7 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv7);
        newHousePriceTv8 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv8);
        newHousePriceTv9 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv9);
        newHousePriceTv10 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv10);
        newHousePriceTv11 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv11);
        newHousePriceTv12 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv12);
        newHousePriceTv13 = (TextView) newHousePriseView.findViewById(R.id.new_house_price_tv13);
        newHousePriceLl3 = (LinearLayout) newHousePriseView.findViewById(R.id.new_house_price_ll2);
        newHousePriceEt1 = (EditText) newHousePriseView.findViewById(R.id.new_house_price_et1);
        newHousePriceEt2 = (EditText) newHousePriseView.findViewById(R.id.new_house_price_et2);
        newHousePriceLl4 = (LinearLayout) newHousePriseView.findViewById(R.id.new_house_price_ll3);
        newHousePriceEt3 = (EditText) newHousePriseView.findViewById(R.id.new_house_price_et3);
        newHousePriceEt4 = (EditText) newHousePriseView.findViewById(R.id.new_house_price_et4);
        newHousePriceBtn = (Button) newHousePriseView.findViewById(R.id.new_house_price_btn);
        //设置监听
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
        // All thirteen presets and the confirm button share onClick, which tells them apart by
        // view id.
        newHousePriceBtn.setOnClickListener(this);
        //修改输入框提示语大小
        SpannableString ss1 = new SpannableString("最低价格");
        SpannableString ss2 = new SpannableString("最高价格");
        // Passing true makes the size 12 in dip, so only the hint text is shrunk; text the user
        // types keeps the EditText's own size.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(12,true);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(12,true);
        ss1.setSpan(ass1,0,ss1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(ass2,0,ss2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each hint gets a fresh SpannableString copy of the sized span text.
        newHousePriceEt1.setHint(new SpannableString(ss1));
        newHousePriceEt2.setHint(new SpannableString(ss2));
        // Each of the four inputs has the same watcher. The button is enabled when the field just
        // edited is non-empty and disabled when it is empty, so the last field changed decides the
        // state. For example, typing "100" into Et1 enables it, and then erasing Et2 down to empty
        // disables it even though Et1 still holds text.
        newHousePriceEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The yellow and line_color backgrounds track the enabled state so the button
                // looks active only when it can be pressed.
                if (s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.yellow));
                }else{
                    newHousePriceBtn.setEnabled(false);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule for the sale maximum field.
        newHousePriceEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.yellow));
                }else{
                    newHousePriceBtn.setEnabled(false);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.line_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same 12-dip hints for the rent input pair.
        SpannableString ss3 = new SpannableString("最低价格");
        SpannableString ss4 = new SpannableString("最高价格");
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(12,true);
        AbsoluteSizeSpan ass4 = new AbsoluteSizeSpan(12,true);
        ss3.setSpan(ass3,0,ss3.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss4.setSpan(ass4,0,ss4.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        newHousePriceEt3.setHint(new SpannableString(ss3));
        newHousePriceEt4.setHint(new SpannableString(ss4));
        // Same enable rule for the rent minimum and maximum fields.
        newHousePriceEt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.yellow));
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
                if (s.length()>0){
                    newHousePriceBtn.setEnabled(true);
                    newHousePriceBtn.setBackgroundColor(ContextCompat.getColor(context,R.color.yellow));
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
     * Every preset case first calls priceTvClick and then reads the tapped view's selection to
     * decide between its range and empty strings; the confirm case does its own validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_house_price_tv1://不限
                priceTvClick(v);
                // priceTvClick sets selection only for direct children of the visible preset row,
                // so this test gives the range when the tapped view is such a child and the empty
                // pair otherwise.
                if (newHousePriceTv1.isSelected()){
                    minPriceString = "不限";
                    maxPriceString = "不限";
                }else if (!newHousePriceTv1.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                // A broadcast is sent in both branches, so receivers can get a pair of empty
                // strings as well as a range.
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv2://100万以下
                priceTvClick(v);
                if (newHousePriceTv2.isSelected()){
                    // Example: tapping Tv2 in sale mode sends min "1" and max "100".
                    minPriceString = "1";
                    maxPriceString = "100";
                }else if (!newHousePriceTv2.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv3://100-150万
                priceTvClick(v);
                if (newHousePriceTv3.isSelected()){
                    minPriceString = "100";
                    maxPriceString = "150";
                }else if (!newHousePriceTv3.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv4://150-300万
                priceTvClick(v);
                if (newHousePriceTv4.isSelected()){
                    minPriceString = "150";
                    maxPriceString = "300";
                }else if (!newHousePriceTv4.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            // Tv5 is the rent row's "不限" entry and sends the same "不限" strings as Tv1.
            case R.id.new_house_price_tv5://不限
                priceTvClick(v);
                if (newHousePriceTv5.isSelected()){
                    minPriceString = "不限";
                    maxPriceString = "不限";
                }else if (!newHousePriceTv5.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv6://1000元以下
                priceTvClick(v);
                if (newHousePriceTv6.isSelected()){
                    // Example: tapping Tv6 in rent mode sends min "1" and max "1000".
                    minPriceString = "1";
                    maxPriceString = "1000";
                }else if (!newHousePriceTv6.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv7://1000-1500元
                priceTvClick(v);
                if (newHousePriceTv7.isSelected()){
                    minPriceString = "1000";
                    maxPriceString = "1500";
                }else if (!newHousePriceTv7.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv8://1500-2000
                priceTvClick(v);
                if (newHousePriceTv8.isSelected()){
                    minPriceString = "1500";
                    maxPriceString = "2000";
                }else if (!newHousePriceTv8.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv9://2000-2500
                priceTvClick(v);
                if (newHousePriceTv9.isSelected()){
                    minPriceString = "2000";
                    maxPriceString = "2500";
                }else if (!newHousePriceTv9.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv10://2500-3000
                priceTvClick(v);
                if (newHousePriceTv10.isSelected()){
                    minPriceString = "2500";
                    maxPriceString = "3000";
                }else if (!newHousePriceTv10.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv11://3000-4000
                priceTvClick(v);
                if (newHousePriceTv11.isSelected()){
                    minPriceString = "3000";
                    maxPriceString = "4000";
                }else if (!newHousePriceTv11.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv12://4000-5000
                priceTvClick(v);
                if (newHousePriceTv12.isSelected()){
                    minPriceString = "4000";
                    maxPriceString = "5000";
                }else if (!newHousePriceTv12.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            case R.id.new_house_price_tv13://5000以上
                priceTvClick(v);
                if (newHousePriceTv13.isSelected()){
                    // Tv13's pair uses "5000" as its minimum, the top of the rent presets, with a
                    // fixed large value as its maximum.
                    minPriceString = "5000";
                    maxPriceString = "5000000";
                }else if (!newHousePriceTv13.isSelected()){
                    minPriceString = "";
                    maxPriceString = "";
                }
                sendAction(minPriceString,maxPriceString);
                break;
            // Typed prices go through three checks in order: minimum empty, maximum empty, minimum
            // greater than maximum. Only input passing all three is broadcast, and the field
            // values are trimmed before every check.
            case R.id.new_house_price_btn://确定
                //判断两个价格是否均已输入
                if (TextUtils.equals(tag, "rent_house") || TextUtils.equals(tag, "rent_demand") || TextUtils.equals(tag,"map_view_rent")){//租金
                    // Trimming first means a field holding only spaces counts as empty and gives
                    // the minimum-price toast.
                    if (TextUtils.equals("",newHousePriceEt3.getText().toString().trim())){
                        Toast.makeText(context,"请输入一个最低价格",Toast.LENGTH_SHORT).show();
                    }else if (TextUtils.equals("",newHousePriceEt4.getText().toString().trim())){
                        Toast.makeText(context,"请输入一个最高价格",Toast.LENGTH_SHORT).show();
                    }else {
                        //判断最低价格是否高于最高价格
                        BigInteger minPrice = new BigInteger(newHousePriceEt3.getText().toString().trim());
                        BigInteger maxPrice = new BigInteger(newHousePriceEt4.getText().toString().trim());
                        // BigInteger.compareTo returns -1, 0 or 1, so equal prices are accepted.
                        // Example: min 300 and max 150 gives 1 and shows the toast, while 150 and
                        // 150 gives 0 and is sent.
                        if (minPrice.compareTo(maxPrice) == 1){
                            Toast.makeText(context,"最低价不能高于最高价",Toast.LENGTH_SHORT).show();
                        }else {
                            // The trimmed text itself is sent, not the BigInteger, so receivers
                            // get the same strings the user typed minus surrounding spaces.
                            sendAction(newHousePriceEt3.getText().toString().trim(), newHousePriceEt4.getText().toString().trim());
                        }
                    }
                }else {//售价
                    // Sale mode applies the same checks to Et1/Et2.
                    if (TextUtils.equals("", newHousePriceEt1.getText().toString().trim())) {
                        Toast.makeText(context, "请输入一个最低价格", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals("", newHousePriceEt2.getText().toString().trim())) {
                        Toast.makeText(context, "请输入一个最高价格", Toast.LENGTH_SHORT).show();
                    } else {
                        //判断最低价格是否高于最高价格
                        BigInteger minPrice = new BigInteger(newHousePriceEt1.getText().toString().trim());
                        BigInteger maxPrice = new BigInteger(newHousePriceEt2.getText().toString().trim());
                        if (minPrice.compareTo(maxPrice) == 1){
                            Toast.makeText(context,"最低价不能高于最高价",Toast.LENGTH_SHORT).show();
                        }else {
                            sendAction(newHousePriceEt1.getText().toString().trim(), newHousePriceEt2.getText().toString().trim());
                        }
                    }
                }
                break;
        }
    }

    //价格选择  默认selected为false
    private void priceTvClick(View v) {
        // Makes the tapped preset the only selected child of the visible row and empties that
        // mode's inputs, so a preset and a typed range are never both shown as active.
        if (TextUtils.equals(tag, "rent_house") || TextUtils.equals(tag, "rent_demand") || TextUtils.equals(tag,"map_view_rent")){//租金
            // Clearing a field this way runs its watcher with empty text, which disables and greys
            // the confirm button until a price is typed again.
            newHousePriceEt3.setText("");
            newHousePriceEt4.setText("");
            // The loop checks only direct children of the row and compares them by reference with
            // v, so a view nested deeper inside the row is never marked selected.
            int newHouseByPriceCount = newHousePriceLl2.getChildCount();
            for (int i = 0; i < newHouseByPriceCount; i++) {
                if (v == newHousePriceLl2.getChildAt(i)) {
                    newHousePriceLl2.getChildAt(i).setSelected(true);
                } else {
                    newHousePriceLl2.getChildAt(i).setSelected(false);
                }
            }
        }else {//售价
            // Same steps for the sale row and the sale inputs.
            newHousePriceEt1.setText("");
            newHousePriceEt2.setText("");
            int newHouseByPriceCount = newHousePriceLl1.getChildCount();
            for (int i = 0; i < newHouseByPriceCount; i++) {
                if (v == newHousePriceLl1.getChildAt(i)) {
                    newHousePriceLl1.getChildAt(i).setSelected(true);
                } else {
                    newHousePriceLl1.getChildAt(i).setSelected(false);
                }
            }
        }
    }
    //发广播
    private void sendAction(String minPriceString, String maxPriceString) {
        //发广播
        if (TextUtils.equals("new_house", tag)) {
            // Each tag maps to its own action and extra-key pair, so receivers must read the keys
            // that match the action they registered for.
            priceIntent.setAction("PRICE");
            priceIntent.putExtra("min_price", minPriceString);
            priceIntent.putExtra("max_price", maxPriceString);
            LocalBroadcastManager.getInstance(context).sendBroadcast(priceIntent);
        }else if (TextUtils.equals("second_house", tag)){
            priceIntent.setAction("PRICE_SECOND");
            priceIntent.putExtra("min_price_second", minPriceString);
            priceIntent.putExtra("max_price_second", maxPriceString);
            LocalBroadcastManager.getInstance(context).sendBroadcast(priceIntent);
        }else if (TextUtils.equals("rent_house", tag)){
            // Only "rent_house" reaches this branch; "rent_demand" has its own action below, even
            // though both share the rent rows.
            priceIntent.setAction("PRICE_RENT");
            priceIntent.putExtra("min_price_rent", minPriceString);
            priceIntent.putExtra("max_price_rent", maxPriceString);
            LocalBroadcastManager.getInstance(context).sendBroadcast(priceIntent);
        }else if (TextUtils.equals("buy_house_demand", tag)){//求购
            priceIntent.setAction("BUY_HOUSE_DEMAND_PRICE");
            priceIntent.putExtra("min_price_buy_house_demand", minPriceString);
            priceIntent.putExtra("max_price_buy_house_demand", maxPriceString);
            LocalBroadcastManager.getInstance(context).sendBroadcast(priceIntent);
        }else if (TextUtils.equals("rent_demand", tag)){//求租
            priceIntent.setAction("RENT_DEMAND_PRICE");
            priceIntent.putExtra("min_price_rent_demand", minPriceString);
            priceIntent.putExtra("max_price_rent_demand", maxPriceString);
            LocalBroadcastManager.getInstance(context).sendBroadcast(priceIntent);
        }else if (TextUtils.equals(tag,"map_view") || TextUtils.equals(tag,"map_view_rent")){
            priceIntent.setAction("MAP_VIEW_PRICE");
            priceIntent.putExtra("min_price_map_view", minPriceString);
            priceIntent.putExtra("max_price_map_view", maxPriceString);
            LocalBroadcastManager.getInstance(context).sendBroadcast(priceIntent);
        }
    }
}
