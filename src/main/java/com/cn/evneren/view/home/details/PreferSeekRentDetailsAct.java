/*
 * Shows the details of one rent-seeking request and lets the viewer open a private chat with the
 * person who published it. onCreate reads the session values from shared preferences and takes the
 * house id from the intent extra that matches the launch tag. initData then fetches the record
 * over HTTP with OkHttp and fills the views on the UI thread, caching the publisher id, address
 * and price that the chat steps reuse. Tapping the chat button opens a confirmation popup, and
 * confirming calls messageJudge. messageJudge reads the latest appointment header message in the
 * private conversation with the publisher, then opens that conversation directly, asks first, or
 * sends a new header message through sendCustomMessage.
 */
package com.cn.evneren.view.home.details;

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
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GetCityName;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Clicks on the back and chat views reach onClick through the Jet bindings. showWeChatPW wires the
 * popup's cancel and confirm buttons to the same listener, so all four cases share one switch.
 */
public class PreferSeekRentDetailsAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.prefer_seek_rent_details_back)
    @JFindViewOnClick(R.id.prefer_seek_rent_details_back)
    private ImageView preferSeekRentDetailsBack;
    @JFindView(R.id.prefer_seek_rent_details_head)
    private CircleImageView preferSeekRentDetailsHead;
    @JFindView(R.id.prefer_seek_rent_details_civ)
    private CircleImageView preferSeekRentDetailsCiv;
    @JFindView(R.id.prefer_seek_rent_details_name)
    private TextView preferSeekRentDetailsName;
    @JFindView(R.id.prefer_seek_rent_details_release_time)
    private TextView preferSeekRentDetailsReleaseTime;
    @JFindView(R.id.prefer_seek_rent_details_title)
    private TextView preferSeekRentDetailsTitle;
    @JFindView(R.id.prefer_seek_rent_details_type1)
    private TextView preferSeekRentDetailsType1;
    @JFindView(R.id.prefer_seek_rent_details_type2)
    private TextView preferSeekRentDetailsType2;
    @JFindView(R.id.prefer_seek_rent_details_type3)
    private TextView preferSeekRentDetailsType3;
    @JFindView(R.id.prefer_seek_rent_details_we_chat)
    @JFindViewOnClick(R.id.prefer_seek_rent_details_we_chat)
    private TextView preferSeekRentDetailsWeChat;
    @JFindView(R.id.prefer_seek_rent_info_tv1)
    private TextView preferSeekRentInfoTv1;
    @JFindView(R.id.prefer_seek_rent_info_tv2)
    private TextView preferSeekRentInfoTv2;
    @JFindView(R.id.prefer_seek_rent_info_tv3)
    private TextView preferSeekRentInfoTv3;
    @JFindView(R.id.prefer_seek_rent_info_tv4)
    private TextView preferSeekRentInfoTv4;
    @JFindView(R.id.prefer_seek_rent_info_tv5)
    private TextView preferSeekRentInfoTv5;
    @JFindView(R.id.prefer_seek_rent_info_tv6)
    private TextView preferSeekRentInfoTv6;
    @JFindView(R.id.prefer_seek_rent_info_tv7)
    private TextView preferSeekRentInfoTv7;
    @JFindView(R.id.prefer_seek_rent_info_tv8)
    private TextView preferSeekRentInfoTv8;
    @JFindView(R.id.prefer_seek_rent_info_remark)
    private TextView preferSeekRentInfoRemark;
    @JFindView(R.id.prefer_seek_rent_details_name_tv)
    private TextView preferSeekRentDetailsNameTv;
    @JFindView(R.id.prefer_seek_rent_details_chat_ll)
    private LinearLayout preferSeekRentDetailsChatLL;

    /**
     * The signed-in user's id from preferences. It is appended to the detail URL, compared with
     * targetId to block chatting with oneself, and sent as the sender in the header message.
     */
    private String uid;
    private String sessionId;
    private String soleId;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private String houseTag;
    /**
     * Set in onCreate from the intent extra chosen by houseTag. It stays 0 when the tag matches
     * none of the branches.
     */
    private int houseId;
    /**
     * Assigned only after a successful load. sendCustomMessage reads it, so sending a header
     * message relies on the details having arrived.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    /**
     * Room, living-room and bathroom counts with ".0" removed, joined into houseAddress.
     */
    private String houseLayout1;
    private String houseLayout2;
    private String houseLayout3;
    private String houseAddress;
    /**
     * Created anew on every showWeChatPW call. onClick dismisses it, and dispatchTouchEvent checks
     * whether it is showing.
     */
    private PopupWindow weChatPW;
    private View weChatView;
    private String phone;
    private String housePrice;
    /**
     * The publisher's user id as a string. It stays null until the load succeeds, which onClick
     * treats the same as a different user.
     */
    private String targetId;
    private DialogByTwoButton dialog2;
    /**
     * Filled by messageJudge from the latest header message found in the conversation, then
     * compared with the current house id and state.
     */
    private String oldHouseId;
    private String oldStatus = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_quality_rent_details_layout);
        // Jet.bind must run after setContentView and before any field view is touched, including
        // the setVisibility call in the tag branch below.
        Jet.bind(this);

        // The preferences are read before initData because the request URL needs uid. A missing
        // key yields an empty string.
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");
        phone = spf.getString("phone", "");

        // The tag decides which extra holds the id. Integer.parseInt throws NumberFormatException
        // if that extra is absent or not numeric.
        houseTag = getIntent().getStringExtra("PREFER_SEEK_RENT_TAG");
        if (TextUtils.equals("优质求租", houseTag)) {
            houseId = Integer.parseInt(getIntent().getStringExtra("PREFER_SEEK_RENT_LIST_ID"));
        } else if (TextUtils.equals("求租需求", houseTag)) {
            houseId = Integer.parseInt(getIntent().getStringExtra("RENT_DEMAND_LIST_ID"));
        } else if (TextUtils.equals("我的足迹_求租", houseTag)) {
            houseId = Integer.parseInt(getIntent().getStringExtra("MY_FOCUS_HOUSE_ID"));
        } else if (TextUtils.equals("我的发布_求租", houseTag)) {
            houseId = Integer.parseInt(getIntent().getStringExtra("MY_RELEASE_HOUSE_ID"));
            // When the page is opened from the user's own releases, the chat bar is hidden, so the
            // chat flow cannot start there.
            preferSeekRentDetailsChatLL.setVisibility(View.GONE);
        } else if (TextUtils.equals("我的关注", houseTag)) {
            houseId = Integer.parseInt(getIntent().getStringExtra("HOUSE_ID"));
        }

        initData();
    }

    private void initData() {
        // When getNetWorkState reports -1, nothing is requested: no loading dialog, no toast, and
        // the views stay empty.
        if (NetUtil.getInstance().getNetWorkState(this) != -1) {
            DialogForLoading.getInstance().show(this);

            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8080/house-api/house/house/" + String.valueOf(houseId) + "?userId=" + uid).build();

            // OkHttp runs these callbacks on a background thread, so every view change below is
            // posted with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showLoadFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    HouseDetailsRequest parsed;
                    try {
                        // A body that is not JSON ends up as null, and it then takes the same
                        // failure path as a reply whose isSuccess is false.
                        parsed = new Gson().fromJson(response.body().string(), HouseDetailsRequest.class);
                    } catch (JsonParseException e) {
                        parsed = null;      // 错误页等不是JSON的回复
                    }
                    final HouseDetailsRequest houseDetailsRequest = parsed;

                    if (houseDetailsRequest != null && houseDetailsRequest.isSuccess()) {
                        PreferSeekRentDetailsAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogForLoading.getInstance().dismiss();

                                houseDetailsResults = houseDetailsRequest.getResult();
                                // Stored here because onClick and all the chat methods address the
                                // publisher by this string id.
                                targetId = String.valueOf(houseDetailsResults.getUserId());

                                if (TextUtils.isEmpty(houseDetailsResults.getOtherArea())) {
                                    preferSeekRentInfoTv8.setText("无此需求");
                                } else {
                                    // The lookup result is posted back to the UI thread before it
                                    // is set. Until the callback fires, Tv8 keeps whatever text
                                    // the layout gave it.
                                    GetCityName.getDefault().getCityName(houseDetailsResults.getOtherArea(), new GetCityName.onGetCityNameListener() {
                                        @Override
                                        public void onSuccess(final String cityName) {
                                            PreferSeekRentDetailsAct.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    preferSeekRentInfoTv8.setText(cityName);
                                                }
                                            });
                                        }
                                    });
                                }

                                // Both avatar views load the same image. An empty URL falls back
                                // to the app icon for both.
                                if (!TextUtils.isEmpty(houseDetailsResults.getHeadImg())) {
                                    Glide.with(PreferSeekRentDetailsAct.this).load(houseDetailsResults.getHeadImg()).into(preferSeekRentDetailsHead);
                                    Glide.with(PreferSeekRentDetailsAct.this).load(houseDetailsResults.getHeadImg()).into(preferSeekRentDetailsCiv);
                                } else {
                                    preferSeekRentDetailsHead.setImageResource(R.mipmap.icon);
                                    preferSeekRentDetailsCiv.setImageResource(R.mipmap.icon);
                                }

                                preferSeekRentDetailsName.setText(houseDetailsResults.getNickName());
                                // Keeps the first eleven characters of the publish time, so the
                                // value must be at least eleven characters long or substring
                                // throws.
                                preferSeekRentDetailsReleaseTime.setText(houseDetailsResults.getPublicTime().substring(0, 11));
                                preferSeekRentDetailsTitle.setText(houseDetailsResults.getTitle());
                                // For example, an onlineDay of 3 shows the label followed by 3 and
                                // the day unit. The next two lines build their labels the same
                                // way.
                                preferSeekRentDetailsType1.setText("在线：" + String.valueOf(houseDetailsResults.getOnlineDay()) + "天");
                                preferSeekRentDetailsType2.setText("发布：" + String.valueOf(houseDetailsResults.getPublicCount()) + "条");
                                preferSeekRentDetailsType3.setText("约看" + String.valueOf(houseDetailsResults.getMeetCount()) + "次");
                                preferSeekRentInfoTv1.setText(houseDetailsResults.getCity());
                                preferSeekRentInfoTv2.setText(houseDetailsResults.getOrientation());
                                preferSeekRentInfoTv3.setText(String.valueOf(houseDetailsResults.getAcreageRegion()));
                                preferSeekRentInfoTv4.setText(houseDetailsResults.getPriceRegion());
                                preferSeekRentInfoTv5.setText(houseDetailsResults.getRentType() + "");
                                preferSeekRentInfoTv6.setText(houseDetailsResults.getRenovationType());
                                preferSeekRentInfoTv7.setText(houseDetailsResults.getLayoutRegion());
                                preferSeekRentInfoRemark.setText(houseDetailsResults.getRemark());
                                preferSeekRentDetailsNameTv.setText(houseDetailsResults.getNickName());

                                // Counts arrive as decimals; drop the ".0" suffix
                                houseLayout1 = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                                // For example, a count of 2.0 becomes "2.0" and then "2".
                                // replaceAll removes every ".0", so 10.0 becomes "10".
                                houseLayout2 = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                                houseLayout3 = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");

                                // For example, counts 2, 1 and 1 give the detail address, two
                                // spaces, then "2室1厅1卫". sendCustomMessage sends this as the
                                // address.
                                houseAddress = houseDetailsResults.getDetailAddress() + "  " + houseLayout1 +
                                        "室" + houseLayout2 + "厅" + houseLayout3 + "卫";
                                // The price region with the per-month unit appended, used only in
                                // the header message.
                                housePrice = houseDetailsResults.getPriceRegion() + "元/月";
                            }
                        });
                    } else {
                        showLoadFailed();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prefer_seek_rent_details_back:
                finish();
                break;
            case R.id.prefer_seek_rent_details_we_chat:
                // A targetId that is still empty also opens the popup. Only a loaded id equal to
                // uid shows the can't-chat-with-yourself toast.
                if (TextUtils.isEmpty(targetId) || !TextUtils.equals(uid, targetId)) {
                    showWeChatPW();
                } else {
                    Toast.makeText(this, "无法与自己聊天", Toast.LENGTH_SHORT).show();
                }
                break;
            // The two popup buttons land here because showWeChatPW registered this activity as
            // their listener.
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                // Dismissing first lets onDismiss restore the window alpha before messageJudge
                // starts its asynchronous lookup.
                weChatPW.dismiss();
                messageJudge();
                break;
        }
    }

    /**
     * Shared by onFailure and the unsuccessful-response branch, which both run off the UI thread.
     * It hides the loading dialog and shows a retry toast.
     */
    private void showLoadFailed() {
        PreferSeekRentDetailsAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogForLoading.getInstance().dismiss();
                Toast.makeText(PreferSeekRentDetailsAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showWeChatPW() {
        weChatView = View.inflate(this, R.layout.we_chat_pw, null);
        // Integer division happens before the multiply. A 1080 px screen gives 108 × 9 = 972, and
        // a 1085 px screen also gives 972.
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        weChatPW = new PopupWindow(weChatView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);

        TextView weChatCancel = (TextView) weChatView.findViewById(R.id.we_chat_cancel);
        final TextView weChatDetermine = (TextView) weChatView.findViewById(R.id.we_chat_determine);
        CheckBox weChatCb = (CheckBox) weChatView.findViewById(R.id.we_chat_cb);

        // The confirm button is enabled and shown in yellow only while the box is checked.
        // Unchecking disables it again and restores the unchecked colour.
        weChatCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weChatDetermine.setEnabled(true);
                    weChatDetermine.setTextColor(ContextCompat.getColor(
                            PreferSeekRentDetailsAct.this, R.color.yellow));
                } else {
                    weChatDetermine.setEnabled(false);
                    weChatDetermine.setTextColor(ContextCompat.getColor(
                            PreferSeekRentDetailsAct.this, R.color.text_un_check));
                }
            }
        });

        weChatCancel.setOnClickListener(this);
        weChatDetermine.setOnClickListener(this);

        // The popup takes no focus and ignores outside touches. Together with dispatchTouchEvent,
        // the page behind stays unusable until one of the two buttons dismisses it.
        weChatPW.setFocusable(false);
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(0x0000));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        weChatPW.showAtLocation(weChatView, Gravity.CENTER, 0, 0);
        // Every way the popup closes restores full window alpha here.
        weChatPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void messageJudge() {
        // Makes the IM SDK attach the current user's info to outgoing messages before any message
        // is sent below.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // Asks for the latest message, count 1, whose object name is the appointment header type,
        // in the private conversation with targetId. Passing -1 as the oldest id starts from the
        // newest message.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "msg:AppointmentHeaderMessage", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && !messages.isEmpty()) {
                    // Each content is cast to AppointmentHeaderMessage. The loop leaves oldHouseId
                    // and oldStatus holding the values of the last message in the list.
                    for (Message m : messages) {
                        MessageContent messageContent = m.getContent();
                        oldHouseId = ((AppointmentHeaderMessage) messageContent).getHouseId();
                        oldStatus = ((AppointmentHeaderMessage) messageContent).getAppointmentState();
                    }

                    // A header for another house with state "0" or "6" opens the conversation
                    // directly. Any other state asks first, and only the positive button sends a
                    // new header. A header for this same house always opens the conversation
                    // directly.
                    if (!TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                        if (TextUtils.equals("0", oldStatus) || TextUtils.equals("6", oldStatus)) {
                            RongIM.getInstance().startConversation(PreferSeekRentDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                        } else {
                            dialog2 = new DialogByTwoButton(PreferSeekRentDetailsAct.this, "提示", "您与当前需求发布者还有未完成的预约会话，是否针对该求租需求开启新的聊天会话", "取消", "确定");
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
                        RongIM.getInstance().startConversation(PreferSeekRentDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                    }
                } else {
                    // With no earlier header message in the conversation, a new one is sent
                    // straight away.
                    sendCustomMessage();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(PreferSeekRentDetailsAct.this, "发起聊天失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendCustomMessage() {
        // Builds the header with state "0", sender uid, receiver targetId, the phone, house id,
        // image, title, cached address, displayed release time and price. This requires
        // houseDetailsResults to be loaded.
        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain("已发起聊天", "0", uid, targetId, null,
                null, null, phone, String.valueOf(houseId), null, null, String.valueOf(houseDetailsResults.getMasterBrImg()),
                houseDetailsResults.getTitle(), houseAddress, preferSeekRentDetailsReleaseTime.getText().toString().trim(), housePrice);
        // The same text is passed as both the push content and the push data of the message.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, appointmentHeaderMessage,
                "发起微聊","发起微聊",new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // The conversation opens only after the header message has been sent. A
                        // send error shows the retry toast instead.
                        RongIM.getInstance().startConversation(PreferSeekRentDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(PreferSeekRentDetailsAct.this, "发起聊天失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is up and 1 after it is
     * dismissed. FLAG_DIM_BEHIND is added again on every call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // Swallow touches while the chat popup is showing
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops the event before any view in this activity sees it. The popup is a
        // separate window, so its own buttons still receive touches.
        if (weChatPW != null && weChatPW.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
