/*
 * Lets the user place an entrustment order with an agent whose id arrives in the AGENT_ID extra.
 * On create it binds views through Jet and fetches the user's published listings into
 * myReleaseResult. The choose button lists them in a bottom PopupWindow, and the adapter callback
 * onClick(int) stores the chosen index and fills the price, fee and site. The date field opens
 * CalendarPickerAct with request code 1909, and onActivityResult stores startTime and endTime.
 * Submit posts a JSON order built from these fields. After the success dialog is confirmed, it
 * returns the order details to the caller with RESULT_OK.
 */
package com.cn.evneren.uiView.weChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.R;
import com.cn.evneren.adapter.AgentRemandAdapter;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AgentOrderRequest;
import com.cn.evneren.entity.MyReleaseRequest;
import com.cn.evneren.util.CalendarPickerAct;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick(View) handles the page buttons, while onClick(int) receives the row index chosen in the
 * listing popup through AgentRemandAdapter.
 */
public class AgentOrderAct extends BaseActivity implements View.OnClickListener,
        AgentRemandAdapter.AgentRemandInterface{
    /*基础部件*/
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    /*基础部件*/
    /*注解各种控件*/
    @JFindViewOnClick(R.id.agent_order_submit)
    private TextView agentOrderSubmit;
    /**
     * Opens the listing popup; after an approved listing is chosen it shows that listing's title.
     */
    @JFindViewOnClick(R.id.agent_order_choose)
    private TextView agentOrderChoose;
    /**
     * Only onClick(int) fills this, when an approved listing is chosen, so submit treats empty
     * text here as no listing selected.
     */
    @JFindView(R.id.agent_order_price)
    private TextView agentOrderPrice;
    /**
     * Shows the computed fee with a trailing 元; submit strips the Chinese characters before
     * sending it as entrust.
     */
    @JFindView(R.id.agent_order_service_price)
    private TextView agentOrderServicePrice;
    /**
     * Clickable date field. After the picker returns it shows "start ~ end", and that text is sent
     * back to the picker and to the caller.
     */
    @JFindViewOnClick(R.id.agent_order_service_date)
    private TextView agentOrderServiceDate;
    /**
     * Sent trimmed as remind and may be empty.
     */
    @JFindView(R.id.agent_order_remarks)
    private EditText agentOrderRemarks;
    /*注解各种控件*/
    /*各种变量*/
    /*选择需求弹窗*/
    private PopupWindow agentRemandPW;
    /*房源的集合*/
    private List<MyReleaseRequest.MyReleaseResult> myReleaseResult = new ArrayList<>();
    /*获取经纪人id*/
    private String agentId;
    /*点击的位置*/
    private int position;
    /*获取委托服务日期*/
    private String startTime, endTime,site;
    /*获取请求成功返回的数据*/
    private AgentOrderRequest.AgentOrderResult.ResultBean resultBean;
    /*各种变量*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_order_layout);
        // Fills the annotated view fields from the layout set just above and wires their click
        // listeners, so it must run after setContentView and before baseTopBarTv is used.
        Jet.bind(this);
        /*控件的文字显示*/
        baseTopBarTv.setText("在线下单");
        /*获取经纪人id*/
        agentId = getIntent().getStringExtra("AGENT_ID");
        /*初始化数据*/
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both callbacks dismiss the loading dialog, so it closes whether the listing request
        // succeeds or fails.
        DialogForLoading.getInstance().show(AgentOrderAct.this);
        //读取用户登录信息
        SharedPreferences userInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Missing login values fall back to empty strings, which are still sent in the query.
        String sessionId = userInfo.getString("sessionId", "");
        String soleId = userInfo.getString("soleId", "");
        HttpRequestManager.getInstance(this).Get("/usersInfo/public/forMy?" + "jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                MyReleaseRequest myReleaseRequest = Gsons.getInstance().fromJson(result.toString(), MyReleaseRequest.class);
                DialogForLoading.getInstance().dismiss();
                // On an unsuccessful response or a failure the list keeps its previous value,
                // which starts empty, so showDemandPW then reports that nothing has been
                // published.
                if (myReleaseRequest.isSuccess()) {
                    myReleaseResult = myReleaseRequest.getResult();
                }
            }
            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast("无法获取");
            }
        });
    }

    /**
     * 控件的点击事件
     *
     * @param v 控件的View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agent_order_choose:
                /*展示需求的弹窗*/
                showDemandPW();
                break;
            case R.id.agent_order_service_date:
                Intent intent = new Intent(this, CalendarPickerAct.class);
                // A range already shown is passed as AGENT_TIME. Both branches use request code
                // 1909, which onActivityResult checks.
                if (!TextUtils.isEmpty(agentOrderServiceDate.getText().toString().trim())){
                    /*时间*/
                    intent.putExtra("AGENT_TIME", agentOrderServiceDate.getText().toString().trim());
                    startActivityForResult(intent, 1909);
                } else {
                    startActivityForResult(intent, 1909);
                }
                break;
            case R.id.agent_order_submit:
                /*判断*/
                if (TextUtils.isEmpty(agentOrderPrice.getText().toString().trim())){
                    ToastUtil.showShortToast("请选择您要委托的需求");
                } else if (TextUtils.isEmpty(startTime)){
                    ToastUtil.showShortToast("请选择需求的起始日期");
                } else {
                    /**
                     * 点击发布，向服务器发请求，成功后返回上一页面
                     */
                    JsonObject jsonObject = new JsonObject();
                    // The listing at the index stored by onClick(int) supplies the type, owner id
                    // and house id. toUserId is the agent id from the starting intent.
                    jsonObject.addProperty("type", Integer.valueOf(myReleaseResult.get(position).getType()));
                    jsonObject.addProperty("fromUserId", Integer.valueOf(myReleaseResult.get(position).getUserId()));
                    jsonObject.addProperty("toUserId", agentId);
                    jsonObject.addProperty("houseId", Integer.valueOf(myReleaseResult.get(position).getId()));
                    jsonObject.addProperty("site", site);
                    jsonObject.addProperty("expectedPrice", agentOrderPrice.getText().toString().trim());
                    jsonObject.addProperty("entrust", agentOrderServicePrice.getText().toString().trim().replaceAll("[\u4E00-\u9FA5]", ""));
                    jsonObject.addProperty("startTime", startTime);
                    jsonObject.addProperty("endTime", endTime);
                    jsonObject.addProperty("remind", agentOrderRemarks.getText().toString().trim());
                    HttpRequestManager.getInstance(this).PostWithJson("/house/houseOrder", jsonObject, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            AgentOrderRequest agentOrderRequest = Gsons.getInstance().fromJson(result.toString(), AgentOrderRequest.class);
                            // When the server reports failure, nothing is shown and the page stays
                            // open for another try.
                            if (agentOrderRequest.isSuccess()) {
                                AgentOrderRequest.AgentOrderResult agentOrderResult = agentOrderRequest.getResult();
                                resultBean = agentOrderResult.getResult();
                                DialogByOneButton agentSuccess = new DialogByOneButton(AgentOrderAct.this, "提示", "已向该经纪人下单成功，待对方确认",
                                        "确定");
                                agentSuccess.show();
                                // Returning to the caller waits until the user confirms the
                                // success dialog.
                                agentSuccess.setClickListener(() -> {
                                    agentSuccess.dismiss();
                                    /*将下单的信息传回上一页面*/
                                    Intent intent = new Intent();
                                    // Most extras come from the order the server returned, but the
                                    // service date is taken from the on-screen range.
                                    intent.putExtra("agent_order_id", resultBean.getOrderId());
                                    intent.putExtra("agent_order_time", resultBean.getCreateTime());
                                    intent.putExtra("demand_id", String.valueOf(resultBean.getId()));
                                    intent.putExtra("demand_type", String.valueOf(resultBean.getType()));
                                    intent.putExtra("demand_address", resultBean.getSite());
                                    intent.putExtra("demand_price", resultBean.getExpectedPrice());
                                    intent.putExtra("demand_service_price", resultBean.getEntrust());
                                    intent.putExtra("demand_service_date", agentOrderServiceDate.getText().toString().trim());
                                    intent.putExtra("demand_remarks", resultBean.getRemind());
                                    /*返回结果*/
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                });
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
                break;
            case R.id.base_top_bar_back:
                finish();
                break;
        }
    }

    /**
     * 弹出选择需求的窗口
     */
    private void showDemandPW() {
        /*判断集合的长度*/
        if (myReleaseResult.size() == 0){
            /*提示*/
            DialogByOneButton statusRefuse = new DialogByOneButton(AgentOrderAct.this, "提示", "您还未发布任何房源需求，请先去发布相关房源需求待审核" +
                    "通过后再进行相应的房源委托服务", "确定");
            // The list is also empty while the fetch is pending or after it failed. In that case,
            // confirming this dialog closes the whole order page.
            statusRefuse.show();
            statusRefuse.setClickListener(()->{
                statusRefuse.dismiss();
                AgentOrderAct.this.finish();
            });
        } else {
            /*创建视图*/
            View agentRemandView = View.inflate(AgentOrderAct.this, R.layout.agent_remand_layout_pw, null);
            // The popup spans the screen width, wraps its height and is focusable, so it takes key
            // and touch input while shown.
            agentRemandPW = new PopupWindow(agentRemandView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置背景透明,也可以设置其他
            FunctionByPersonal.backgroundAlpha(AgentOrderAct.this, 0.6f);
            /*获取控件*/
            RecyclerView agentRemandRV = agentRemandView.findViewById(R.id.agent_remand_rv);
            agentRemandRV.setLayoutManager(new LinearLayoutManager(this));
            /*创建对象*/
            AgentRemandAdapter agentRemandAdapter = new AgentRemandAdapter(AgentOrderAct.this, myReleaseResult);
            /*接口回调*/
            agentRemandAdapter.AgentRemandOnClick(AgentOrderAct.this);
            /*添加适配器*/
            agentRemandRV.setAdapter(agentRemandAdapter);
            // A non-null background lets the focusable popup close on outside touches. The window
            // dimmed to 0.6 above is restored to 1 by the dismiss listener set after showing.
            agentRemandPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //改变动画
            agentRemandPW.setAnimationStyle(R.style.AnimationDownFade);
            agentRemandPW.showAtLocation(agentRemandView, Gravity.BOTTOM, 0, 0);   //view是此时显示Popwindow的视图View，x偏移，y偏移
            //弹窗消失时恢复透明度
            agentRemandPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(AgentOrderAct.this, 1f));
        }
    }

    /**
     * 需求item的点击事件
     */
    @Override
    public void onClick(int position) {
        // The popup is closed first, so the window is undimmed whatever the listing's status turns
        // out to be.
        agentRemandPW.dismiss();
        String type = String.valueOf(myReleaseResult.get(position).getType());
        String status = String.valueOf(myReleaseResult.get(position).getStatus());
        // Only status "1" is accepted. For any other status the earlier selection, price, fee and
        // site stay as they were.
        if (TextUtils.equals("1", status)){
            /*获取点击的下标*/
            this.position = position;
            /*将选择的需求的名称显示在页面中*/
            agentOrderChoose.setText(myReleaseResult.get(position).getTitle());
            /*判断类型并且设置地址、客户付给公司的委托费*/
            if (TextUtils.equals("1", type)){
                /*地址*/
                site = myReleaseResult.get(position).getCity().replaceAll("null", "");
                /*去掉中文和.0*/
                String priceRegion1 = String.valueOf(myReleaseResult.get(position).getPriceRegion());
                // Type 1 uses the city as site. Every "万" and ".0" is removed, so "80.0-120.0万"
                // becomes "80-120" and is shown as "80-120万".
                String priceRegion = priceRegion1.replaceAll("万", "").replaceAll("\\.0", "");
                agentOrderPrice.setText(priceRegion+"万");
                /*给公司的委托价格*/
                String[] temp = priceRegion.split("-");
                // The fee is the upper bound times 50 yuan: 120 gives "6000元", 120.5 "6025元". The
                // range needs a "-" and a number after it; otherwise split or BigDecimal throws.
                agentOrderServicePrice.setText(new BigDecimal(temp[1]).multiply(BigDecimal.valueOf(50)).stripTrailingZeros().toPlainString()+"元");
            } else if (TextUtils.equals("2", type)){
                /*地址*/
                site = myReleaseResult.get(position).getCity().replaceAll("null", "");
                /*总价*/
                String totalPrice1 = String.valueOf(myReleaseResult.get(position).getTotalPrice());
                // "150.0万" becomes "150", giving a fee of 150 × 50 = "7500元". A decimal part is
                // kept: "150.05万" gives "7502.5元".
                String totalPrice = totalPrice1.replaceAll("万", "").replaceAll("\\.0$", "");
                agentOrderPrice.setText(totalPrice+"万");
                /*给公司的委托价格*/
                agentOrderServicePrice.setText(new BigDecimal(totalPrice).multiply(BigDecimal.valueOf(50)).stripTrailingZeros().toPlainString()+"元");
            } else if (TextUtils.equals("3", type)){
                /*地址*/
                site = ("" + myReleaseResult.get(position).getFirstArea() + myReleaseResult.get(position).getSecondArea() + myReleaseResult.
                        get(position).getThirdArea()).replaceAll("null", "");
                /*去掉中文和.0*/
                String rentTotalPrice1 = String.valueOf(myReleaseResult.get(position).getTotalPrice());
                // For rent, "3000.0元/月" becomes "3000", and the fee is half a month: 3000 × 0.5 =
                // 1500, shown as "1500元".
                String rentTotalPrice = rentTotalPrice1.replaceAll("元/月", "").replaceAll("\\.0$", "");
                agentOrderPrice.setText(rentTotalPrice+"元/月");
                /*给公司的委托价格*/
                agentOrderServicePrice.setText(new BigDecimal(rentTotalPrice).multiply(new BigDecimal("0.5")).stripTrailingZeros().toPlainString()+"元");
            } else {
                /*地址*/
                site = ("" + myReleaseResult.get(position).getFirstArea() + myReleaseResult.get(position).getSecondArea()).
                        replaceAll("null", "");
                /*去掉中文和.0*/
                String rentPriceRegion1 = String.valueOf(myReleaseResult.get(position).getPriceRegion());
                // For any other type, ".0" is removed only when no digit follows, so
                // "2000.0-3000.0元/月" becomes "2000-3000". The fee is half the upper bound,
                // "1500元". As in type 1, the text needs a "-" followed by a number.
                String rentPriceRegion = rentPriceRegion1.replaceAll("元/月", "").replaceAll("\\.0(?!\\d)", "");
                agentOrderPrice.setText(rentPriceRegion+"元/月");
                /*给公司的委托价格*/
                String[] temp = rentPriceRegion.split("-");
                agentOrderServicePrice.setText(new BigDecimal(temp[1]).multiply(new BigDecimal("0.5")).stripTrailingZeros().toPlainString()+"元");
            }
        } else {
            /*提示当前订单还未通过审核*/
            ToastUtil.showShortToast("当前订单还未通过审核，无法进行委托服务");
        }
    }

    /**
     * 接收返回来的结果，显示选择的日期
     *
     * @param requestCode 请求code
     * @param resultCode  返回code
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's 1909 result with RESULT_OK is used, so a cancelled pick keeps the
        // previous range.
        if (requestCode == 1909 && resultCode == RESULT_OK) {
            if (data != null) {
                startTime = data.getStringExtra("agent_start_time");
                endTime = data.getStringExtra("agent_end_time");
                // This text is what the next date click passes back to the picker as AGENT_TIME.
                agentOrderServiceDate.setText(startTime + " ~ " + endTime);
            }
        }
    }
}
