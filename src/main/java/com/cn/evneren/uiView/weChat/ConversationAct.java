/*
 * Shows a RongIM chat with a header card that presents a house listing or an agent profile and
 * drives an appointment flow and an agent-order flow. onCreate reads the session from the
 * "user_info" preferences and the target from the intent. initHouseData finds the house id: the
 * group-info endpoint for groups, the newest AppointmentHeaderMessage for private chats.
 * setHouseValue then loads the listing and initAppointmentStateValue lays out the header for the
 * appointmentState code. Steps go out as chat messages whose send callbacks copy fields back and
 * re-render, the peer's steps arrive by broadcast, and other screens report back through
 * onActivityResult codes 1901, 1906 and 1909.
 */
package com.cn.evneren.uiView.weChat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AgentMessage;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.entity.AgentOrderRequest;
import com.cn.evneren.entity.AppointmentRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.GroupRequest;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.OrderStatusRequest;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.uiView.main.AccuseDialogFragment;
import com.cn.evneren.uiView.main.GuideAct;
import com.cn.evneren.uiView.main.PayAct;
import com.cn.evneren.uiView.my.AppointmentInformationPerfectAct;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.cn.evneren.util.WheelView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for the bound header views, as the date callback for the appointment
 * time picker, and as the EasyPermissions callback target for the microphone and storage request
 * made with code 0.
 */
public class ConversationAct extends FragmentActivity implements View.OnClickListener, OnDateSetListener, EasyPermissions.PermissionCallbacks {
    /**
     * Each popup is rebuilt on every show call and the newest instance replaces the field; while
     * reservationPW or reservationPW1 is showing, dispatchTouchEvent swallows touches on the
     * activity window, so those two behave as modal confirmations.
     */
    private PopupWindow reservationPW, reservationPW1,
            reservationTimePW, schedulePW, agentOrderPW, agentDiscountPW;
    /**
     * Label inside the time-confirmation popup, reassigned whenever showReservationTimePW builds a
     * new popup.
     */
    private TextView reservationTimePwTv;
    /**
     * Shared by the reservation, info-completion and restart prompts; each prompt replaces it, and
     * the listeners dismiss through the field, so they act on the newest two-button dialog.
     */
    private DialogByTwoButton dialog2;
    /**
     * Single-button notice dialog, replaced by showOneDialogMessage on each call.
     */
    private DialogByOneButton dialog;

    /**
     * sessionId, soleId, uid and type come from the "user_info" preferences, with "" when absent;
     * sessionId and soleId are appended to the query of the member, appointment and order
     * endpoints. conversationType is stored upper-cased, so a "group" extra still matches the
     * "GROUP" checks.
     */
    private String sessionId, soleId, uid, type, targetId, conversationType;
    /**
     * Listing fields filled by setHouseValue. appointmentReceiveId holds the listing's issuer id
     * (release type "2") or owner id, and comparing it with uid decides which side of an
     * appointment this user is on. While it is "", the reservation click does nothing and the pay
     * button pays the toOrderId side.
     */
    private String houseId, houseImage, houseType, housePrice = "", houseLayout, releaseType, houseAddress, appointmentReceiveId = "";
    /**
     * Appointment time as text; onDateSet writes it in "yyyy-MM-dd HH:mm:ss" form and the UI shows
     * its first 16 characters, so any value that reaches a substring(0, 16) call must be at least
     * that long.
     */
    private String appointTime;
    /**
     * Order ids returned by the appointment insert call or restored from header messages;
     * onActivityResult matches the paid order id against them to tell which side paid.
     */
    private String fromOrderId, toOrderId;
    /**
     * Appointment progress as a code string from "0" to "9", copied from the newest header message
     * or broadcast; while it is null, initAppointmentStateValue changes nothing.
     */
    private String appointmentState;
    /**
     * payTime carries the payment deadline read by startCountDownTime; it starts as "" and is set
     * to ten minutes after now when the toOrderId side pays. orderTime is set by submitAppointment
     * alone, so after a restore from history the pay button falls back to appointTime.
     */
    private String orderMoney, orderTime, fromPhone, toPhone, payTime = "";
    /**
     * Demand order details delivered by the "DEMAND_LOOK" broadcast and displayed by
     * showAgentOrderPW; a lookStatus of "0" is what opens that popup.
     */
    private String lookId, lookType, lookAddress, lookPrice, lookServiceTime, lookRemarks, lookStatus;
    String lookServicePrice;
    /**
     * The agentOrder and demand values come back from AgentOrderAct under request code 1909 and
     * are relayed in an AgentMessage; agentId is set by the "DEMAND_LOOK" broadcast and decides
     * whether the accept and refuse buttons are shown.
     */
    private String agentOrderId, agentOrderTime, agentId, demandId, demandType, demandAddress,
            demandPrice, demandServicePrice, demandServiceDate, demandRemarks;
    /**
     * Discount price appended to the accept message as its double text, for example 170.0 becomes
     * "170.0"; it is 0.0 until assigned.
     */
    double disCountPrice;
    /**
     * The "0" pattern prints whole numbers with DecimalFormat's default half-even rounding, so
     * sendAgentOrderStatus turns "170.5" into "170" and "171.5" into "172".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0");

    /**
     * Views are filled by Jet.bind in onCreate; those annotated JFindViewOnClick carry the ids
     * that onClick handles.
     */
    @JFindViewOnClick(R.id.conversation_tip)
    private ImageView conversationTip;

    /**
     * Invitation bar that replaces the house card while appointmentState is "1" and right after
     * submitAppointment succeeds.
     */
    @JFindView(R.id.appointment_cl)
    private ConstraintLayout appointmentCl;

    /**
     * Agree and refuse are hidden for the side that sent the invitation, that is when uid equals
     * appointmentReceiveId.
     */
    @JFindViewOnClick(R.id.appointment_agree)
    private TextView appointmentAgree;

    @JFindViewOnClick(R.id.appointment_refuse)
    private TextView appointmentRefuse;

    @JFindViewOnClick(R.id.appointment_schedule)
    private TextView appointmentSchedule;

    @JFindViewOnClick(R.id.conversation_report)
    private TextView conversationReport;

    @JFindViewOnClick(R.id.conversation_back)
    private TextView conversationBack;

    @JFindViewOnClick(R.id.conversation_reservation)
    private TextView conversationReservation;

    @JFindViewOnClick(R.id.conversation_schedule)
    private TextView conversationSchedule;

    /**
     * House card; tapping it opens the detail screen that matches houseType.
     */
    @JFindViewOnClick(R.id.conversation_house_cl)
    private ConstraintLayout conversationHouseCl;

    /**
     * Pay button, swapped with the price label by initAppointmentStateValue according to the state
     * and this user's side.
     */
    @JFindViewOnClick(R.id.conversation_house_pay)
    private TextView conversationHousePay;

    @JFindView(R.id.conversation_house_price)
    private TextView conversationHousePrice;

    @JFindView(R.id.conversation_house_type)
    private TextView conversationHouseType;

    @JFindView(R.id.conversation_house_message)
    private TextView conversationHouseMessage;

    @JFindView(R.id.conversation_house_image)
    private ShapeableImageView conversationHouseImage;

    @JFindView(R.id.conversation_house_announcer)
    private TextView conversationHouseAnnouncer;

    @JFindView(R.id.appointment_time)
    private TextView appointmentTimeTv;

    @JFindView(R.id.appointment_title)
    private TextView appointmentTitleTv;

    /**
     * Set once the user ticks and confirms the notice in showReservationPW, so later reservations
     * in the same activity instance go straight to the time picker; it is not persisted, and a new
     * screen shows the notice again.
     */
    private boolean isFirstReservation;
    /**
     * True when the listing has a meeting address or image, or after
     * AppointmentInformationPerfectAct reports "success"; while it is false the receiver side is
     * sent to complete the info instead of starting a reservation.
     */
    private boolean isAppointment = false;

    /**
     * Registered in onCreate for two actions and unregistered in onDestroy.
     */
    private final HouseBroadcastReceiver houseBroadcastReceiver = new HouseBroadcastReceiver();

