/*
 * Shows the header of a private chat for one house listing and runs a viewing-appointment exchange
 * between the listing's publisher and the other user. onCreate reads the session and user id from
 * preferences and takes the chat target from the launch URI. It then fetches the latest
 * AppointmentHeaderMessage from RongIMClient history, loads the house details over HTTP with the
 * houseId found there, and only then renders the panels for the stored appointment state. The
 * publisher picks a time in a three-level day/hour/minute picker, submits it to the server and
 * sends a state-1 message. The other side agrees or refuses, both sides pay through PayAct, and
 * each step sends a new AppointmentHeaderMessage carrying a state code. Changes from the other
 * side arrive as a local broadcast that rewrites the same shared fields (order ids, time, money,
 * state) that the click handlers and payment results later read.
 */
package com.cn.evneren.view.weChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.entity.AppointmentRequest;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.util.DateUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.view.my.AppointmentInformationPerfectAct;
import com.cn.evneren.view.view.PayAct;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The viewer's role is decided throughout by comparing uid with appointmentReceiveId. When they
 * are equal this user published the house, is the one allowed to propose a viewing, and pays
 * fromOrderId. Otherwise the user is the invitee, who agrees or refuses and pays toOrderId.
 */
public class ConversationAct extends FragmentActivity implements View.OnClickListener {

    /**
     * Clicks on this view end up in onClick, which simply finishes the activity.
     */
    @JFindView(R.id.conversation_back)
    @JFindViewOnClick(R.id.conversation_back)
    private RelativeLayout conversationBack;//返回

    /**
     * Visible in most states; hidden while an invitation is pending, when appointmentLl takes its
     * place.
     */
    @JFindView(R.id.conversation_house_ll)
    private LinearLayout conversationHouseLl;//房源详情
    @JFindView(R.id.conversation_house_image)
    private ImageView conversationHouseImage;//房源图片
    @JFindView(R.id.conversation_house_title)
    private TextView conversationHouseTitle;//房源标题
    @JFindView(R.id.conversation_house_message)
    private TextView conversationHouseMessage;//房源户型
    @JFindView(R.id.conversation_house_time)
    private TextView conversationHouseTime;//发布时间
    @JFindView(R.id.conversation_house_price)
    private TextView conversationHousePrice;//房源单价
    /**
     * Made visible in place of the price text whenever the current user still has a payment to
     * make. onClick chooses which order id to pay from the viewer's role.
     */
    @JFindView(R.id.conversation_house_pay)
    @JFindViewOnClick(R.id.conversation_house_pay)
    private TextView conversationHousePay;//去支付支付预约费用

    /**
     * Shows a pending invitation with its time. For the publisher, setHouseData and
     * submitAppointment hide the agree and refuse buttons, so only the invitee can answer.
     */
    @JFindView(R.id.appointment_ll)
    private LinearLayout appointmentLl;//预约看房邀请
    @JFindView(R.id.appointment_title)
    private TextView appointmentTitleTv;//标题
    @JFindView(R.id.appointment_time)
    private TextView appointmentTimeTv;//预约时段
    @JFindView(R.id.appointment_agree)
    @JFindViewOnClick(R.id.appointment_agree)
    private TextView appointmentAgree;//同意
    @JFindView(R.id.appointment_refuse)
    @JFindViewOnClick(R.id.appointment_refuse)
    private TextView appointmentRefuse;//拒绝

    /**
     * Its label reflects the current state, but onClick ignores the label and decides only from
     * houseType, role, isAppointment and appointmentState.
     */
    @JFindView(R.id.conversation_reservation)
    @JFindViewOnClick(R.id.conversation_reservation)
    private TextView conversationReservation;//预约看房，提交是否同意预约，是否支付状态码的按钮

    private static final String TAG = "test";

    private DialogByOneButton dialog;//只有一个按钮的对话框
    private DialogByTwoButton dialog2;//有取消和确定两个按钮的对话框
    /**
     * content and state hold the last text and code chosen by the agree or refuse click; each
     * click overwrites both before passing them to sendAppointmentMessage.
     */
    private String content;//聊天内容
    private String state = "";//预约状态码
    /**
     * Both order ids can come from the history message, the submit response or a broadcast,
     * whichever came last. onActivityResult compares the paid id against them to decide which
     * state to send.
     */
    private String toOrderId;//接收方的订单号
    private String fromOrderId;//发生方的订单号
    private String toPhone;
    private String fromPhone;
    /**
     * Set by the picker to a string like 20yy-MM-dd HH:mm:00 before submitting, then replaced by
     * the server's value after a successful submit. The substring(0, 16) calls elsewhere take its
     * first 16 characters, the date plus hours and minutes.
     */
    private String appointTime;//预约的时间
    /**
     * Only assigned after a successful submit in this activity instance; while it is still null
     * the pay click sends appointTime instead.
     */
    private String orderTime;//预约发生时间
    /**
     * Payment amount as text; it starts empty and is later replaced from the history message, the
     * submit response or a broadcast.
     */
    private String orderMoney = "";//预约费用
    /**
     * Stays empty until a history message or broadcast supplies one. An empty value makes the
     * reservation click do nothing and skips the detail fetch.
     */
    private String houseId = "";
    /**
     * sessionId, soleId and uid are read from the user_info preferences in onCreate and default to
     * empty strings when missing.
     */
    private String sessionId;
    private String soleId;
    private String uid;
    /**
     * Chat partner id from the launch URI; it is used as the history query target, as toUserId
     * when submitting, and as the message recipient.
     */
    private String targetId;//会话的targetId
    private PopupWindow reservationPW;//预约的PW
    private View reservationView;
    private boolean isReservation;
    /**
     * Holds the enum name of the conversation type parsed from the URI; only SYSTEM changes
     * behaviour here.
     */
    private String conversationType;
    /**
     * Kept as a field because the UI runnable reads the fallback image from it after the
     * background callback returns.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    private boolean isAppointment = false;//判断房源表页是否完善预约信息（通过预约会面地址及照片判断）

    /**
     * Replaced in onCreate by the selectable dates from DateUtils. If no data URI is present it
     * stays empty, and the picker is never built.
     */
    private List<String> threeMonthsLaterDays = new ArrayList<>();
    /**
     * Three parallel picker levels, indexed by day position: hoursList.get(d) is the hour list for
     * daysList.get(d), and minutesList.get(d).get(h) is the minute list for that hour.
     */
    private ArrayList<String> daysList = new ArrayList<>();
    private ArrayList<ArrayList<String>> hoursList = new ArrayList<>();
    /**
     * minute, minutes and hours are scratch references that initTimePickerView reassigns to fresh
     * lists on each loop pass, so the entries of different days and hours are separate list
     * objects.
     */
    ArrayList<String> minute ;
    ArrayList<List<String>> minutes ;
    ArrayList<List<List<String>>> minutesList = new ArrayList<>();
    private ArrayList<String> hours ;

