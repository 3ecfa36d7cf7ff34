/*
 * Shows one house-purchase request in detail and lets the viewer start a chat with the person who
 * posted it. onCreate reads the signed-in user from shared preferences and picks the record id
 * from whichever intent extra matches the launch tag. initData fetches the record over HTTP, fills
 * the views on the UI thread and stores the poster id in targetId, which the chat flow needs.
 * Tapping the chat button opens a confirm popup; confirming runs messageJudge, which checks the
 * latest appointment message with the poster and either opens the conversation or sends a new
 * AppointmentHeaderMessage through sendCustomMessage.
 */
package com.cn.evneren.view.home.details;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 描述：用户端---房屋信息---普通购房---详情页面
 */
public class PreferBuyHouseDetailsAct extends BaseActivity implements View.OnClickListener {
    /**
     * 跳转来源的标识
     **/
    private String houseTag;
    /**
     * 优质购房传过来的房产id,或是买房需求跳转过来的需求id
     **/
    private int houseId;
    @JFindView(R.id.prefer_buy_house_details_back)
    @JFindViewOnClick(R.id.prefer_buy_house_details_back)
    private ImageView preferBuyHouseDetailsBack;
    @JFindView(R.id.prefer_buy_house_details_head)
    private CircleImageView preferBuyHouseDetailsHead;
    @JFindView(R.id.prefer_buy_house_details_tv1)
    private TextView preferBuyHouseDetailsTv1;
    @JFindView(R.id.prefer_buy_house_details_tv2)
    private TextView preferBuyHouseDetailsTv2;
    @JFindView(R.id.prefer_buy_house_details_title)
    private TextView preferBuyHouseDetailsTitle;
    @JFindView(R.id.prefer_buy_house_details_type1)
    private TextView preferBuyHouseDetailsType1;
    @JFindView(R.id.prefer_buy_house_details_type2)
    private TextView preferBuyHouseDetailsType2;
    @JFindView(R.id.prefer_buy_house_details_type3)
    private TextView preferBuyHouseDetailsType3;
    @JFindView(R.id.prefer_buy_house_details_tv3)
    private TextView preferBuyHouseDetailsTv3;
    @JFindView(R.id.prefer_buy_house_details_tv4)
    private TextView preferBuyHouseDetailsTv4;
    @JFindView(R.id.prefer_buy_house_details_tv5)
    private TextView preferBuyHouseDetailsTv5;
    @JFindView(R.id.prefer_buy_house_details_tv6)
    private TextView preferBuyHouseDetailsTv6;
    @JFindView(R.id.prefer_buy_house_details_tv7)
    private TextView preferBuyHouseDetailsTv7;
    @JFindView(R.id.prefer_buy_house_details_tv8)
    private TextView preferBuyHouseDetailsTv8;
    @JFindView(R.id.prefer_buy_house_details_tv9)
    private TextView preferBuyHouseDetailsTv9;
    @JFindView(R.id.prefer_buy_house_details_tv10)
    private TextView preferBuyHouseDetailsTv10;
    @JFindView(R.id.prefer_buy_house_details_tv11)
    private TextView preferBuyHouseDetailsTv11;
    @JFindView(R.id.prefer_buy_house_details_tv12)
    private TextView preferBuyHouseDetailsTv12;
    @JFindView(R.id.prefer_buy_house_details_tv13)
    private TextView preferBuyHouseDetailsTv13;
    @JFindView(R.id.prefer_buy_house_details_tv14)
    private TextView preferBuyHouseDetailsTv14;
    @JFindView(R.id.prefer_buy_house_details_remark)
    private TextView preferBuyHouseDetailsRemark;
    @JFindView(R.id.prefer_buy_house_details_name)
    private TextView preferBuyHouseDetailsName;
    @JFindView(R.id.prefer_buy_house_details_civ)
    private CircleImageView preferBuyHouseDetailsCiv;
    @JFindView(R.id.prefer_buy_house_details_we_chat)
    @JFindViewOnClick(R.id.prefer_buy_house_details_we_chat)
    private TextView preferBuyHouseDetailsWeChat;
    @JFindView(R.id.prefer_buy_house_details_chat_ll)
    private LinearLayout preferBuyHouseDetailsChatLL;
    private View weChatView;
    private PopupWindow weChatPW;
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    /**
     * 创建OkHttp对象
     **/
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Read from preferences but not used by any method here.
     */
    private String soleId;
    /**
     * The current user's id; it goes into the detail request URL and is compared with targetId so
     * the user cannot chat with themselves.
     */
    private String uid;
    /**
     * 当前用户的手机号
     **/
    private String phone;
    /**
     * 融云:id
     **/
    private String targetId;
    /**
     * 融云id
     **/
    private String sessionId;
    /**
     * Room, living-room and bathroom counts as text without a trailing ".0", filled in initData
     * and joined into houseAddress for the chat message.
     */
    private String houseLayout1;
    private String houseLayout2;
    private String houseLayout3;
    /**
     * Detail address plus the layout summary, for example "… 3室2厅1卫"; it stays null until the
     * detail request succeeds.
     */
    private String houseAddress;
    /**
     * House id and appointment state copied from the latest AppointmentHeaderMessage in
     * messageJudge; oldStatus starts empty so the comparisons never see null.
     */
    private String oldHouseId;
    private String oldStatus = "";
    /**
     * Held in a field so the anonymous click listener can dismiss the same dialog it belongs to.
     */
    private DialogByTwoButton dialog2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefer_buy_house_details_layout);
        // Fills the @JFindView fields and routes @JFindViewOnClick views to onClick, so it must
        // run before any view is touched, such as the chat row hidden below.
        Jet.bind(this);
        // Each of the four values defaults to an empty string when the key is missing from the
        // "user_info" file.
        SharedPreferences spf = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");
        phone = spf.getString("phone", "");
        Intent intent = getIntent();
        houseTag = intent.getStringExtra("PREFER_BUY_HOUSE_TAG");
        // The launch tag decides which intent extra holds the id; if no branch matches, houseId
        // stays 0 and the request asks for record 0.
        if (TextUtils.equals("优质购房", houseTag)) {
            houseId = Integer.parseInt(intent.getStringExtra("PREFER_BUY_HOUSE_LIST_ID"));
        } else if (TextUtils.equals("买房需求", houseTag)) {
            houseId = Integer.parseInt(intent.getStringExtra("BUY_HOUSE_DEMAND_ID"));
        } else if (TextUtils.equals("我的足迹_买房", houseTag)) {
            houseId = Integer.parseInt(intent.getStringExtra("MY_FOCUS_HOUSE_ID"));
        } else if (TextUtils.equals("我的发布_买房", houseTag)) {
            // Records the user published themselves open with the chat row hidden, so the chat
            // button cannot be reached from this entry point.
            houseId = Integer.parseInt(intent.getStringExtra("MY_RELEASE_HOUSE_ID"));
//隐藏聊天按钮（不能和自己聊天）
            preferBuyHouseDetailsChatLL.setVisibility(View.GONE);
        } else if (TextUtils.equals("我的关注", houseTag)) {
            houseId = Integer.parseInt(intent.getStringExtra("HOUSE_ID"));
        }
        // Runs last because it needs both houseId and the bound views.
        initData();
    }

    /**
     * Loads the record for houseId and fills the page; the whole method does nothing, not even the
     * loading dialog, when the network state is -1.
     */
    private void initData() {
        //检查网络状态
        if (NetUtil.getInstance().getNetWorkState(PreferBuyHouseDetailsAct.this) != -1) {
            // The loading dialog is dismissed by the success runnable or by showLoadFailed,
            // depending on the outcome.
            DialogForLoading.getInstance().show(this);
            //Get请求
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/" + String.valueOf(houseId)+"?userId="+uid)
                    .build();
            //Get方式提交
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls this off the UI thread, so showLoadFailed switches threads
                    // before touching the dialog or showing a toast.
                    showLoadFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //解析网络请求返回的JSON的值
                    Gson gson = new Gson();
                    HouseDetailsRequest parsed;
                    try {
                        // Runs on OkHttp's worker thread, so parsing happens there and only view
                        // updates are posted to the UI thread.
                        parsed = gson.fromJson(response.body().string(), HouseDetailsRequest.class);
                    } catch (JsonParseException e) {
                        // A body that is not JSON is treated like an unsuccessful reply, so the
                        // user sees the same failure toast as for a network error.
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    final HouseDetailsRequest houseDetailsRequest = parsed;
                    // A null parse result, for example from an empty body, or a reply whose
                    // success flag is false, both end in showLoadFailed.
                    if (houseDetailsRequest != null && houseDetailsRequest.isSuccess()) {
                        //主线程更新UI--详情的信息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();
                                // Stored for sendCustomMessage, which refuses to send while this
                                // is still null.
                                houseDetailsResults = houseDetailsRequest.getResult();
                                // Setting targetId here is what lets the chat button go past the
                                // self-chat check and gives messageJudge a conversation to query.
                                targetId = String.valueOf(houseDetailsResults.getUserId());
                                //判断当前线程是否为主线程，且界面未销毁（Glide不接受已销毁的Activity）
                                if (Util.isOnMainThread() && !isDestroyed()) {
                                    // Both avatar views show the same image: the remote head image
                                    // when a URL is present, otherwise the app icon.
                                    if (!TextUtils.isEmpty(houseDetailsResults.getHeadImg())) {
                                        Glide.with(PreferBuyHouseDetailsAct.this).load(houseDetailsResults.getHeadImg())
                                                .into(preferBuyHouseDetailsHead);
                                        Glide.with(PreferBuyHouseDetailsAct.this).load(houseDetailsResults.getHeadImg())
                                                .into(preferBuyHouseDetailsCiv);
                                    } else {
                                        preferBuyHouseDetailsHead.setImageResource(R.mipmap.icon);
                                        preferBuyHouseDetailsCiv.setImageResource(R.mipmap.icon);
                                    }
                                }
                                //标题1：昵称
                                preferBuyHouseDetailsTv1.setText(houseDetailsResults.getNickName());
                                //标题1：发布时间
                                preferBuyHouseDetailsTv2.setText(houseDetailsResults.getPublicTime().substring(0, 11));
                                //标题
                                preferBuyHouseDetailsTitle.setText(houseDetailsResults.getTitle());
                                //在线
                                preferBuyHouseDetailsType1.setText("在线：" + String.valueOf(houseDetailsResults.getOnlineDay()) + "天");
                                //发布
                                preferBuyHouseDetailsType2.setText("发布：" + String.valueOf(houseDetailsResults.getPublicCount()) + "条");
                                //约看
                                preferBuyHouseDetailsType3.setText("约看：" + String.valueOf(houseDetailsResults.getMeetCount()) + "次");
                                //产权
                                if (TextUtils.isEmpty(houseDetailsResults.getOwnership())) {
                                    // An empty ownership field falls back to showing the city in
                                    // the same view.
                                    preferBuyHouseDetailsTv3.setText(houseDetailsResults.getCity());
                                } else {
                                    preferBuyHouseDetailsTv3.setText(houseDetailsResults.getOwnership());
                                }
                                //剩余年限
                                if (TextUtils.isEmpty(houseDetailsResults.getRemainingYear())) {
                                    // An empty remaining-term field shows the fixed "无此需求" text
                                    // instead.
                                    preferBuyHouseDetailsTv14.setText("无此需求");
                                } else {
                                    preferBuyHouseDetailsTv14.setText(houseDetailsResults.getRemainingYear());
                                }

                                //朝向
                                preferBuyHouseDetailsTv4.setText(houseDetailsResults.getOrientation());
                                //房屋类型
                                preferBuyHouseDetailsTv5.setText(houseDetailsResults.getHouseType());
                                //面积
                                preferBuyHouseDetailsTv6.setText(houseDetailsResults.getAcreageRegion());
                                //价格
                                preferBuyHouseDetailsTv7.setText(houseDetailsResults.getPriceRegion());
                                //楼层
                                preferBuyHouseDetailsTv8.setText(houseDetailsResults.getFloorRegion());
                                //装修
                                preferBuyHouseDetailsTv9.setText(houseDetailsResults.getRenovationType());
                                //楼梯
                                preferBuyHouseDetailsTv10.setText(houseDetailsResults.getFloorRegionEle());
                                //户型
                                preferBuyHouseDetailsTv12.setText(houseDetailsResults.getLayoutRegion());
                                //我的需求
                                preferBuyHouseDetailsRemark.setText(houseDetailsResults.getRemark());
                                //称呼
                                preferBuyHouseDetailsName.setText(houseDetailsResults.getNickName());
                                // The cast to Object sends the value through
                                // String.valueOf(Object), and the regex strips ".0", so 3.0
                                // becomes "3".
                                houseLayout1 = String.valueOf((Object) houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                                houseLayout2 = String.valueOf((Object) houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                                houseLayout3 = String.valueOf((Object) houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                                // With address "A", layout 3.0, living rooms 2.0 and bathrooms
                                // 1.0, this gives "A  3室2厅1卫", sent as the address line in
                                // sendCustomMessage.
                                houseAddress = houseDetailsResults.getDetailAddress() + "  " + houseLayout1 + "室" + houseLayout2 + "厅" + houseLayout3 + "卫";

                            }
                        });
                    } else {
                        showLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * Shared failure path for a transport error, an unparseable body and an unsuccessful reply; it
     * can be called from any thread because it posts to the UI thread.
     */
    private void showLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogForLoading.getInstance().dismiss();
                Toast.makeText(PreferBuyHouseDetailsAct.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the views bound by Jet and also the popup's cancel and confirm buttons, which
        // showWeChatPW points at this listener.
        switch (v.getId()) {
            case R.id.prefer_buy_house_details_back:
                finish();
                break;
            case R.id.prefer_buy_house_details_we_chat:
                // The popup is shown both when targetId is still empty and when it names someone
                // else; only a targetId equal to the user's own id is refused.
                if (TextUtils.isEmpty(targetId)) {
                    //聊天对象信息未加载
                    showWeChatPW();
                } else if (TextUtils.equals(uid, targetId)) {
                    //无法与自己聊天
                    Toast.makeText(this, "无法与自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    //聊天对象信息正确
                    showWeChatPW();
                }
                break;
            //取消发起聊天的PopupWindow
            case R.id.we_chat_cancel:
                // weChatPW is always set by the time these popup buttons exist, because
                // showWeChatPW creates it before wiring their listeners.
                weChatPW.dismiss();
                break;
            //确认发起聊天的PopupWindow
            case R.id.we_chat_determine:
                // Dismissing first fires the dismiss listener, which restores the window alpha
                // before the chat lookup starts.
                weChatPW.dismiss();
                messageJudge();
                break;
        }
    }

    //发起聊天的PopupWindow
    private void showWeChatPW() {
        //初始化PopupWindow
        weChatView = View.inflate(this, R.layout.we_chat_pw, null);
        // Each call inflates a fresh view and replaces weChatPW, so only the latest popup is
        // tracked for dismissal and touch blocking.
        int everyWighth = ScreenUtils.getScreenWidth(this);
        // Integer division runs before the multiply, so a 1080-pixel-wide screen gives 108 * 9 =
        // 972 pixels, and 1085 gives the same 972.
        int width = everyWighth / 10 * 9;
        weChatPW = new PopupWindow(weChatView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow显示时的透明度
        backgroundAlpha(0.5f);
        //控件
        TextView weChatCancel = (TextView) weChatView.findViewById(R.id.we_chat_cancel);
        final TextView weChatDetermine = (TextView) weChatView.findViewById(R.id.we_chat_determine);
        CheckBox weChatCb = (CheckBox) weChatView.findViewById(R.id.we_chat_cb);
        weChatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The confirm button is usable only while the checkbox is ticked; unticking
                // disables it again and greys its text.
                if (isChecked) {
                    weChatDetermine.setEnabled(true);
                    weChatDetermine.setTextColor(ContextCompat.getColor(PreferBuyHouseDetailsAct.this, R.color.yellow));
                } else {
                    weChatDetermine.setEnabled(false);
                    weChatDetermine.setTextColor(ContextCompat.getColor(PreferBuyHouseDetailsAct.this, R.color.text_un_check));
                }
            }
        });
        //按钮监听
        weChatCancel.setOnClickListener(this);
        weChatDetermine.setOnClickListener(this);
        //设置PopupWindow是否能响应外部点击事件
        weChatPW.setOutsideTouchable(false);
        //设置PopupWindow是否获取焦点
        weChatPW.setFocusable(false);
        //设置PopupWindow的背景
        weChatPW.setBackgroundDrawable(new ColorDrawable(0));
        //设置PopupWindow的动画效果
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        //设置PopupWindow显示的位置
        weChatPW.showAtLocation(weChatView, Gravity.CENTER, 0, 0);
        //监听PopupWindow消失
        weChatPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //监听消失时，PopupWindow不透明度设置为1，屏幕恢复原显示
                backgroundAlpha(1f);
            }
        });
    }

    //查询与对方最近的预约消息，决定直接进入会话或发送新的聊天消息模板
    private void messageJudge() {
        // Asks RongIM to attach the current user's info to outgoing messages before the lookup and
        // any send that follows.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // Requests at most one message of the AppointmentHeaderMessage type from the private
        // conversation with targetId, using -1 as the starting message id.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "msg:AppointmentHeaderMessage",
                -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
                    //成功
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages != null && !messages.isEmpty()) {
                            // With a count of 1 this runs at most once; if more came back, the
                            // last one's values would win. The cast relies on the type filter in
                            // the query.
                            for (Message m : messages) {
                                MessageContent messageContent = m.getContent();
                                oldHouseId = ((AppointmentHeaderMessage) messageContent).getHouseId();
                                oldStatus = ((AppointmentHeaderMessage) messageContent).getAppointmentState();
                            }
                            // A different house with appointment state "0" or "6" opens the
                            // existing conversation, any other state asks before sending a new
                            // template, and the same house opens the conversation directly.
                            if (!TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                                if (TextUtils.equals("0", oldStatus) || TextUtils.equals("6", oldStatus)) {
                                    RongIM.getInstance().startConversation(PreferBuyHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                                } else {
                                    // Cancel only closes the dialog; confirm sends a new template
                                    // message, and the conversation opens once that send succeeds.
                                    dialog2 = new DialogByTwoButton(PreferBuyHouseDetailsAct.this, "提示", "您与当前需求发布者还有未完成的预约会话，是否针对该求购需求开启新的聊天会话", "取消", "确定");
                                    dialog2.show();
                                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                        @Override
                                        public void doNegative() {
                                            dialog2.dismiss();
                                        }

                                        @Override
                                        public void doPositive() throws JSONException {
                                            dialog2.dismiss();
                                            sendCustomMessage();
                                        }
                                    });
                                }
                            } else if (TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                                RongIM.getInstance().startConversation(PreferBuyHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                            }
                        } else {
                            // No earlier appointment message, including a null list, means this is
                            // the first contact, so a template is sent straight away.
                            sendCustomMessage();
                        }
                    }

                    // A failed lookup is ignored, so the user gets no conversation and no message.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    //聊天消息模板发送
    private void sendCustomMessage() {
        // Guards the template against a chat started before the detail request succeeded, since
        // the head image and title come from this object.
        if (houseDetailsResults == null) {
            Toast.makeText(this, "详情加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds the message with state "0", the sender and receiver ids, the user's phone, this
        // houseId and the record's head image, title and address, plus the publish date and price
        // text read from the two views that initData filled.
        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain("已发起聊天", "0", uid, targetId, null, null, null, phone, String.valueOf(houseId), null, null, houseDetailsResults.getHeadImg(), houseDetailsResults.getTitle(), houseAddress, preferBuyHouseDetailsTv2.getText().toString().trim(), preferBuyHouseDetailsTv7.getText().toString().trim());
        // "发起微聊" is passed for both the push content and the push data of the outgoing message.
        io.rong.imlib.RongIMClient.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, targetId, appointmentHeaderMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Only a successful send opens the conversation screen; a failed send is ignored,
                // so the user stays on this page.
                RongIM.getInstance().startConversation(PreferBuyHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    //设置PopupWindow透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window, 0.5 while the popup shows and 1 after it
        // closes, and sets FLAG_DIM_BEHIND on each call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 拦截触摸事件：PopupWindow显示时不分发触摸事件
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup shows drops every touch to this window, including the
        // back arrow and chat button, until the popup is dismissed.
        if (null != weChatPW && weChatPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