    /**
     * Query parameters for the listing request, reused across calls and holding just userId.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Eleven discount labels offered by the wheel in showDiscountPW, from "不打折" down to "5折".
     */
    private final String[] discountItems = new String[]{"不打折", "9.5折", "9折", "8.5折", "8折", "7.5折", "7折", "6.5折", "6折", "5.5折", "5折"};
    /**
     * Agent order loaded by the "DEMAND_LOOK" handler; null until that request succeeds, which
     * showSchedulePW checks. showAgentOrderPW is opened right after it is assigned, so its button
     * handlers can read getOrderStatus().
     */
    private AgentOrderRequest.AgentOrderResult.ResultBean resultBean;
    /**
     * Listing details; sendAppointmentMessage and the group "发起预约" click dereference it, so they
     * need setHouseValue to have succeeded first.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    private static final String TAG = "test";
    /**
     * Discount label inside the discount popup; its trimmed text is sent as the discount in the
     * accept message.
     */
    TextView agentDiscountPwTv;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_layout);
        // Binding has to follow setContentView, because the annotated ids are looked up in the
        // inflated layout.
        Jet.bind(this);

        // Sets the status bar color and requests dark status-bar icons through the
        // light-status-bar flag.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.background_color));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The message list and input box come from the library's ConversationFragment placed into
        // the conversation container; this activity draws the header and popups around it.
        ConversationFragment fragment = new ConversationFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.conversation, fragment);
        transaction.commit();

        // Listens for appointment updates and agent demand events; the receiver is not exported,
        // so broadcasts from other apps are not delivered to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APPOINTMENT_MESSAGE");
        intentFilter.addAction("DEMAND_LOOK");
        ContextCompat.registerReceiver(this, houseBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Session values default to "", so a missing login yields empty ids in the request queries
        // rather than null.
        SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = userInfo.getString("sessionId", "");
        soleId = userInfo.getString("soleId", "");
        uid = userInfo.getString("uid", "");
        type = userInfo.getString("type", "");
        fromPhone = userInfo.getString("phone", "");

        // Both extras are required: requireNonNull throws NullPointerException when the caller
        // leaves either out. Upper-casing turns a "group" extra into "GROUP".
        targetId = Objects.requireNonNull(getIntent().getStringExtra("targetId"));
        conversationType = Objects.requireNonNull(getIntent().getStringExtra("ConversationType")).toUpperCase(Locale.getDefault());
        // With an empty id or type the header keeps its layout defaults and nothing is fetched.
        if (!targetId.isEmpty() && !conversationType.isEmpty()) {
            initHouseData(conversationType, targetId);
        }
    }

    /**
     * Chooses where the listing comes from. Target "110" hides the card and the reservation
     * button; a group asks the server for its house id; a private chat restores the appointment
     * from its newest header message. Both lookup paths end in setHouseValue when a house id is
     * found.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initHouseData(String conversationType, final String targetId) {
        if (TextUtils.equals("110", targetId)) {
            conversationHouseCl.setVisibility(View.GONE);
            conversationReservation.setVisibility(View.GONE);
        } else {
            // Group chats hide the tip, schedule and reservation views; setHouseValue may show the
            // reservation button again as "发起预约".
            if (TextUtils.equals("GROUP", conversationType)) {
                conversationTip.setVisibility(View.GONE);
                conversationSchedule.setVisibility(View.GONE);
                conversationReservation.setVisibility(View.GONE);
                // POST with a null body and the group id in the query; the reply is re-parsed from
                // result.toString() into GroupRequest.
                HttpRequestManager.getInstance(this).PostWithJson("/users/getRongCloudGroupInfo?groupId=" + targetId, null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(final Object result) {
                        GroupRequest groupRequest = Gsons.getInstance().fromJson(result.toString(), GroupRequest.class);
                        if (groupRequest.isSuccess()) {
                            GroupRequest.GroupResult groupResult = groupRequest.getResult();
                            houseId = groupResult.getHouseId();
                            // A group with no house id leaves the card unfilled.
                            if (!TextUtils.isEmpty(houseId)) {
                                setHouseValue(houseId);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
            } else {
                // Asks RongIM for messages with the "msg:AppointmentHeaderMessage" object name;
                // oldest id -1 starts from the newest message and count 1 returns just that one,
                // so the loop body runs at most once.
                RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "msg:AppointmentHeaderMessage", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages != null && !messages.isEmpty()) {
                            for (Message topMessage : messages) {
                                // The object-name filter is what makes this cast hold; content of
                                // another class would throw ClassCastException here.
                                AppointmentHeaderMessage messageContent = (AppointmentHeaderMessage) topMessage.getContent();
                                // A header whose content is "经纪人" describes an agent: the card
                                // shows the agent title, service area and years, the price is
                                // hidden and the buttons become "在线下单" and "服务进度". No listing is
                                // fetched, so houseType stays null.
                                if (TextUtils.equals("经纪人", messageContent.getContent())) {
                                    conversationHousePrice.setVisibility(View.GONE);
                                    conversationReservation.setText("在线下单");
                                    conversationSchedule.setText("服务进度");
                                    conversationHouseAnnouncer.setText("经纪人：" + messageContent.getHouseTitle());
                                    conversationHouseMessage.setText("服务区域：" + messageContent.getHouseAddress());
                                    conversationHouseType.setText("服务年限：" + messageContent.getHouseTime() + "年");
                                    Glide.with(getApplicationContext()).load(messageContent.getHouseImage()).into(conversationHouseImage);
                                } else {
                                    // Any other header restores the appointment fields, so the
                                    // state survives leaving and reopening the chat; setHouseValue
                                    // then renders them through initAppointmentStateValue.
                                    // Example: a header with state "2" and a house id fills the
                                    // card and shows the pay button to the non-receiver.
                                    conversationReservation.setText("预约");
                                    appointmentState = messageContent.getAppointmentState();
                                    houseId = messageContent.getHouseId();
                                    appointTime = messageContent.getAppointmentTime();
                                    fromOrderId = messageContent.getPayFromOrderId();
                                    toOrderId = messageContent.getPayToOrderId();
                                    toPhone = messageContent.getPayToPhone();
                                    orderMoney = messageContent.getPayMoney();
                                    payTime = messageContent.getPayTime();
                                    if (!TextUtils.isEmpty(houseId)) {
                                        setHouseValue(houseId);
                                    }
                                }

                            }
                        }

                    }

                    // A failed history query leaves the header unfilled.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }

    }

    /**
     * Loads the listing, derives image, price, layout and receiver id, fills the card and then
     * applies the appointment state; it also queues the newbie guide on the reservation button.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setHouseValue(final String houseId) {
        hashMap.put("userId", uid);
        // GET with the house id in the path and userId as a form parameter.
        HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }

            @Override
            public void onRequestSuccess(Object result) {
                // A reply with isSuccess false or a null result leaves the card as it was.
                HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(), HouseDetailsRequest.class);
                if (houseDetailsRequest.isSuccess()) {
                    houseDetailsResults = houseDetailsRequest.getResult();
                    if (houseDetailsResults != null) {
                        // Appending "" turns a null image field into "null"; the first entry of
                        // the split list becomes houseImage, so the list must not be empty or
                        // get(0) throws.
                        List<String> bannerList = FunctionByPersonal.StringToList(houseDetailsResults.getMasterBrImg() + "");
                        houseImage = bannerList.get(0);
                        houseType = houseDetailsResults.getType() + "";
                        releaseType = houseDetailsResults.getReleaseType();
                        houseAddress = houseDetailsResults.getCity() + houseDetailsResults.getDetailAddress();
                        // Objects.toString maps null to "", so a missing meeting address and a
                        // missing meeting image both count as absent appointment info.
                        isAppointment = !TextUtils.isEmpty(Objects.toString(houseDetailsResults.getMeetingAddr(), ""))
                                || !TextUtils.isEmpty(Objects.toString(houseDetailsResults.getMeetingImg(), ""));
                        // Glide runs on the main thread alone; off it the image load is skipped
                        // while the text fields are still set.
                        if (Util.isOnMainThread()) {
                            // Image fallback order: the banner image unless it contains "null",
                            // then the head image unless it is empty or contains "null", then the
                            // app icon.
                            if (!houseImage.contains("null")) {
                                Glide.with(getApplicationContext()).load(houseImage).into(conversationHouseImage);
                            } else if (TextUtils.isEmpty(houseDetailsResults.getHeadImg()) || houseDetailsResults.getHeadImg().contains("null")) {
                                Glide.with(getApplicationContext()).load(R.mipmap.icon).into(conversationHouseImage);
                            } else {
                                Glide.with(getApplicationContext()).load(houseDetailsResults.getHeadImg() + "").into(conversationHouseImage);
                            }
                        }
                        // houseType picks the wording and price format: "1" and the final else
                        // show the server's price and layout ranges, while "2" and "3" build them
                        // from numbers.
                        if (TextUtils.equals("1", houseType)) {
                            housePrice = houseDetailsResults.getPriceRegion();
                            houseLayout = houseDetailsResults.getLayoutRegion();
                            conversationHouseMessage.setText("求购：" + houseDetailsResults.getTitle());
                        } else if (TextUtils.equals("2", houseType)) {
                            // The total price loses a trailing ".0" before the unit: 120.0 gives
                            // "120万", while 120.5 stays "120.5万".
                            housePrice = (houseDetailsResults.getTotalPrice() + "").replaceAll("\\.0$", "") + "万";
                            // Here every ".0" is removed, not just a trailing one: counts 3.0, 2.0
                            // and 1.0 give "3.0室2.0厅1.0卫", which becomes "3室2厅1卫".
                            houseLayout = (houseDetailsResults.getLayout() + "室" + houseDetailsResults.getLivingRoomCount() + "厅" + houseDetailsResults.getBathroomCount() + "卫")
                                    .replaceAll("\\.0", "");
                            conversationHouseMessage.setText("出售：" + houseDetailsResults.getTitle());
                        } else if (TextUtils.equals("3", houseType)) {
                            // Same trimming for rent: a total of 3500.0 gives "3500元/月".
                            housePrice = (houseDetailsResults.getTotalPrice() + "").replaceAll("\\.0$", "") + "元/月";
                            houseLayout = (houseDetailsResults.getLayout() + "室" + houseDetailsResults.getLivingRoomCount() + "厅" + houseDetailsResults.getBathroomCount() + "卫")
                                    .replaceAll("\\.0", "");
                            conversationHouseMessage.setText("出租：" + houseDetailsResults.getTitle());
                        } else {
                            // The fallback, which covers type "4", appends the rent type in
                            // brackets after the layout range.
                            housePrice = houseDetailsResults.getPriceRegion();
                            houseLayout = houseDetailsResults.getLayoutRegion() + "(" + houseDetailsResults.getRentType() + ")";
                            conversationHouseMessage.setText("求租：" + houseDetailsResults.getTitle());
                        }
                        // Release type "2" makes the issuer the appointment receiver and labels
                        // the announcer as platform-posted.
                        if (TextUtils.equals("2", releaseType)) {
                            appointmentReceiveId = houseDetailsResults.getIssueUserId();
                            conversationHouseAnnouncer.setText("发布者：平台代发");
                            if (TextUtils.equals("GROUP", conversationType)) {
                                conversationSchedule.setVisibility(View.GONE);
                                // In a group the button reads "发起预约" unless the issuer id is not
                                // "null" and equals uid; an issuer id of "null" or of another user
                                // shows it, while the issuer sees it hidden.
                                if (!(!TextUtils.equals("null", houseDetailsResults.getIssueUserId()) && TextUtils.equals(uid, houseDetailsResults.getIssueUserId()))) {
                                    conversationReservation.setText("发起预约");
                                    conversationReservation.setVisibility(View.VISIBLE);
                                } else {
                                    conversationReservation.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Otherwise the owner's user id is the receiver; appending "" turns a
                            // null id into the text "null".
                            appointmentReceiveId = houseDetailsResults.getUserId() + "";
                            conversationHouseAnnouncer.setText(TextUtils.isEmpty(houseDetailsResults.getNickName()) ? "发布者：普通用户" : "发布者：" + houseDetailsResults.getNickName());
                        }

                        conversationHouseType.setText("房型：" + houseLayout);
                        conversationHousePrice.setText(housePrice);
                        // Runs after the receiver id is known, because the state layout depends on
                        // whether uid equals appointmentReceiveId.
                        initAppointmentStateValue();
                    }

                }
            }
        });

        // Queued when the request is sent, not when it returns; alwaysShow(false) keeps the
        // "house_guide2" guide from reappearing once it has been shown.
        NewbieGuide.with(this).setLabel("house_guide2").alwaysShow(false)
                .addGuidePage(GuidePage.newInstance().addHighLight(conversationReservation)
                        .setLayoutRes(R.layout.guide_view_layout4)
                )
                .show();
    }

    /**
     * Opens the private chat with appointmentReceiveId once microphone and storage permissions are
     * held; otherwise it explains why and requests them with code 0, and onPermissionsGranted
     * opens the chat. Called after a group "发起预约" header has been delivered.
     */
    private void chatQuanXian() {
        String[] perms = {android.Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            // Request code 0 must match the check in onPermissionsGranted, or the chat would not
            // open after granting.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 请求权限
                    EasyPermissions.requestPermissions(ConversationAct.this,
                            "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务",
                            0, perms);
                }
            });
            // Cancelling leaves the user in the group chat without opening the private one.
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            // With permissions already held the private chat opens at once with an empty title.
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, appointmentReceiveId, "");
        }
    }


    /**
     * EasyPermissions can report a partial grant, so all three permissions are checked again;
     * granting the microphone alone leaves the user here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 0) {
            // 检查权限
            String[] perms1 = {android.Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms1)) {
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, appointmentReceiveId, "");
            }
        }
    }

    /**
     * Forwards the system result so EasyPermissions can call onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * On denial the user stays in the current chat.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {


    }

    /**
     * Dispatches clicks from the bound header views by view id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conversation_back:
                finish();
                break;
            // Each listing type opens its own detail screen with its own extra keys; a null or
            // unknown houseType, as in agent chats, does nothing.
            case R.id.conversation_house_cl:
                if (TextUtils.equals("1", houseType)) {
                    Intent intent = new Intent(this, PreferBuyHouseDetailsAct.class);
                    intent.putExtra("PREFER_BUY_HOUSE_TAG", "求购详情");
                    intent.putExtra("PREFER_BUY_HOUSE_ID", houseId);
                    startActivity(intent);
                } else if (TextUtils.equals("2", houseType)) {
                    Intent intent = new Intent(this, PreferSecondHousingDetailsAct.class);
                    intent.putExtra("SECOND_HOUSE_TAG_BY_DETAILS", "二手房详情");
                    intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", houseId);
                    startActivity(intent);
                } else if (TextUtils.equals("3", houseType)) {
                    Intent intent = new Intent(this, PreferRentHouseDetailsAct.class);
                    intent.putExtra("PREFER_RENT_HOUSE_TAG", "租房详情");
                    intent.putExtra("PREFER_RENT_HOUSE_ID", houseId);
                    startActivity(intent);
                } else if (TextUtils.equals("4", houseType)) {
                    Intent intent = new Intent(this, PreferSeekRentDetailsAct.class);
                    intent.putExtra("PREFER_SEEK_RENT_TAG", "求租详情");
                    intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID", houseId);
                    startActivity(intent);
                }
                break;
            case R.id.conversation_reservation:
                // Group and private chats use different reservation flows, and the button label
                // set earlier decides the branch.
                if (TextUtils.equals("GROUP", conversationType)) {
                    if (TextUtils.equals("发起预约", conversationReservation.getText().toString())) {
                        List<String> bannerList = FunctionByPersonal.StringToList(houseDetailsResults.getMasterBrImg() + "");
                        // Sends a state "0" header describing the listing into the receiver's
                        // private conversation; initHouseData reads the newest such header when
                        // that private chat opens, so it opens with the listing attached.
                        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain(houseDetailsResults.getTitle(), "0",
                                uid, appointmentReceiveId, null, null, null, null, houseId, releaseType, null, null,
                                null, bannerList.get(0), houseDetailsResults.getTitle(),
                                houseAddress, null, housePrice);
                        // Once the header is delivered the private chat opens through
                        // chatQuanXian; a send error leaves the user in the group.
                        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, appointmentReceiveId, appointmentHeaderMessage, "发起微聊",
                                "发起微聊", new IRongCallback.ISendMessageCallback() {
                                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
                                    @Override
                                    public void onSuccess(Message message) {
                                        chatQuanXian();
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                    } else {
                        showOneDialogMessage("只有该房源的发布者才可发起预约");
                    }
                } else {
                    // Agent chats: user type "0" opens AgentOrderAct with the agent's id and waits
                    // for code 1909, type "1" is told agents cannot order, and other types get no
                    // response.
                    if (TextUtils.equals("在线下单", conversationReservation.getText().toString())) {
                        if (TextUtils.equals("0", type)) {
                            Intent intent = new Intent(this, AgentOrderAct.class);
                            intent.putExtra("AGENT_ID", targetId);
                            startActivityForResult(intent, 1909);
                        } else if (TextUtils.equals("1", type)) {
                            showOneDialogMessage("经纪人无法在线下单");
                        }
                    } else if (TextUtils.equals("预约", conversationReservation.getText().toString())) {
                        // Listings of type "1" and "4" (shown as "求购" and "求租") have no meeting
                        // address, so the appointment is refused with an explanation.
                        if (TextUtils.equals("1", houseType) | TextUtils.equals("4", houseType)) {
                            showOneDialogMessage("当前的需求为求租、求购，由于没有约见地址所以无法发起预约看房。您可在合适的房源详情页面向房源发布方发起微聊后，再由对方发起预约邀请！");
                        } else {
                            // Three outcomes: the non-receiver side gets a state-based response,
                            // the receiver side checks its viewing quota and may start a
                            // reservation, and with no house or receiver loaded yet nothing
                            // happens.
                            if (!TextUtils.isEmpty(houseId) && !TextUtils.isEmpty(appointmentReceiveId) && !TextUtils.equals(uid, appointmentReceiveId)) {
                                // In state "0" the non-receiver can ask the owner to invite them,
                                // which sends a state "9" header; states "1" to "9" show a toast
                                // describing the current step.
                                if (TextUtils.equals("0", appointmentState)) {
                                    dialog2 = new DialogByTwoButton(ConversationAct.this, "提示", "您可以在此向房东提出预约看房申请，待房东与您发起看房预约", "取消", "申请看房");
                                    dialog2.show();
                                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                        @Override
                                        public void doNegative() {
                                            dialog2.dismiss();
                                        }

                                        @Override
                                        public void doPositive() {
                                            dialog2.dismiss();
                                            sendAppointmentMessage("已发送预约邀请", "9", fromOrderId, toOrderId,
                                                    appointTime, orderMoney);
                                        }
                                    });
                                } else if (TextUtils.equals("1", appointmentState)) {
                                    ToastUtil.showShortToast("对方发起预约看房");
                                } else if (TextUtils.equals("2", appointmentState)) {
                                    ToastUtil.showShortToast("已同意此次预约邀请");
                                } else if (TextUtils.equals("3", appointmentState)) {
                                    ToastUtil.showShortToast("已拒绝此次预约邀请");
                                } else if (TextUtils.equals("4", appointmentState)) {
                                    ToastUtil.showShortToast("已支付预约押金");
                                } else if (TextUtils.equals("5", appointmentState)) {
                                    ToastUtil.showShortToast("支付押金失败");
                                } else if (TextUtils.equals("6", appointmentState)) {
                                    ToastUtil.showShortToast("对方已支付预约押金");
                                } else if (TextUtils.equals("7", appointmentState)) {
                                    ToastUtil.showShortToast("对方支付预约押金失败");
                                } else if (TextUtils.equals("8", appointmentState)) {
                                    ToastUtil.showShortToast("对方十分钟之内未支付预约押金");
                                } else if (TextUtils.equals("9", appointmentState)) {
                                    ToastUtil.showShortToast("已向对方发起看房邀约");
                                }
                            } else if (!TextUtils.isEmpty(houseId) && !TextUtils.isEmpty(appointmentReceiveId) && TextUtils.equals(uid, appointmentReceiveId)) {
                                // Asks the server whether this member may book another viewing;
                                // transport failures are ignored.
                                HttpRequestManager.getInstance(this).Get("/member/checkWatchHouse?jsessionid="
                                        + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
                                    @Override
                                    public void onRequestFailed(String errorMsg) {

                                    }

                                    @Override
                                    public void onRequestSuccess(String result) {
                                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                                        if (baseRequest.isSuccess()) {
                                            // The result must deserialize to a Boolean; any other
                                            // JSON shape makes this cast throw.
                                            boolean booleanResult = (boolean) baseRequest.getResult();
                                            if (booleanResult) {
                                                // Without meeting info the receiver is sent to
                                                // complete it under code 1906, whose success sets
                                                // isAppointment.
                                                if (!isAppointment) {
                                                    dialog2 = new DialogByTwoButton(ConversationAct.this, "提示", "当前房源的预约信息未完善，请先完善预约信息", "取消", "确定");
                                                    dialog2.show();
                                                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                                                        @Override
                                                        public void doNegative() {
                                                            dialog2.dismiss();
                                                        }

                                                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                                        @Override
                                                        public void doPositive() {
                                                            dialog2.dismiss();
                                                            Intent intent = new Intent(ConversationAct.this, AppointmentInformationPerfectAct.class);
                                                            intent.putExtra("modify_house_id", houseId);
                                                            intent.putExtra("modify_house_address", houseAddress);
                                                            intent.putExtra("appointment", "appointment");
                                                            startActivityForResult(intent, 1906);
                                                        }
                                                    });
                                                } else {
                                                    // Each prior state asks before starting over, and
                                                    // the positive button of showDialogMessage opens
                                                    // showReservationPW. State "4" only informs, and a
                                                    // null or unmatched state opens the reservation
                                                    // popup directly. For "7" the "继续支付" text labels the
                                                    // negative button, which just closes the dialog.
                                                    if (TextUtils.equals("1", appointmentState)) {
                                                        showDialogMessage("已向对方发起预约看房，是否重新发起预约？", "再想想");
                                                    } else if (TextUtils.equals("2", appointmentState)) {
                                                        showDialogMessage("对方已同意此次预约邀请，确定重新发起新的预约吗？", "再想想");
                                                    } else if (TextUtils.equals("3", appointmentState)) {
                                                        showDialogMessage("对方已拒绝此次预约邀请，确定重新发起新的预约吗？", "再想想");
                                                    } else if (TextUtils.equals("4", appointmentState)) {
                                                        showOneDialogMessage("对方已支付成功，无法发起新的预约或修改预约时间");
                                                    } else if (TextUtils.equals("5", appointmentState)) {
                                                        showDialogMessage("对方预约保证金支付失败，确定重新发起新的预约吗？", "再想想");
                                                    } else if (TextUtils.equals("6", appointmentState)) {
                                                        showDialogMessage("此次预约已成功，确定针对此套房源发起新的预约吗？", "再想想");
                                                    } else if (TextUtils.equals("7", appointmentState)) {
                                                        showDialogMessage("我方支付失败，可继续支付押金完成此次预约，或者重新发起新的预约", "继续支付");
                                                    } else if (TextUtils.equals("8", appointmentState)) {
                                                        showDialogMessage("我方在规定时间内未支付押金，是否重新发起新的预约？", "再想想");
                                                    } else if (TextUtils.equals("9", appointmentState)) {
                                                        showDialogMessage("对方向您发送看房邀约，是否发起预约？", "再想想");
                                                    } else {
                                                        showReservationPW();
                                                    }
                                                }
                                            } else {
                                                // A false result means the free viewing quota is
                                                // used up.
                                                ToastUtil.showShortToast("当前免费预约看房次数已用完，请前往开通会员或续费");
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
                break;
            case R.id.conversation_schedule:
                // The schedule popup uses the reservation button's label to choose between the
                // agent view and the appointment view.
                showSchedulePW(conversationReservation.getText().toString());
                break;
            case R.id.conversation_report:
                new AccuseDialogFragment().show(getSupportFragmentManager(), "accuse_fragment");
                break;
            case R.id.conversation_house_pay:
                // The receiver pays the fromOrderId order with is_from "1", the other side pays
                // toOrderId with "2"; onActivityResult later matches the returned id against the
                // same fields.
                Intent intent = new Intent(this, PayAct.class);
                if (!TextUtils.isEmpty(appointmentReceiveId) && TextUtils.equals(uid, appointmentReceiveId)) {
                    intent.putExtra("order_id", fromOrderId);
                    intent.putExtra("is_from", "1");
                } else {
                    intent.putExtra("order_id", toOrderId);
                    intent.putExtra("is_from", "2");
                }
                // orderTime exists only after this activity submitted the appointment; otherwise
                // the appointment time is passed.
                if (TextUtils.isEmpty(orderTime)) {
                    intent.putExtra("order_time", appointTime);
                } else {
                    intent.putExtra("order_time", orderTime);
                }
                intent.putExtra("order_money", orderMoney);
                startActivityForResult(intent, 1901);
                break;
            case R.id.appointment_refuse:
                // Refusal is recorded as state "3"; the layout changes once the message send
                // succeeds.
                sendAppointmentMessage("已拒绝此次预约", "3", fromOrderId, toOrderId,
                        appointTime, orderMoney);
                break;
            case R.id.appointment_agree:
                // Agreeing goes through a confirmation popup that then sends state "2".
                showReservationPW1();
                break;
            case R.id.appointment_schedule:
                showSchedulePW(conversationReservation.getText().toString());
                break;
            case R.id.conversation_tip:
                // The guide screen variant is picked from the reservation label; other labels do
                // nothing.
                if (TextUtils.equals("预约", conversationReservation.getText().toString())) {
                    Intent intent1 = new Intent(this, GuideAct.class);
                    intent1.putExtra("CONVERSATION", "普通预约");
                    startActivity(intent1);
                } else if (TextUtils.equals("发起预约", conversationReservation.getText().toString())) {
                    Intent intent1 = new Intent(this, GuideAct.class);
                    intent1.putExtra("CONVERSATION", "经纪人预约");
                    startActivity(intent1);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows a one-button notice whose button closes it.
     */
    private void showOneDialogMessage(String text) {
        dialog = new DialogByOneButton(this, "提示", text, "确定");
        dialog.show();
        dialog.setClickListener(() -> dialog.dismiss());
    }

    /**
     * Confirms restarting an appointment; callers vary the negative label, while the positive
     * "重新发起" button opens showReservationPW.
     */
    private void showDialogMessage(String text, String negativeText) {
        dialog2 = new DialogByTwoButton(this, "提示", text, negativeText, "重新发起");
        dialog2.show();
        dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialog2.dismiss();

            }

            @Override
            public void doPositive() {
                dialog2.dismiss();
                showReservationPW();
            }
        });
    }

    /**
     * Before the first reservation in this activity it shows a notice whose confirm button follows
     * a checkbox; after confirmation, and on later calls, it goes to the time picker.
     */
    private void showReservationPW() {
        if (isFirstReservation) {
            initTimePickerView();
        } else {
            View view = View.inflate(this, R.layout.reservation_pw, null);
            // Width is nine tenths of the screen with integer division first: 1080 gives 108 * 9 =
            // 972, and 1085 also gives 972.
            int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
            // Not focusable and not closed by outside touches; with dispatchTouchEvent also
            // blocking the activity window, the popup stays until cancel or confirm.
            reservationPW = new PopupWindow(view, screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            // Dims the activity to half opacity; the dismiss listener restores full opacity.
            FunctionByPersonal.backgroundAlpha(this, 0.5f);
            reservationPW.setOutsideTouchable(false);
            reservationPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            reservationPW.setAnimationStyle(android.R.style.Animation_InputMethod);
            reservationPW.showAtLocation(view, Gravity.CENTER, 0, 0);
            reservationPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1f));

            TextView cancel = view.findViewById(R.id.reservation_pw_cancel);
            TextView determine = view.findViewById(R.id.reservation_pw_determine);
            CheckBox checkBox = view.findViewById(R.id.reservation_pw_cb);
            // The confirm button is enabled and yellow while the box is ticked, disabled and
            // greyed when it is unticked.
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    determine.setEnabled(true);
                    determine.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                } else {
                    determine.setEnabled(false);
                    determine.setTextColor(ContextCompat.getColor(this, R.color.text_un_check));
                }
            });
            cancel.setOnClickListener(view1 -> reservationPW.dismiss());
            determine.setOnClickListener(view1 -> {
                reservationPW.dismiss();
                // Marked before opening the picker so later reservations skip this notice.
                isFirstReservation = true;
                initTimePickerView();
            });

        }

    }

    /**
     * Confirmation for accepting an invitation, with the same checkbox gating and modal blocking
     * as the first notice; its confirm button sends state "2".
     */
    private void showReservationPW1() {
        View view = View.inflate(this, R.layout.reservation_pw_1, null);
        int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        reservationPW1 = new PopupWindow(view, screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        reservationPW1.setOutsideTouchable(false);
        reservationPW1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reservationPW1.setAnimationStyle(android.R.style.Animation_InputMethod);
        reservationPW1.showAtLocation(view, Gravity.CENTER, 0, 0);
        reservationPW1.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1f));

        TextView determine = view.findViewById(R.id.reservation_pw_determine1);
        CheckBox checkBox = view.findViewById(R.id.reservation_pw_cb1);
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                determine.setEnabled(true);
                determine.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            } else {
                determine.setEnabled(false);
                determine.setTextColor(ContextCompat.getColor(this, R.color.text_un_check));
            }
        });

        determine.setOnClickListener(view1 -> {
            reservationPW1.dismiss();
            sendAppointmentMessage("已同意此次预约", "2", fromOrderId, toOrderId,
                    appointTime, orderMoney);
        });


    }

    /**
     * Shows the picked time with a way to change it; unlike the notice popups it is focusable and
     * closes on an outside touch.
     */
    private void showReservationTimePW() {
        View view = View.inflate(this, R.layout.reservation_time_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        reservationTimePW = new PopupWindow(view, screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity to 0.7 opacity until dismissal.
        FunctionByPersonal.backgroundAlpha(this, 0.7f);
        reservationTimePW.setOutsideTouchable(true);
        reservationTimePW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reservationTimePW.setAnimationStyle(android.R.style.Animation_InputMethod);
        reservationTimePW.showAtLocation(view, Gravity.CENTER, 0, 0);
        reservationTimePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1f));

        reservationTimePwTv = view.findViewById(R.id.reservation_time_pw_tv);
        TextView determine = view.findViewById(R.id.reservation_time_pw_determine);
        // Shows the first 16 characters of "yyyy-MM-dd HH:mm:ss", dropping the seconds;
        // appointTime must be at least 16 characters long or substring throws.
        reservationTimePwTv.setText("预约时间为：" + appointTime.substring(0, 16));
        // Tapping the time closes this popup and reopens the picker, whose onDateSet builds a
        // fresh popup.
        reservationTimePwTv.setOnClickListener(view1 -> {
            reservationTimePW.dismiss();
            initTimePickerView();
        });

        // Confirming sends the appointment to the server.
        determine.setOnClickListener(view1 -> {
            reservationTimePW.dismiss();
            submitAppointment();
        });
    }

    /**
     * Creates the appointment on the server from appointTime, uid, houseId and targetId, stores
     * the returned order ids, time, creation time and money, switches the header to the sent
     * invitation, and announces it as state "1".
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void submitAppointment() {
        // The loading dialog is dismissed on the failure path and on both success branches below.
        DialogForLoading.getInstance().show(this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appointTime", appointTime);
        jsonObject.addProperty("fromUserId", uid);
        jsonObject.addProperty("houseId", houseId);
        jsonObject.addProperty("toUserId", targetId);
        HttpRequestManager.getInstance(this).PostWithJson("/appointment/insert/forMy?jsessionid="
                + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(errorMsg);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onRequestSuccess(Object result) {
                AppointmentRequest appointmentRequest = Gsons.getInstance().fromJson(result.toString(), AppointmentRequest.class);
                if (appointmentRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    AppointmentRequest.AppointmentResult baseResult = appointmentRequest.getResult();
                    fromOrderId = baseResult.getId();
                    toOrderId = baseResult.getToUserOrderId();
                    appointTime = baseResult.getAppointTime();
                    orderTime = baseResult.getCreateTime();
                    orderMoney = baseResult.getMoney() + "";
                    // The header is switched before the message goes out, so the sender sees the
                    // invitation bar even if the send fails.
                    conversationHouseCl.setVisibility(View.GONE);
                    appointmentCl.setVisibility(View.VISIBLE);
                    appointmentAgree.setVisibility(View.GONE);
                    appointmentRefuse.setVisibility(View.GONE);
                    appointmentTitleTv.setText("已发送预约邀请");
                    appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));

                    // The state "1" message carries the new order ids to the receiver.
                    sendAppointmentMessage("已发送预约邀请", "1", fromOrderId, toOrderId,
                            appointTime, orderMoney);
                } else {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast("预约提交失败，请重试");
                }
            }
        });

    }

    /**
     * Packs one appointment step with sender, receiver, order ids, phones, listing data and money
     * into a header message for targetId. Nothing local changes until RongIM reports success; then
     * the fields are read back from the sent message and initAppointmentStateValue re-renders.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendAppointmentMessage(String content, String appointmentState, String fromOrderId,
                                        String toOrderId, String appointmentTime,
                                        String orderMoney) {
        // houseDetailsResults must be loaded and its publish time must be at least 16 characters,
        // or building the message throws.
        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain(content,
                appointmentState,
                uid,
                appointmentReceiveId,
                fromOrderId,
                fromPhone,
                toOrderId,
                toPhone,
                houseId,
                releaseType,
                appointmentTime,
                orderMoney,
                payTime,
                houseImage,
                houseDetailsResults.getTitle(),
                houseLayout,
                houseDetailsResults.getPublicTime().substring(0, 16),
                housePrice);
        // Goes to the open private conversation with the same push text and push data.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, appointmentHeaderMessage,
                "您有一条新的消息", "您有一条新的消息", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Message message) {
                        MessageContent messageContent = message.getContent();
                        // Reading back from the sent message keeps local state identical to what
                        // the peer receives; appointmentReceiveId is not part of that copy.
                        if (message.getContent() instanceof AppointmentHeaderMessage) {
                            AppointmentHeaderMessage headerMessage = (AppointmentHeaderMessage) messageContent;
                            ConversationAct.this.appointmentState = headerMessage.getAppointmentState();
                            ConversationAct.this.houseId = headerMessage.getHouseId();
                            ConversationAct.this.releaseType = headerMessage.getHouseReleaseType();
                            ConversationAct.this.appointTime = headerMessage.getAppointmentTime();
                            ConversationAct.this.fromOrderId = headerMessage.getPayFromOrderId();
                            ConversationAct.this.toOrderId = headerMessage.getPayToOrderId();
                            ConversationAct.this.toPhone = headerMessage.getPayToPhone();
                            ConversationAct.this.orderMoney = headerMessage.getPayMoney();
                            ConversationAct.this.payTime = headerMessage.getPayTime();

                            initAppointmentStateValue();
                        }
                    }

                    // A failed send leaves the state and layout unchanged.
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1909: the order from AgentOrderAct goes to the agent as an AgentMessage with status
        // "0" and empty discount fields.
        if (requestCode == 1909) {
            if (resultCode == RESULT_OK && data != null) {
                agentOrderId = data.getStringExtra("agent_order_id");
                agentOrderTime = data.getStringExtra("agent_order_time");
                demandId = data.getStringExtra("demand_id");
                demandType = data.getStringExtra("demand_type");
                demandAddress = data.getStringExtra("demand_address");
                demandPrice = data.getStringExtra("demand_price");
                demandServicePrice = data.getStringExtra("demand_service_price");
                demandServiceDate = data.getStringExtra("demand_service_date");
                demandRemarks = data.getStringExtra("demand_remarks");
                sendAgentMessage("0", targetId, demandId, agentOrderTime,
                        demandType, demandAddress, demandPrice, demandServicePrice,
                        demandServiceDate, demandRemarks, "", "");
            }
        } else if (requestCode == 1906) {
            // Code 1906: a RESULT_OK here must come with a data Intent, since STATUS is read from
            // it directly; any STATUS other than "success" leaves isAppointment unchanged.
            if (resultCode == RESULT_OK) {
                if (TextUtils.equals(data.getStringExtra("STATUS"), "success")) {
                    isAppointment = true;
                }
            }
        } else if (requestCode == 1901) {
            // Code 1901: the returned order id tells which side paid; an id matching neither order
            // is ignored.
            if (resultCode == RESULT_OK) {
                String orderId = data.getStringExtra("ORDER_ID");
                String orderStatus = data.getStringExtra("ORDER_STATUS");
                // toOrderId side: success records a deadline ten minutes out, sends state "4" and
                // starts the countdown; failure sends "5".
                if (TextUtils.equals(orderId, toOrderId)) {
                    if (TextUtils.equals("success", orderStatus)) {
                        // payTime is set before sending so the header carries the deadline that
                        // the other side's countdown reads.
                        payTime = TimeUtil.getTenMinutesAfterTheCurrentTime();
                        sendAppointmentMessage("被预约方已支付成功，待预约方也支付押金", "4", fromOrderId, toOrderId,
                                appointTime, orderMoney);
                        startCountDownTime();
                    } else if (TextUtils.equals("failure", orderStatus)) {
                        sendAppointmentMessage("被预约方支付失败", "5", fromOrderId, toOrderId,
                                appointTime, orderMoney);
                    }
                } else if (TextUtils.equals(orderId, fromOrderId)) {
                    // fromOrderId side: success completes the appointment as "6", failure sends
                    // "7".
                    if (TextUtils.equals("success", orderStatus)) {
                        sendAppointmentMessage("预约方也已支付，此次预约成功", "6", fromOrderId, toOrderId,
                                appointTime, orderMoney);
                    } else if (TextUtils.equals("failure", orderStatus)) {
                        sendAppointmentMessage("预约方支付失败", "7", fromOrderId, toOrderId,
                                appointTime, orderMoney);
                    }
                }
            }
        }
    }

    /**
     * Sends an AgentMessage to targetId. After delivery, status "1" from the discount popup
     * records order status "3" with the discount price, and status "2" from the refuse button
     * records "7" with money "0"; status "0" makes no server call.
     */
    private void sendAgentMessage(String status, String agentId, String demandId, String agentOrderTime,
                                  String demandType, String demandAddress, String demandPrice, String demandServicePrice,
                                  String demandServiceDate, String demandRemarks, String demandDiscount, String demandDiscountPrice) {
        AgentMessage agentMessage = AgentMessage.obtain(status, agentId, demandId, agentOrderTime,
                demandType, demandAddress, demandPrice, demandServicePrice,
                demandServiceDate, demandRemarks, demandDiscount, demandDiscountPrice);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, agentMessage,
                "您有一条新的消息", "您有一条新的消息", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        MessageContent messageContent = message.getContent();
                        if (message.getContent() instanceof AgentMessage) {
                            AgentMessage agentMessage = (AgentMessage) messageContent;
                            if (TextUtils.equals("1", agentMessage.getStatus())) {
                                sendAgentOrderStatus("3", agentMessage.getDemandId(),
                                        agentMessage.getDemandDiscountPrice());
                            } else if (TextUtils.equals("2", agentMessage.getStatus())) {
                                sendAgentOrderStatus("7", agentMessage.getDemandId(),
                                        "0");
                            }
                        }
                    }


                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * Posts the agent's decision with id, status and discount in the query and ignores the reply.
     * The money text is parsed and rounded to a whole number, so "170.0" becomes "170"; null makes
     * parseDouble throw NullPointerException and non-numeric text NumberFormatException.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendAgentOrderStatus(String state, String id, String money) {
        HttpRequestManager.getInstance(this).PostWithJson("/house/houseOrderEdit/forMy?jsessionid=" + sessionId
                + "&soleId=" + soleId + "&id=" + id + "&status=" + state +
                "&discount=" + decimalFormat.format(Double.parseDouble(money)), null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestFailed(String errorMsg) {

            }

            @Override
            public void onRequestSuccess(Object result) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (houseBroadcastReceiver != null) {
            unregisterReceiver(houseBroadcastReceiver);
        }

        if (Util.isOnMainThread() && !this.isFinishing() && !this.isDestroyed()) {
            Glide.with(this).pauseRequests();
        }

        // Cancels the payment countdown so its status query does not run after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Shows the demand received by broadcast. Accept and refuse are hidden unless agentId equals
     * uid, and both first check resultBean: status 3 means already taken, 2 or 7 refused, and 1
     * lets accept open showDiscountPW or refuse send status "2".
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showAgentOrderPW() {
        View view = View.inflate(this, R.layout.agent_order_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        agentOrderPW = new PopupWindow(view, screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        agentOrderPW.setOutsideTouchable(true);
        agentOrderPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        agentOrderPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        agentOrderPW.showAtLocation(view, Gravity.CENTER, 0, 0);
        agentOrderPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1f));

        TextView agentOrderPwAddress = view.findViewById(R.id.agent_order_pw_address);
        TextView agentOrderPwPrice = view.findViewById(R.id.agent_order_pw_price);
        TextView agentOrderPwServiceTime = view.findViewById(R.id.agent_order_pw_service_time);
        TextView agentOrderPwRemarks = view.findViewById(R.id.agent_order_pw_remarks);
        TextView agentOrderPwServicePrice = view.findViewById(R.id.agent_order_pw_service_price);
        TextView agentOrderPwTv1 = view.findViewById(R.id.agent_order_pw_tv1);
        TextView agentOrderPwAccept = view.findViewById(R.id.agent_order_pw_accept);
        TextView agentOrderPwRefuse = view.findViewById(R.id.agent_order_pw_refuse);

        if (!TextUtils.equals(agentId, uid)) {
            agentOrderPwTv1.setVisibility(View.GONE);
            agentOrderPwAccept.setVisibility(View.GONE);
            agentOrderPwRefuse.setVisibility(View.GONE);
        }

        agentOrderPwAccept.setOnClickListener(view1 -> {
            agentOrderPW.dismiss();
            // The status is compared as text through String.valueOf, so an int status 3 matches
            // "3".
            if (TextUtils.equals("3", String.valueOf(resultBean.getOrderStatus()))) {
                ToastUtil.showShortToast("该需求订单已被接单");
            } else if (TextUtils.equals("2", String.valueOf(resultBean.getOrderStatus()))
                    | TextUtils.equals("7", String.valueOf(resultBean.getOrderStatus()))) {
                ToastUtil.showShortToast("该需求订单已被拒绝");
            } else if (TextUtils.equals("1", String.valueOf(resultBean.getOrderStatus()))) {
                showDiscountPW();
            }

        });
        agentOrderPwRefuse.setOnClickListener(view1 -> {
            agentOrderPW.dismiss();
            if (TextUtils.equals("3", String.valueOf(resultBean.getOrderStatus()))) {
                ToastUtil.showShortToast("该需求订单已被接单");
            } else if (TextUtils.equals("2", String.valueOf(resultBean.getOrderStatus()))
                    | TextUtils.equals("7", String.valueOf(resultBean.getOrderStatus()))) {
                ToastUtil.showShortToast("该需求订单已被拒绝");
            } else if (TextUtils.equals("1", String.valueOf(resultBean.getOrderStatus()))) {
                sendAgentMessage("2", agentId, lookId, agentOrderTime,
                        lookType, lookAddress, lookPrice, lookServicePrice,
                        lookServiceTime, lookRemarks, null, null);
            }
        });

        agentOrderPwAddress.setText(lookAddress);
        agentOrderPwPrice.setText(lookPrice);
        agentOrderPwServiceTime.setText(lookServiceTime);
        // lookRemarks must be non-null here; an empty remark shows "无".
        agentOrderPwRemarks.setText(lookRemarks.isEmpty() ? "无" : lookRemarks);
        agentOrderPwServicePrice.setText("本次委托服务费：" + lookServicePrice + "元");
    }

    /**
     * Bottom sheet for accepting with a discount: tapping the label opens a wheel of discountItems
     * handled by DiscountClickListener, and submit sends status "1" with the label text and
     * disCountPrice.
     */
    private void showDiscountPW() {
        View view = View.inflate(this, R.layout.agent_discount_pw, null);
        agentDiscountPW = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        agentDiscountPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        agentDiscountPW.setAnimationStyle(R.style.AnimationDownFade);
        agentDiscountPW.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        agentDiscountPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(ConversationAct.this, 1f));

        TextView agentDiscountPwSubmit = view.findViewById(R.id.agent_discount_pw_submit);
        agentDiscountPwTv = view.findViewById(R.id.agent_discount_pw_tv);

        agentDiscountPwTv.setOnClickListener(view12 -> {
            LayoutInflater inflater = LayoutInflater.from(ConversationAct.this);
            View view1 = inflater.inflate(R.layout.wv_layout, null);
            WheelView wheelView = view1.findViewById(R.id.wheel_view_wv);
            wheelView.setItems(Arrays.asList(discountItems));

            // Not cancelable by the back key or an outside touch, so the "确定" button is what
            // closes it.
            new androidx.appcompat.app.AlertDialog.Builder(ConversationAct.this)
                    .setTitle("请选择折扣").setView(view1)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DiscountClickListener(ConversationAct.this, wheelView)).show();
        });

        // Submitting sends the acceptance and closes the sheet; sendAgentMessage then records
        // order status "3" once delivered.
        agentDiscountPwSubmit.setOnClickListener(view1 -> {
            sendAgentMessage("1", agentId, lookId, agentOrderTime,
                    lookType, lookAddress, lookPrice, lookServicePrice,
                    lookServiceTime, lookRemarks, agentDiscountPwTv.getText().toString().trim(), disCountPrice + "");
            agentDiscountPW.dismiss();
        });
    }

    /**
     * Progress popup whose mode comes from the title: "在线下单" shows three agent steps, "预约" six
     * appointment steps, and any other title shows the layout unchanged. The current step is
     * highlighted through setBackgroundValue.
     */
    private void showSchedulePW(String title) {
        View view = View.inflate(this, R.layout.schedule_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        schedulePW = new PopupWindow(view, screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        FunctionByPersonal.backgroundAlpha(this, 0.6f);
        schedulePW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        schedulePW.setAnimationStyle(R.style.AnimationDownFade);
        schedulePW.showAtLocation(view, Gravity.CENTER, 0, 0);
        schedulePW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1f));

        TextView schedulePwTitle = view.findViewById(R.id.schedule_pw_title);
        TextView schedulePwBgTv1 = view.findViewById(R.id.schedule_pw_bg_tv1);
        TextView schedulePwBgTv2 = view.findViewById(R.id.schedule_pw_bg_tv2);
        TextView schedulePwBgTv3 = view.findViewById(R.id.schedule_pw_bg_tv3);
        TextView schedulePwBgTv4 = view.findViewById(R.id.schedule_pw_bg_tv4);
        TextView schedulePwBgTv5 = view.findViewById(R.id.schedule_pw_bg_tv5);
        TextView schedulePwBgTv6 = view.findViewById(R.id.schedule_pw_bg_tv6);

        TextView schedulePwTv4 = view.findViewById(R.id.schedule_pw_tv4);
        TextView schedulePwTv5 = view.findViewById(R.id.schedule_pw_tv5);
        TextView schedulePwTv6 = view.findViewById(R.id.schedule_pw_tv6);

        TextView schedulePwLineTv3 = view.findViewById(R.id.schedule_pw_line_tv3);
        TextView schedulePwLineTv4 = view.findViewById(R.id.schedule_pw_line_tv4);
        TextView schedulePwLineTv5 = view.findViewById(R.id.schedule_pw_line_tv5);

        // Agent mode hides steps four to six and their connecting lines.
        if (TextUtils.equals("在线下单", title)) {
            schedulePwTitle.setText("经纪人服务进度");
            schedulePwBgTv4.setVisibility(View.GONE);
            schedulePwBgTv5.setVisibility(View.GONE);
            schedulePwBgTv6.setVisibility(View.GONE);
            schedulePwTv4.setVisibility(View.GONE);
            schedulePwTv5.setVisibility(View.GONE);
            schedulePwTv6.setVisibility(View.GONE);
            schedulePwLineTv3.setVisibility(View.GONE);
            schedulePwLineTv4.setVisibility(View.GONE);
            schedulePwLineTv5.setVisibility(View.GONE);
            // With an order loaded, status 1 highlights step one, 2 or 7 step two as refused, 3
            // step two as accepted; with none, the three default labels are written without
            // highlight.
            if (resultBean != null) {
                if (resultBean.getOrderStatus() == 1) {
                    setBackgroundValue(schedulePwBgTv1, "委托房源需求下单给经纪人");
                } else if (resultBean.getOrderStatus() == 2 | resultBean.getOrderStatus() == 7) {
                    setBackgroundValue(schedulePwBgTv2, "经纪人已拒绝订单");
                } else if (resultBean.getOrderStatus() == 3) {
                    setBackgroundValue(schedulePwBgTv2, "经纪人接受订单");
                }
            } else {
                schedulePwBgTv1.setText("委托房源需求下单给经纪人");
                schedulePwBgTv2.setText("经纪人接受订单");
                schedulePwBgTv3.setText("房客支付服务费");
            }
        } else if (TextUtils.equals("预约", title)) {
            // State to step: "0" to one, "1" to two, "2" and "3" to three, "4" and "5" to four,
            // "7" and "8" to five, "6" to six; "9" or null highlights nothing.
            if (TextUtils.equals("0", appointmentState)) {
                setBackgroundValue(schedulePwBgTv1, "房客查看房源并发起聊天");
            } else if (TextUtils.equals("1", appointmentState)) {
                setBackgroundValue(schedulePwBgTv2, "房主向房客发起看房预约");
            } else if (TextUtils.equals("2", appointmentState)) {
                setBackgroundValue(schedulePwBgTv3, "房客同意预约");
            } else if (TextUtils.equals("3", appointmentState)) {
                setBackgroundValue(schedulePwBgTv3, "房客已拒绝预约");
            } else if (TextUtils.equals("4", appointmentState)) {
                setBackgroundValue(schedulePwBgTv4, "房客支付预约押金成功");
            } else if (TextUtils.equals("5", appointmentState)) {
                setBackgroundValue(schedulePwBgTv4, "房客支付预约押金失败");
            } else if (TextUtils.equals("6", appointmentState)) {
                setBackgroundValue(schedulePwBgTv6, "此次预约成功");
            } else if (TextUtils.equals("7", appointmentState)) {
                setBackgroundValue(schedulePwBgTv5, "房主支付预约押金失败");
            } else if (TextUtils.equals("8", appointmentState)) {
                setBackgroundValue(schedulePwBgTv5, "房主在10分钟内未支付预约押金");
            }
        }
    }

    /**
     * Marks a step as current with black text and the rounded background.
     */
    private void setBackgroundValue(TextView tv, String value) {
        tv.setText(value);
        tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv.setBackground(ContextCompat.getDrawable(this, R.drawable.button_background_shape_32));
    }

    /**
     * Lays out the header for appointmentState and for this user's side, which is whether uid
     * equals appointmentReceiveId; a null or unmatched state leaves the layout as it is.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initAppointmentStateValue() {
        // "0" and "9" mean no appointment yet, so the plain card with its price is shown.
        if (TextUtils.equals("0", appointmentState) | TextUtils.equals("9", appointmentState)) {
            setScheduleValue();
            conversationSchedule.setText("暂无预约");
        } else if (TextUtils.equals("1", appointmentState)) {
            conversationSchedule.setText("预约进度");
            conversationHouseCl.setVisibility(View.GONE);
            appointmentCl.setVisibility(View.VISIBLE);
            if (TextUtils.equals(uid, appointmentReceiveId)) {
                appointmentAgree.setVisibility(View.GONE);
                appointmentRefuse.setVisibility(View.GONE);
                appointmentTitleTv.setText("已发送预约邀请");
                appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));
            } else {
                appointmentTitleTv.setText("对方发来预约邀请");
                appointmentTimeTv.setText("预约时间：" + appointTime.substring(0, 16));
            }
        } else if (TextUtils.equals("2", appointmentState)) {
            conversationSchedule.setText("预约进度");
            appointmentCl.setVisibility(View.GONE);
            conversationHouseCl.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(uid, appointmentReceiveId)) {
                conversationHousePay.setVisibility(View.VISIBLE);
                conversationHousePrice.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("3", appointmentState)) {
            conversationSchedule.setText("预约进度");
            setScheduleValue();
        } else if (TextUtils.equals("4", appointmentState)) {
            startCountDownTime();
            appointmentCl.setVisibility(View.GONE);
            conversationHouseCl.setVisibility(View.VISIBLE);
            conversationSchedule.setText("预约进度");
            if (TextUtils.equals(uid, appointmentReceiveId)) {
                conversationHousePay.setVisibility(View.VISIBLE);
                conversationHousePrice.setVisibility(View.GONE);
            } else {
                conversationHousePay.setVisibility(View.GONE);
                conversationHousePrice.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("5", appointmentState)) {
            appointmentCl.setVisibility(View.GONE);
            conversationHouseCl.setVisibility(View.VISIBLE);
            conversationSchedule.setText("预约进度");
            if (TextUtils.equals(uid, appointmentReceiveId)) {
                conversationHousePay.setVisibility(View.GONE);
                conversationHousePrice.setVisibility(View.VISIBLE);
            } else {
                conversationHousePay.setVisibility(View.VISIBLE);
                conversationHousePrice.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("6", appointmentState)) {
            setScheduleValue();
            conversationSchedule.setText("预约成功");
        } else if (TextUtils.equals("7", appointmentState)) {
            appointmentCl.setVisibility(View.GONE);
            conversationHouseCl.setVisibility(View.VISIBLE);
            conversationSchedule.setText("预约进度");
            if (TextUtils.equals(uid, appointmentReceiveId)) {
                conversationHousePay.setVisibility(View.VISIBLE);
                conversationHousePrice.setVisibility(View.GONE);
            } else {
                conversationHousePay.setVisibility(View.GONE);
                conversationHousePrice.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("8", appointmentState)) {
            setScheduleValue();
            conversationSchedule.setText("预约进度");
        }
    }

    /**
     * Returns the header to the plain card: price shown, pay button and invitation bar hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setScheduleValue() {
        appointmentCl.setVisibility(View.GONE);
        conversationHouseCl.setVisibility(View.VISIBLE);
        conversationHousePrice.setVisibility(View.VISIBLE);
        conversationHousePay.setVisibility(View.GONE);
    }

    /**
     * Latest countdown, kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Waits until the payTime deadline, then asks the server for the appointment status by
     * fromOrderId; if toState came back as 7 and this chat is not already in "8", it sends the
     * timeout state "8".
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startCountDownTime() {
        // A null payTime starts no timer.
        if (payTime != null) {
            // Seconds until payTime times 1000L, computed in long: 600 seconds gives 600000 ms,
            // with one empty tick per second.
            countDownTimer = new CountDownTimer(TimeUtil.timeSeparatedBySeconds(payTime) * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    HttpRequestManager.getInstance(ConversationAct.this).Get("/appointment/getAppointmentStatus?id=" + fromOrderId, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestFailed(String errorMsg) {

                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onRequestSuccess(Object result) {
                            OrderStatusRequest orderStatusRequest = Gsons.getInstance().fromJson(result.toString(), OrderStatusRequest.class);
                            if (orderStatusRequest.isSuccess()) {
                                OrderStatusRequest.OrderStatusResult orderStatusResult = orderStatusRequest.getResult();
                                // toState is compared as text, so a numeric 7 matches "7"; the "8"
                                // check keeps the timeout from being sent again once that state is
                                // recorded.
                                if (!TextUtils.equals("8", appointmentState) && TextUtils.equals("7", orderStatusResult.getToState() + "")) {
                                    sendAppointmentMessage("预约发起方在十分钟内未支付押金，预约失败", "8", fromOrderId, toOrderId,
                                            appointTime, orderMoney);
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 显示预约时间选择弹窗
     */
    private void initTimePickerView() {
        // Picker range runs from now to ten 365-day years ahead; the 10L keeps the product,
        // 315,360,000,000 ms, in long arithmetic, since it would overflow an int. The chosen time
        // arrives in onDateSet.
        new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("请选择预约时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 10L * 365 * 24 * 60 * 60 * 1000)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(this, R.color.yellow))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.black))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.yellow))
                .setWheelItemTextSize(12)
                .build()
                .show(getSupportFragmentManager(), "ALL");

    }

    /**
     * Formats the pick in the default time zone as the 19-character "yyyy-MM-dd HH:mm:ss" text,
     * whose first 16 characters the popups show, then opens the time confirmation popup.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date date = new Date(millseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        appointTime = sdf.format(date);
        if (reservationTimePW != null && !reservationTimePW.isShowing()) {
            reservationTimePW.dismiss();
        }
        showReservationTimePW();

    }

    // 预约弹窗显示时屏蔽触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for a touch while reservationPW or reservationPW1 is up keeps the chat
        // and header from reacting; those popups are separate windows, so their own buttons still
        // receive touches.
        return !(reservationPW != null && reservationPW.isShowing())
                && !(reservationPW1!= null && reservationPW1.isShowing()) && super.dispatchTouchEvent(ev);
    }

    /**
     * Applies in-app appointment and demand events to this screen's fields.
     */
    private class HouseBroadcastReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter registers just these two actions, so getAction() is non-null here;
            // a null action would make the string switch throw.
            switch (intent.getAction()) {
                case "DEMAND_LOOK":
                    agentId = intent.getStringExtra("agent_id");
                    lookId = intent.getStringExtra("demand_id");
                    lookStatus = intent.getStringExtra("demand_status");
                    lookAddress = intent.getStringExtra("demand_address_look");
                    lookType = intent.getStringExtra("demand_type_look");
                    lookPrice = intent.getStringExtra("demand_price_look");
                    lookServiceTime = intent.getStringExtra("demand_service_time_look");
                    lookServicePrice = intent.getStringExtra("demand_service_price_look");
                    lookRemarks = intent.getStringExtra("demand_remarks_look");

                    // Looks the demand order up by id; a failure leaves resultBean as it was.
                    HttpRequestManager.getInstance(ConversationAct.this).PostWithJson("/house/houseOrderQuery?id=" + lookId, null, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestFailed(String errorMsg) {

                        }

                        @Override
                        public void onRequestSuccess(Object result) {
                            AgentOrderRequest agentOrderRequest = Gsons.getInstance().fromJson(result.toString(), AgentOrderRequest.class);
                            if (agentOrderRequest.isSuccess()) {
                                AgentOrderRequest.AgentOrderResult agentOrderResult = agentOrderRequest.getResult();
                                resultBean = agentOrderResult.getResult();
                                // Status "0" opens the agent popup; other statuses just refresh
                                // resultBean for the schedule popup.
                                if (TextUtils.equals("0", lookStatus)) {
                                    showAgentOrderPW();
                                }
                            }
                        }
                    });
                    break;
                case "APPOINTMENT_MESSAGE":
                    // Events from other conversations are ignored by comparing the sender id with
                    // targetId.
                    if (!TextUtils.equals(intent.getStringExtra("appointment_send_id"), targetId)) {
                        break;
                    }
                    // Copies the peer's appointment fields and re-renders the header; a state of
                    // "4" also starts a countdown from the received pay time.
                    appointmentState = intent.getStringExtra("appointment_state");
                    houseId = intent.getStringExtra("appointment_house_id");
                    appointTime = intent.getStringExtra("appointment_time");
                    fromOrderId = intent.getStringExtra("appointment_from_order_id");
                    toOrderId = intent.getStringExtra("appointment_to_order_id");
                    toPhone = intent.getStringExtra("appointment_to_phone");
                    orderMoney = intent.getStringExtra("appointment_pay_money");
                    payTime = intent.getStringExtra("appointment_pay_time");
                    initAppointmentStateValue();
                    break;
                default:
                    break;
            }
        }
    }

}