    /**
     * Rebuilt on every showReservationTimePW call. reservationTimePwTv is null until the first
     * call, so the picker listener must show this window before it sets the text.
     */
    private PopupWindow reservationTimePW;
    private TextView reservationTimePwTv;
    private TextView reservationTimePwDetermine;
    private View reservationTimeView;
    /**
     * Built once in onCreate and reused; the confirm button of the first popup shows it.
     */
    private OptionsPickerView showDateOptions;

    /**
     * One client serves both the detail fetch and the submit. Its callbacks run on OkHttp's
     * background threads, which is why every view change inside them goes through runOnUiThread.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Registered in onStart and unregistered in onDestroy with LocalBroadcastManager.
     */
    private HouseBroadcastReceiver houseBroadcastReceiver = new HouseBroadcastReceiver();
    /**
     * Snapshot of the clock taken when the confirm button of the first popup is pressed. The
     * picker listener compares the chosen slot only against this snapshot, not against the time at
     * which the slot is picked.
     */
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;


    private String houseType;//房源类型，1是求购，2是出售，3是出租，4是求租
    private String houseImage;//房源图片
    private String houseTitle;//房源标题
    private String housePrice;//房源价格
    private String houseAddress;//房源户型
    private String houseTime;//房源发布时间
    /**
     * User id of the house publisher, taken from the details response. It stays empty until that
     * response arrives, which keeps the reservation click inert and the role checks on the invitee
     * side.
     */
    private String appointmentReceiveId = "";
    /**
     * Assigned from the history message or a broadcast and read by setHouseData's rendering and by
     * the reservation click. It is null until one of those sets it, and no branch matches null.
     */
    private String appointmentState;//预约状态码
    /**
     * Created with the activity on the main thread, so the delayed picker check it posts also runs
     * on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_layout);
        // Binds the annotated view fields. It must run right after setContentView, because every
        // later use of those fields depends on it.
        Jet.bind(this);
        // Colours the status bar on API 21 and later; from API 23 it also switches the status bar
        // to dark icons so they stay readable.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.background_color));
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Missing keys give empty strings. An empty uid then never matches a non-empty
        // appointmentReceiveId, so the user is treated as the invitee.
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        uid = spf.getString("uid", "");

        Intent intent = getIntent();
        // Without a data URI nothing is loaded: houseId stays empty, so the reservation click
        // never reaches the picker, which is never built in that case.
        if (intent != null && intent.getData() != null) {
            // The last path segment is upper-cased and mapped to the enum, for example "private"
            // becomes PRIVATE. A segment that names no enum constant makes valueOf throw
            // IllegalArgumentException.
            conversationType = String.valueOf(Conversation.ConversationType.valueOf(intent.getData()
                    .getLastPathSegment().toUpperCase(Locale.US)));
            targetId = getIntent().getData().getQueryParameter("targetId");
            initHouseData(conversationType, targetId);

            // The dates must be filled in before initTimePickerView, because the picker builds one
            // hour list and one minute list per date.
            threeMonthsLaterDays = DateUtils.getAfterDate();//可选的预约日期
            initTimePickerView();
        }
    }

    /**
     * Starts the load chain: the latest appointment message gives houseId, which setHouseData
     * needs before anything else can be shown. It always queries a PRIVATE conversation, whatever
     * type the URI named.
     */
    private void initHouseData(String conversationType, String targetId) {
        // For SYSTEM chats only the house panel and the reservation button are hidden; the history
        // query below still runs.
        if (TextUtils.equals("SYSTEM", conversationType)) {//主页中的系统消息和会话页面是没有房源消息的
            conversationHouseLl.setVisibility(View.GONE);
            conversationReservation.setVisibility(View.GONE);
        }
        // Asks for messages of the appointment type only, starting from the newest (-1) with a
        // count of 1, so the fields below describe the most recent appointment step.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId,
                "msg:AppointmentHeaderMessage", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null && !messages.isEmpty()) {
                    // If the list held several messages, the loop would leave the fields set from
                    // the last element. Each content is cast to AppointmentHeaderMessage without a
                    // type check.
                    for (Message m : messages) {
                        MessageContent messageContent = m.getContent();
                        appointmentState = ((AppointmentHeaderMessage) messageContent).getAppointmentState();
                        fromOrderId = ((AppointmentHeaderMessage) messageContent).getPayFromOrderId();
                        toOrderId = ((AppointmentHeaderMessage) messageContent).getPayToOrderId();
                        toPhone = ((AppointmentHeaderMessage) messageContent).getPayToPhone();
                        houseId = ((AppointmentHeaderMessage) messageContent).getHouseId();
                        appointTime = ((AppointmentHeaderMessage) messageContent).getAppointmentTime();
                        orderMoney = ((AppointmentHeaderMessage) messageContent).getPayMoney();
                    }
                    // The house is only fetched when the message carried a houseId; otherwise the
                    // header keeps its layout defaults. The error callback does nothing.
                    if (!TextUtils.isEmpty(houseId)) {
                        setHouseData(houseId);//根据消息中的houseId，获取详细数据
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Fetches one house for this user and fills the header. It also derives houseType,
     * appointmentReceiveId and isAppointment, which the reservation click depends on.
     */
    private void setHouseData(String houseIdInMine) {
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/house/house/" + houseIdInMine +
                        "?userId=" + uid)
                .build();
        // Asynchronous. A network failure only shows a toast, and the role and house fields stay
        // empty.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConversationAct.this, "房源信息获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is parsed with Gson into HouseDetailsRequest.
                // An unsuccessful result or a null result silently leaves the header as it was.
                String data = response.body().string();
                Gson gson = new Gson();
                HouseDetailsRequest houseDetailsRequest = gson.fromJson(data, HouseDetailsRequest.class);
                if (houseDetailsRequest.isSuccess()) {
                    houseDetailsResults = houseDetailsRequest.getResult();
                    if (houseDetailsResults != null) {
                        // houseType is kept as text ("1" to "4") so the TextUtils.equals checks
                        // here and in onClick can compare it with string literals.
                        houseType = String.valueOf(houseDetailsResults.getType());
                        appointmentReceiveId = String.valueOf(houseDetailsResults.getUserId());
                        houseImage = houseDetailsResults.getHeadImg();
                        houseTitle = houseDetailsResults.getTitle();
                        // Keeps the first 11 characters of the publish time, which for a
                        // "yyyy-MM-dd HH:mm:ss" value is the date plus the following space.
                        houseTime = houseDetailsResults.getPublicTime().substring(0, 11);
                        // Wanted-to-buy (1) and wanted-to-rent (else) listings show ranges as
                        // given. Sale (2) and rent (3) listings format numbers.
                        if (TextUtils.equals("1", houseType)) {
                            housePrice = houseDetailsResults.getPriceRegion();
                            houseAddress = "求购：" + houseDetailsResults.getLayoutRegion();
                        } else if (TextUtils.equals("2", houseType)) {
                            // String.valueOf of a whole-number double ends in ".0", which
                            // replaceAll removes. For example, a total of 120.0 becomes "120" plus
                            // the unit suffix.
                            housePrice = String.valueOf(houseDetailsResults.getTotalPrice()).
                                    replaceAll("\\.0", "") + "万";
                            // The room counts are joined into one string before the ".0" removal,
                            // so values such as 3.0 and 2.0 read as 3室2厅 rather than 3.0室2.0厅.
                            houseAddress = "出售：" + (houseDetailsResults.getLayout() + "室"
                                    + houseDetailsResults.getLivingRoomCount()
                                    + "厅" + houseDetailsResults.getBathroomCount() + "卫")
                                    .replaceAll("\\.0", "");
                        } else if (TextUtils.equals("3", houseType)) {
                            housePrice = String.valueOf(houseDetailsResults.getTotalPrice()).
                                    replaceAll("\\.0", "") + "元/月";
                            houseAddress = "出租：" + (houseDetailsResults.getLayout() + "室"
                                    + houseDetailsResults.getLivingRoomCount()
                                    + "厅" + houseDetailsResults.getBathroomCount() + "卫")
                                    .replaceAll("\\.0", "");
                        } else {
                            // This branch covers type 4 and also any type value not matched above.
                            housePrice = houseDetailsResults.getPriceRegion();
                            houseAddress = "求租：" + houseDetailsResults.getLayoutRegion() + "(" +
                                    houseDetailsResults.getRentType() + ")";
                        }
                        // Appointment info counts as filled in when either the meeting address or
                        // the meeting image is present and has non-empty text. onClick blocks
                        // proposing a viewing while this is false.
                        if ((houseDetailsResults.getMeetingAddr() != null &&
                                !TextUtils.isEmpty(String.valueOf(houseDetailsResults.getMeetingAddr()))) ||
                                (houseDetailsResults.getMeetingImg() != null &&
                                !TextUtils.isEmpty(String.valueOf(houseDetailsResults.getMeetingImg())))) {
                            isAppointment = true;
                        } else {
                            isAppointment = false;
                        }
                        // The views can only be touched on the main thread, so everything below is
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Util.isOnMainThread()) {
                                    // Image fallback order: the head image URL, then the
                                    // getMasterBrImg value, then the app icon resource.
                                    if (!TextUtils.isEmpty(houseImage)) {
                                        Glide.with(getApplicationContext()).load(houseImage).into(conversationHouseImage);
                                    } else if (houseDetailsResults.getMasterBrImg() != null &&
                                            !TextUtils.isEmpty(String.valueOf(houseDetailsResults.getMasterBrImg()))) {
                                        Glide.with(getApplicationContext()).load(String.valueOf(houseDetailsResults.getMasterBrImg())).into(conversationHouseImage);
                                    } else {
                                        conversationHouseImage.setImageResource(R.mipmap.icon);
                                    }
                                }
                                conversationHouseTitle.setText(houseTitle);
                                conversationHouseMessage.setText(houseAddress);
                                conversationHouseTime.setText(houseTime);
                                conversationHousePrice.setText(housePrice);
                                // The state branches below choose what each role sees. A null or
                                // unknown code matches no branch, and the layout's initial
                                // visibility stays.
                                Log.d(TAG, "重新进入页面（当前状态码）~~~~~" + appointmentState);
                                /**
                                 * 此页面只是作初始页面显示用，后续状态的改变在广播页面（收到广播后状态改变的按钮）和onSuccess方法（发起方状态改变）中
                                 * （0-默认值，1-发送预约邀请，2-同意预约，3-拒绝预约，4-被预约方已支付，5-被预约方支付失败，6-预约方已支付，预约成功，7-预约方支付失败）
                                 */
                                if (TextUtils.equals("0", appointmentState)) {
                                    // State 0 shows the plain house header with the reservation
                                    // label; no invitation panel.
                                    appointmentLl.setVisibility(View.GONE);
                                    conversationHouseLl.setVisibility(View.VISIBLE);
                                    conversationReservation.setText("预约");
                                } else if (TextUtils.equals("1", appointmentState)) {
                                    // In state 1 the publisher sees the invitation they sent, with
                                    // no answer buttons. The invitee sees the same panel with
                                    // agree and refuse still visible.
                                    if (TextUtils.equals(uid, appointmentReceiveId)) {
                                        conversationHouseLl.setVisibility(View.GONE);
                                        appointmentLl.setVisibility(View.VISIBLE);
                                        appointmentAgree.setVisibility(View.GONE);
                                        appointmentRefuse.setVisibility(View.GONE);
                                        appointmentTitleTv.setText("已发送预约邀请");
                                        // The first 16 characters of the time give the date, hours
                                        // and minutes, dropping the seconds.
                                        appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));
                                    } else {
                                        conversationHouseLl.setVisibility(View.GONE);
                                        appointmentLl.setVisibility(View.VISIBLE);
                                        appointmentTitleTv.setText("对方发来预约邀请");
                                        appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));
                                    }
                                } else if (TextUtils.equals("2", appointmentState)) {
                                    // After agreement only the invitee gets the pay button,
                                    // because the invitee's toOrderId is paid first.
                                    if (TextUtils.equals(uid, appointmentReceiveId)) {
                                        appointmentLl.setVisibility(View.GONE);
                                        conversationHouseLl.setVisibility(View.VISIBLE);
                                        conversationReservation.setText("同意预约");
                                    } else {
                                        appointmentLl.setVisibility(View.GONE);
                                        conversationHouseLl.setVisibility(View.VISIBLE);
                                        conversationHousePay.setVisibility(View.VISIBLE);
                                        conversationHousePrice.setVisibility(View.GONE);
                                        conversationReservation.setText("同意预约");
                                    }
                                } else if (TextUtils.equals("3", appointmentState)) {
                                    appointmentLl.setVisibility(View.GONE);
                                    conversationHouseLl.setVisibility(View.VISIBLE);
                                    conversationReservation.setText("预约失败");
                                } else if (TextUtils.equals("4", appointmentState)) {
                                    appointmentLl.setVisibility(View.GONE);
                                    conversationHouseLl.setVisibility(View.VISIBLE);
                                    // In state 4 the invitee has paid, so the pay button moves to
                                    // the publisher, who pays fromOrderId next.
                                    if (TextUtils.equals(uid, appointmentReceiveId)) {
                                        conversationReservation.setText("对方已支付");
                                        conversationHousePay.setVisibility(View.VISIBLE);
                                        conversationHousePrice.setVisibility(View.GONE);
                                    } else {
                                        conversationReservation.setText("已支付");
                                    }
                                } else if (TextUtils.equals("5", appointmentState)) {
                                    appointmentLl.setVisibility(View.GONE);
                                    conversationHouseLl.setVisibility(View.VISIBLE);
                                    // In state 5 the invitee's payment failed, so the invitee
                                    // keeps the pay button to retry.
                                    if (TextUtils.equals(uid, appointmentReceiveId)) {
                                        conversationReservation.setText("对方未支付");
                                    } else {
                                        conversationReservation.setText("未支付");
                                        conversationHousePay.setVisibility(View.VISIBLE);
                                        conversationHousePrice.setVisibility(View.GONE);
                                    }
                                } else if (TextUtils.equals("6", appointmentState)) {
                                    appointmentLl.setVisibility(View.GONE);
                                    conversationHouseLl.setVisibility(View.VISIBLE);
                                    conversationReservation.setText("预约成功");
                                } else if (TextUtils.equals("7", appointmentState)) {
                                    appointmentLl.setVisibility(View.GONE);
                                    conversationHouseLl.setVisibility(View.VISIBLE);
                                    // In state 7 the publisher's payment failed, so the publisher
                                    // keeps the pay button.
                                    if (TextUtils.equals(uid, appointmentReceiveId)) {
                                        conversationReservation.setText("未支付");
                                        conversationHousePay.setVisibility(View.VISIBLE);
                                        conversationHousePrice.setVisibility(View.GONE);
                                    } else {
                                        conversationReservation.setText("未支付押金");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches all bound clicks by view id; ids not listed here fall to the default branch
        // and do nothing.
        switch (v.getId()) {
            case R.id.conversation_back:
                finish();
                break;
            case R.id.conversation_reservation://预约看房
                // Wanted-to-buy and wanted-to-rent listings have no meeting address, so they only
                // get an explanation dialog. Before details load, houseType is null and this check
                // is false.
                if (TextUtils.equals("1", houseType) || TextUtils.equals("4", houseType)) {
                    dialog = new DialogByOneButton(this, "提示",
                            "当前的需求为求租、求购，由于没有约见地址所以无法发起预约看房。您可在合适的房源详情页面向房源发布方发起微聊后，再由对方发起预约邀请！",
                            "确定");
                    dialog.show();
                    dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                        @Override
                        public void doPositive() {
                            dialog.dismiss();
                        }
                    });
                    break;
                } else if (!TextUtils.isEmpty(houseId) && !TextUtils.isEmpty(appointmentReceiveId) &&
                        !TextUtils.equals(uid, appointmentReceiveId)) {
                    // Reached once details have loaded and the user is not the publisher; only the
                    // publisher may propose a viewing.
                    dialog = new DialogByOneButton(this, "提示",
                            "预约看房功能只有该房源的发布者才可发起",
                            "确定");
                    dialog.show();
                    dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                        @Override
                        public void doPositive() {
                            dialog.dismiss();
                        }
                    });
                    break;
                } else if (!TextUtils.isEmpty(houseId) && !TextUtils.isEmpty(appointmentReceiveId) &&
                        TextUtils.equals(uid, appointmentReceiveId)) {
                    // The publisher must first fill in the meeting info. Confirming opens the
                    // editor, and its result comes back under request code 1906.
                    if (!isAppointment) {
                        dialog2 = new DialogByTwoButton(this, "提示",
                                "当前房源的预约信息未完善，请先完善预约信息",
                                "取消", "确定");
                        dialog2.show();
                        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                            @Override
                            public void doNegative() {
                                dialog2.dismiss();
                            }

                            @Override
                            public void doPositive() throws JSONException {
                                dialog2.dismiss();
                                Intent intent = new Intent(ConversationAct.this,
                                        AppointmentInformationPerfectAct.class);
                                intent.putExtra("appointment_house_id", houseId);
                                startActivityForResult(intent, 1906);
                            }
                        });
                        break;
                    }
                    // States 1 and 3 let the publisher propose again after confirming. States 2,
                    // 4, 5, 6 and 7 only explain why no new proposal is possible.
                    if (TextUtils.equals("1", appointmentState)) {
                        dialog2 = new DialogByTwoButton(this, "提示",
                                "已向对方发起预约，是否重新发起预约？",
                                "取消", "确定");
                        dialog2.show();
                        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                            @Override
                            public void doNegative() {
                                dialog2.dismiss();
                            }

                            @Override
                            public void doPositive() throws JSONException {
                                dialog2.dismiss();
                                showReservationPW();
                            }
                        });
                        break;
                    } else if (TextUtils.equals("2", appointmentState)) {
                        dialog = new DialogByOneButton(this, "提示",
                                "对方已同意此次预约，无法发起新的预约或修改预约时间",
                                "确定");
                        dialog.show();
                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                            @Override
                            public void doPositive() {
                                dialog.dismiss();
                            }
                        });
                        break;
                    } else if (TextUtils.equals("3", appointmentState)) {
                        dialog2 = new DialogByTwoButton(this, "提示",
                                "对方已拒绝预约邀请，是否重新发起预约？",
                                "取消", "确定");
                        dialog2.show();
                        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                            @Override
                            public void doNegative() {
                                dialog2.dismiss();
                            }

                            @Override
                            public void doPositive() throws JSONException {
                                dialog2.dismiss();
                                showReservationPW();
                            }
                        });
                        break;
                    } else if (TextUtils.equals("4", appointmentState)) {
                        dialog = new DialogByOneButton(this, "提示",
                                "对方已支付成功，无法发起新的预约或修改预约时间",
                                "确定");
                        dialog.show();
                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                            @Override
                            public void doPositive() {
                                dialog.dismiss();
                            }
                        });
                        break;
                    } else if (TextUtils.equals("5", appointmentState)) {
                        dialog = new DialogByOneButton(this, "提示",
                                "对方支付失败，无法发起新的预约或修改预约时间",
                                "确定");
                        dialog.show();
                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                            @Override
                            public void doPositive() {
                                dialog.dismiss();
                            }
                        });
                        break;
                    } else if (TextUtils.equals("6", appointmentState)) {
                        dialog = new DialogByOneButton(this, "提示",
                                "此次预约已成功，在预约时间结束前无法再次发起预约",
                                "确定");
                        dialog.show();
                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                            @Override
                            public void doPositive() {
                                dialog.dismiss();
                            }
                        });
                        break;
                    } else if (TextUtils.equals("7", appointmentState)) {
                        dialog = new DialogByOneButton(this, "提示",
                                "我方支付失败，请继续支付以完成此次预约",
                                "确定");
                        dialog.show();
                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                            @Override
                            public void doPositive() {
                                dialog.dismiss();
                            }
                        });
                        break;
                    } else {
                        // State 0, null or any unknown code opens the proposal popup directly.
                        showReservationPW();
                        break;
                    }
                }
                // Reached when houseId or appointmentReceiveId is still empty, for example before
                // the detail response arrives; nothing happens then.
                break;
            case R.id.conversation_house_pay://支付
                Intent payInt = new Intent(this, PayAct.class);
                // The publisher pays fromOrderId and the invitee pays toOrderId. With
                // appointmentReceiveId still empty, the toOrderId branch is taken.
                if (!TextUtils.isEmpty(appointmentReceiveId) && TextUtils.equals(uid, appointmentReceiveId)) {
                    payInt.putExtra("order_id", fromOrderId);
                } else {
                    payInt.putExtra("order_id", toOrderId);
                }
                if (TextUtils.isEmpty(orderTime)) {
                    payInt.putExtra("order_time", appointTime);
                } else {
                    payInt.putExtra("order_time", orderTime);
                }
                payInt.putExtra("order_money", orderMoney);
                // Result code 1901 is handled in onActivityResult, which turns the returned order
                // id and status into state 4, 5, 6 or 7.
                startActivityForResult(payInt, 1901);
                break;
            case R.id.appointment_agree://看房预约同意
                // The invitee's answer reuses the order ids, time and money from the invitation as
                // they stand, so the answer message describes the same appointment.
                content = "已同意此次预约";
                state = "2";
                sendAppointmentMessage(content, state, fromOrderId, toOrderId, appointTime, orderMoney);//向对方发出预约同意
                break;
            case R.id.appointment_refuse://看房预约拒绝
                content = "已拒绝此次预约";
                state = "3";
                sendAppointmentMessage(content, state, fromOrderId, toOrderId, appointTime, orderMoney);//向对方发出预约拒绝
                break;
            default:
                break;
        }
    }

    /**
     * 确认预约的PopupWindow
     **/
    private void showReservationPW() {
        // The popup and its views are inflated anew on each call, so listeners never carry over
        // from an earlier proposal.
        reservationView = View.inflate(ConversationAct.this, R.layout.reservation_pw, null);
        // The integer division truncates before multiplying: a 1080-pixel screen gives 108 * 9 =
        // 972, and so does a 1085-pixel screen.
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        reservationPW = new PopupWindow(reservationView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity window; the dismiss listener below restores full opacity.
        backgroundAlpha(0.5f);

        TextView reservationPwCancel = reservationView.findViewById(R.id.reservation_pw_cancel);
        TextView reservationPwDetermine = reservationView.findViewById(R.id.reservation_pw_determine);
        CheckBox reservationPwCb = reservationView.findViewById(R.id.reservation_pw_cb);
        // The confirm button is enabled and coloured only while the checkbox is ticked; unticking
        // disables it again.
        reservationPwCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reservationPwDetermine.setEnabled(true);
                    reservationPwDetermine.setTextColor(ContextCompat.getColor(ConversationAct.this, R.color.yellow));
                } else {
                    reservationPwDetermine.setEnabled(false);
                    reservationPwDetermine.setTextColor(ContextCompat.getColor(ConversationAct.this, R.color.text_un_check));
                }
            }
        });
        reservationPwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reservationPW.dismiss();
            }
        });
        // Confirming closes this popup, records the current time for the picker's validation, and
        // then opens the time picker.
        reservationPwDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reservationPW.dismiss();

                Date date = new Date();//取时间
                // Day, hour and minute are formatted together and split on the colon. For example,
                // the string "07:14:35" yields day 7, hour 14 and minute 35.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd:HH:mm", Locale.CHINA);
                String[] times = simpleDateFormat.format(date).split("[:]");
                // The month is formatted separately because the combined pattern above leaves it
                // out.
                currentMonth = Integer.parseInt(new SimpleDateFormat("MM", Locale.CHINA).format(date));
                currentDay = Integer.parseInt(times[0]);
                currentHour = Integer.parseInt(times[1]);
                currentMinute = Integer.parseInt(times[2]);
                showDateOptions.show();
            }
        });
        // Not focusable and not closed by outside touches, so only the cancel and confirm buttons
        // close it; dispatchTouchEvent also drops the activity's own touches while it shows.
        reservationPW.setFocusable(false);//不获取焦点
        reservationPW.setOutsideTouchable(false);//点击外部弹框不消失
        reservationPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景
        reservationPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        reservationPW.showAtLocation(reservationView, Gravity.CENTER, 0, 0);
        // Dismissing by either button restores the window alpha set at the start.
        reservationPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当PopupWindow消失时，恢复其为原来的颜色:
                ConversationAct.this.backgroundAlpha(1f);
            }
        });
    }

    /**
     * 确认预约时间的PopupWindow
     **/
    private void showReservationTimePW() {
        // Asks for a final confirmation of the picked time. The picker listener calls this first
        // and only then writes the time text into reservationTimePwTv.
        reservationTimeView = View.inflate(ConversationAct.this, R.layout.reservation_time_pw, null);
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        reservationTimePW = new PopupWindow(reservationTimeView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景变暗
        backgroundAlpha(0.7f);

        reservationTimePwTv = reservationTimeView.findViewById(R.id.reservation_time_pw_tv);
        reservationTimePwDetermine = reservationTimeView.findViewById(R.id.reservation_time_pw_determine);
        // The JSONException comes only from building the request body in submitAppointment; it is
        // printed and nothing is submitted.
        reservationTimePwDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    submitAppointment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Focusable and outside-touchable, so tapping outside closes it without submitting.
        reservationTimePW.setFocusable(true);//点击其他地方消失
        reservationTimePW.setOutsideTouchable(true);//点击外部弹框消失
        reservationTimePW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景
        reservationTimePW.setAnimationStyle(android.R.style.Animation_InputMethod);
        reservationTimePW.showAtLocation(reservationTimeView, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        reservationTimePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当PopupWindow消失时，恢复其为原来的颜色:
                ConversationAct.this.backgroundAlpha(1f);
            }
        });
    }

    /**
     * 提交预约
     **/
    private void submitAppointment() throws JSONException {
        // Needs appointTime from the picker and houseId and targetId from the loaded conversation.
        // The time popup is closed first so the loading dialog appears alone.
        reservationTimePW.dismiss();
        // Both the failure callback and both outcomes of the parsed response dismiss this dialog.
        DialogForLoading.getInstance().show(this);
        // The chat partner becomes toUserId and the current user fromUserId; appointTime is the
        // value built by the picker listener.
        JSONObject submitObj = new JSONObject()
                .put("appointTime", appointTime)
                .put("fromUserId", uid)
                .put("houseId", houseId)
                .put("toUserId", targetId);
        RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(submitObj));
        // Posts the JSON body, with the session id and soleId passed as query parameters.
        Request request = new Request.Builder()
                .url("http://203.0.113.10:8080/house-api/appointment/insert/forMy?jsessionid=" +
                        sessionId + "&soleId=" + soleId)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogForLoading.getInstance().dismiss();
                        Toast.makeText(ConversationAct.this, "预约提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsed on the background thread, then handed to the main thread with the parsed
                // object captured as final.
                String bodyString = response.body().string();
                Gson appointmentGson = new Gson();
                final AppointmentRequest appointmentRequest = appointmentGson.
                        fromJson(bodyString, AppointmentRequest.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appointmentRequest.isSuccess()) {
                            DialogForLoading.getInstance().dismiss();
                            AppointmentRequest.AppointmentResult appointmentResult =
                                    appointmentRequest.getResult();
                            // The server's values replace the local ones. From here on the pay
                            // click and the messages use the server's order ids, appointment time
                            // and money.
                            fromOrderId = appointmentResult.getId();
                            toOrderId = appointmentResult.getToUserOrderId();
                            appointTime = appointmentResult.getAppointTime();
                            orderTime = appointmentResult.getCreateTime();
                            orderMoney = String.valueOf(appointmentResult.getMoney());
                            SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
                            // The sender's phone is read from preferences only here, so fromPhone
                            // stays null in messages sent before a successful submit in this
                            // activity.
                            fromPhone = sharedPreferences.getString("phone", "");
                            isReservation = true;
                            // The publisher's view switches to the invitation they sent before the
                            // message is out, so the send callback needs no state-1 branch.
                            conversationHouseLl.setVisibility(View.GONE);
                            appointmentLl.setVisibility(View.VISIBLE);
                            appointmentAgree.setVisibility(View.GONE);
                            appointmentRefuse.setVisibility(View.GONE);
                            appointmentTitleTv.setText("已发送预约邀请");
                            appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));
                            // Tells the partner about the invitation with state 1 and the new
                            // order ids.
                            sendAppointmentMessage("已发送预约邀请", "1",
                                    fromOrderId, toOrderId, appointTime, orderMoney);//向对方发出预约申请
                        } else {
                            DialogForLoading.getInstance().dismiss();
                            Toast.makeText(ConversationAct.this, "预约提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送预约信息
     **/
    private void sendAppointmentMessage(String content, String state, String fromOrderIdStr,
                                        String toOrderIdStr, String appointTimeStr,
                                        String orderMoneyStr) {
        // Every house field travels in the message, so the receiving side can render the header
        // without fetching the house itself. Fields not loaded yet go out as null.
        AppointmentHeaderMessage mAppointmentHeaderMessage = AppointmentHeaderMessage.obtain(content, state, uid,
                targetId, fromOrderIdStr, fromPhone,
                toOrderIdStr, toPhone,
                houseId, appointTimeStr, orderMoneyStr, houseImage, houseTitle, houseAddress, houseTime, housePrice);
        // Always sent to the PRIVATE conversation with targetId; the two literal strings fill the
        // message's push text arguments.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                mAppointmentHeaderMessage, "同意或拒绝", "同意或拒绝",
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Redraws the sender's own view from the sent state. States not listed,
                        // including 1, leave the view as it is, and send errors are ignored.
                        MessageContent messageContent = message.getContent();
                        if (message.getContent() instanceof AppointmentHeaderMessage) {
                            String state = ((AppointmentHeaderMessage) messageContent).getAppointmentState();
                            if (TextUtils.equals("2", state)) {
                                appointmentLl.setVisibility(View.GONE);
                                conversationHouseLl.setVisibility(View.VISIBLE);
                                conversationHousePay.setVisibility(View.VISIBLE);
                                conversationHousePrice.setVisibility(View.GONE);
                                conversationReservation.setText("同意预约");
                            } else if (TextUtils.equals("3", state)) {
                                appointmentLl.setVisibility(View.GONE);
                                conversationHouseLl.setVisibility(View.VISIBLE);
                                conversationReservation.setText("拒绝预约");
                            } else if (TextUtils.equals("4", state)) {//已支付（支付方）
                                appointmentLl.setVisibility(View.GONE);
                                conversationHouseLl.setVisibility(View.VISIBLE);
                                conversationHousePay.setVisibility(View.GONE);
                                conversationReservation.setText("支付成功");
                            } else if (TextUtils.equals("5", state)) {
                                appointmentLl.setVisibility(View.GONE);
                                conversationHouseLl.setVisibility(View.VISIBLE);
                                conversationHousePay.setVisibility(View.VISIBLE);
                                conversationHousePrice.setVisibility(View.GONE);
                                conversationReservation.setText("支付失败");
                            } else if (TextUtils.equals("6", state)) {//预约成功（预约方）
                                appointmentLl.setVisibility(View.GONE);
                                conversationHouseLl.setVisibility(View.VISIBLE);
                                conversationHousePay.setVisibility(View.GONE);
                                conversationReservation.setText("预约成功");
                            } else if (TextUtils.equals("7", state)) {
                                appointmentLl.setVisibility(View.GONE);
                                conversationHouseLl.setVisibility(View.VISIBLE);
                                conversationHousePay.setVisibility(View.VISIBLE);
                                conversationHousePrice.setVisibility(View.GONE);
                                conversationReservation.setText("支付失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1901://预约的支付页面
                if (resultCode == RESULT_OK) {
                    // The paid order id decides whose payment this was; a status other than
                    // success or failure sends nothing.
                    String orderId = data.getStringExtra("ORDER_ID");
                    String payStatus = data.getStringExtra("ORDER_STATUS");
                    // A match with toOrderId means the invitee paid, giving state 4 or 5. A match
                    // with fromOrderId means the publisher paid, giving state 6 or 7.
                    if (TextUtils.equals(orderId, toOrderId)) {//接收方支付
                        if (TextUtils.equals("success", payStatus)) {
                            sendAppointmentMessage("被预约方已支付成功，待预约方也支付押金", "4",
                                    fromOrderId, toOrderId, appointTime, orderMoney);//支付成功
                        } else if (TextUtils.equals("failure", payStatus)) {
                            sendAppointmentMessage("被预约方支付失败", "5",
                                    fromOrderId, toOrderId, appointTime, orderMoney);//支付失败
                        }
                    } else if (TextUtils.equals(orderId, fromOrderId)) {
                        if (TextUtils.equals("success", payStatus)) {//预约方支付
                            sendAppointmentMessage("预约方也已支付，此次预约成功", "6",
                                    fromOrderId, toOrderId, appointTime, orderMoney);//预约成功
                        } else if (TextUtils.equals("failure", payStatus)) {
                            sendAppointmentMessage("预约方支付失败", "7",
                                    fromOrderId, toOrderId, appointTime, orderMoney);//支付失败
                        }
                    }
                }
                break;
            case 1906://预约界面完善信息页面
                // Only a success status marks the meeting info as filled in; the user still has to
                // tap the reservation button again.
                if (resultCode == RESULT_OK) {
                    String status = data.getStringExtra("STATUS");
                    if (TextUtils.equals(status, "success")) {
                        isAppointment = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预约时间选择器
     **/
    private void initTimePickerView() {
        // Called once, from onCreate, while hoursList and minutesList are still empty, so all
        // three picker levels stay aligned by day index.
        showDateOptions = new OptionsPickerView<>(ConversationAct.this);
        daysList.clear();
        for (String day : threeMonthsLaterDays) {
            daysList.add(day);
            hours = new ArrayList<>();
            minutes = new ArrayList<>();
            // Hours 6 to 22 inclusive give 17 entries per day, each with six ten-minute slots, so
            // every day offers 17 * 6 = 102 times.
            for (int i = 6; i <= 22; i++) {
                hours.add(String.valueOf(i) + "点");
                minute = new ArrayList<>();
                String showMinutes1 = String.valueOf("00") + "分";
                String showMinutes2 = String.valueOf("10") + "分";
                String showMinutes3 = String.valueOf("20") + "分";
                String showMinutes4 = String.valueOf("30") + "分";
                String showMinutes5 = String.valueOf("40") + "分";
                String showMinutes6 = String.valueOf("50") + "分";
                minute.add(showMinutes1);
                minute.add(showMinutes2);
                minute.add(showMinutes3);
                minute.add(showMinutes4);
                minute.add(showMinutes5);
                minute.add(showMinutes6);
                minutes.add(minute);
            }
            minutesList.add(minutes);
            hoursList.add(hours);
        }
        showDateOptions.setTitle("请选择预约时间");
        // true links the levels, so the hour and minute columns follow the chosen day and hour.
        showDateOptions.setPicker(daysList, hoursList, minutesList, true);
        showDateOptions.setCyclic(false, false, false);//设置滚轮为不能循环
        // Opens on the first day at 6点00分.
        showDateOptions.setSelectOptions(0, 0, 0);//设置默认选中项
        showDateOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Chinese characters are replaced by colons before splitting. For an entry shaped
                // like yy年MM月dd日 this gives yy:MM:dd:, so index 1 is the month and index 2 the
                // day.
                final int selectMonth = Integer.parseInt(daysList.get(options1).replaceAll("[\u4E00-\u9FA5]", ":").split("[:]")[1]);
                final int selectDay = Integer.parseInt(daysList.get(options1).replaceAll("[\u4E00-\u9FA5]", ":").split("[:]")[2]);
                // Keeps only the digits, so "14点" gives 14; the minute line below removes the 分
                // character so "30分" gives 30.
                final int selectHour = Integer.parseInt(hoursList.get(options1).get(option2).replaceAll("\\D+", ""));
                final int selectMinute = Integer.parseInt(minutesList.get(options1).get(option2).get(options3).replaceAll("[\u4E00-\u9FA5]", ""));
                // The check and the next popup run half a second after selection, posted on the
                // main-thread handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a slot on the same month and day as the snapshot is compared. An
                        // earlier hour is rejected; with an equal hour, an earlier minute is
                        // rejected.
                        if (currentMonth == selectMonth && currentDay == selectDay && currentHour > selectHour) {
                            Toast.makeText(ConversationAct.this, "预约时间的小时数不能小于当前时间的小时数", Toast.LENGTH_SHORT).show();
                        } else if (currentMonth == selectMonth && currentDay == selectDay && currentHour == selectHour && currentMinute > selectMinute) {
                            Toast.makeText(ConversationAct.this, "预约时间的分钟数不能小于当前时间的分钟数", Toast.LENGTH_SHORT).show();
                        } else {
                            // Display text such as yy年MM月dd日 14点:30分; the colon is removed before
                            // showing it, and "20" is put in front.
                            String showDate = daysList.get(options1) + " " + hoursList.get(options1).get(option2) + ":"
                                    + minutesList.get(options1).get(option2).get(options3);
                            // Each Chinese character becomes a dash, giving 20yy-MM-dd- with a
                            // trailing dash, which the substring below cuts at the last dash.
                            String day = "20" + daysList.get(options1).replaceAll("[\u4E00-\u9FA5]", "-");
                            String time = (hoursList.get(options1).get(option2) + ":"
                                    + minutesList.get(options1).get(option2).get(options3)).replaceAll("[\u4E00-\u9FA5]", "")
                                    + ":00";
                            // Example: day 20yy-MM-dd with time "14点:30分" stripped to 14:30 plus
                            // ":00" gives 20yy-MM-dd 14:30:00. submitAppointment posts this
                            // string.
                            appointTime = day.substring(0, day.lastIndexOf("-")) + " " + time;//提交后台的时间
                            // The popup must be shown first because it is what assigns
                            // reservationTimePwTv.
                            showReservationTimePW();
                            reservationTimePwTv.setText("预约时间为：20" + showDate.replaceAll(":", ""));
                        }
                    }
                }, 500);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window, so the whole screen behind the popups
        // fades. Values from 0.0 to 1.0 are accepted, and 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        //告诉系统背景已变暗，要执行动画应用变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 接收房源状态更新广播（仅本应用内）
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is handled; the sender must use LocalBroadcastManager inside this app
        // for the intent to arrive.
        intentFilter.addAction("APPOINTMENT_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(houseBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onStart.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(houseBroadcastReceiver);
        // Glide requests are paused only on the main thread and while the activity is neither
        // finishing nor destroyed.
        if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    /**
     * 房源状态更新广播接收器
     */
    private class HouseBroadcastReceiver extends BroadcastReceiver {
        /**
         * Applies a step sent by the partner: it overwrites the same shared fields that the click
         * handlers and onActivityResult read, then redraws from the receiver's point of view.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "APPOINTMENT_MESSAGE":
                    // Every field is replaced by the extra, including with null when an extra is
                    // absent.
                    appointmentState = intent.getStringExtra("appointment_state");
                    fromOrderId = intent.getStringExtra("appointment_from_order_id");
                    toOrderId = intent.getStringExtra("appointment_to_order_id");
                    toPhone = intent.getStringExtra("appointment_to_phone");
                    houseId = intent.getStringExtra("appointment_house_id");
                    appointTime = intent.getStringExtra("appointment_time");
                    orderMoney = intent.getStringExtra("appointment_pay_money");
                    // A new invitation shows the pending panel; the agree and refuse buttons keep
                    // their current visibility, visible unless something hid them earlier.
                    if (TextUtils.equals("1", appointmentState)) {
                        conversationHouseLl.setVisibility(View.GONE);
                        appointmentLl.setVisibility(View.VISIBLE);
                        appointmentTitleTv.setText("对方发来预约邀请");
                        appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));
                    } else if (TextUtils.equals("2", appointmentState)) {
                        appointmentLl.setVisibility(View.GONE);
                        conversationHouseLl.setVisibility(View.VISIBLE);
                        conversationReservation.setText("对方已同意");
                    } else if (TextUtils.equals("3", appointmentState)) {
                        appointmentLl.setVisibility(View.GONE);
                        conversationHouseLl.setVisibility(View.VISIBLE);
                        conversationReservation.setText("对方已拒绝");
                    } else if (TextUtils.equals("4", appointmentState)) {
                        appointmentLl.setVisibility(View.GONE);
                        conversationHouseLl.setVisibility(View.VISIBLE);
                        conversationHousePay.setVisibility(View.VISIBLE);
                        conversationHousePrice.setVisibility(View.GONE);
                        conversationReservation.setText("对方支付成功");
                    } else if (TextUtils.equals("5", appointmentState)) {
                        appointmentLl.setVisibility(View.GONE);
                        conversationHouseLl.setVisibility(View.VISIBLE);
                        conversationReservation.setText("对方支付失败");
                    } else if (TextUtils.equals("6", appointmentState)) {
                        appointmentLl.setVisibility(View.GONE);
                        conversationHouseLl.setVisibility(View.VISIBLE);
                        conversationReservation.setText("预约成功");
                    } else if (TextUtils.equals("7", appointmentState)) {
                        appointmentLl.setVisibility(View.GONE);
                        conversationHouseLl.setVisibility(View.VISIBLE);
                        conversationReservation.setText("预约失败");
                    }
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the proposal popup is showing, every touch on the activity window is dropped. The
        // popup lives in its own window, so its buttons still receive touches.
        if (reservationPW != null && reservationPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


}
