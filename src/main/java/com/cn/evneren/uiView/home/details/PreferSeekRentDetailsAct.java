/*
 * Shows the details of one rent-seeking post and lets the viewer start a private chat with its
 * poster. onCreate reads the session values saved under "user_info" and the house id passed in the
 * intent, then initData fetches the post and fills the views. initData also caches the poster id,
 * address line and price that the chat card uses later. Tapping the chat button opens a confirm
 * popup. Confirming calls messageJudge, which asks the server whether chat is allowed. It then
 * either sends a new house card through sendCustomMessage or goes to the permission check in
 * chatQuanXian before opening the conversation.
 */
package com.cn.evneren.uiView.home.details;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

//求租详情
public class PreferSeekRentDetailsAct extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Jet.bind in onCreate fills this and the other annotated views and routes the marked clicks
     * to onClick, so none of them can be used before that call.
     */
    @JFindView(R.id.base_top_view_back)
    @JFindViewOnClick(R.id.base_top_view_back)
    private ImageView baseTopViewBack;
    @JFindView(R.id.base_top_view_tv)
    private TextView baseTopViewTv;
    @JFindView(R.id.prefer_seek_rent_details_riv)
    private ShapeableImageView preferSeekRentDetailsRiv;
    @JFindView(R.id.prefer_seek_rent_details_name_tv)
    private TextView preferSeekRentDetailsNameTv;
    /**
     * Hidden together with the avatar, nickname and bottom bar when the intent tag equals "求租详情".
     */
    @JFindView(R.id.prefer_seek_rent_details_we_chat)
    @JFindViewOnClick(R.id.prefer_seek_rent_details_we_chat)
    private TextView preferSeekRentDetailsWeChat;
    @JFindView(R.id.prefer_seek_rent_details_tv4)
    private TextView preferSeekRentDetailsTv4;
    @JFindView(R.id.prefer_seek_rent_details_tv6)
    private TextView preferSeekRentDetailsTv6;
    @JFindView(R.id.prefer_seek_rent_details_name)
    private TextView preferSeekRentDetailsName;
    @JFindView(R.id.prefer_seek_rent_details_head)
    private ShapeableImageView preferSeekRentDetailsHead;
    @JFindView(R.id.prefer_seek_rent_details_title)
    private TextView preferSeekRentDetailsTitle;
    @JFindView(R.id.prefer_seek_rent_details_release_time)
    private TextView preferSeekRentDetailsReleaseTime;
    @JFindView(R.id.prefer_seek_rent_details_type1)
    private TextView preferSeekRentDetailsType1;
    @JFindView(R.id.prefer_seek_rent_details_type2)
    private TextView preferSeekRentDetailsType2;
    @JFindView(R.id.prefer_seek_rent_details_type3)
    private TextView preferSeekRentDetailsType3;
    @JFindView(R.id.prefer_seek_rent_details_tv8)
    private TextView preferSeekRentDetailsTv8;
    @JFindView(R.id.prefer_seek_rent_details_tv10)
    private TextView preferSeekRentDetailsTv10;
    @JFindView(R.id.prefer_seek_rent_details_tv12)
    private TextView preferSeekRentDetailsTv12;
    @JFindView(R.id.prefer_seek_rent_details_tv14)
    private TextView preferSeekRentDetailsTv14;
    @JFindView(R.id.prefer_seek_rent_details_tv16)
    private TextView preferSeekRentDetailsTv16;
    @JFindView(R.id.prefer_seek_rent_details_tv18)
    private TextView preferSeekRentDetailsTv18;
    @JFindView(R.id.prefer_seek_rent_info_remark)
    private TextView preferSeekRentInfoRemark;//备注
    @JFindView(R.id.prefer_seek_rent_details_bottom_bar)
    private TextView preferSeekRentDetailsBottomBar;

    /**
     * Read from "user_info" with empty-string defaults, so they are never null. uid is sent as
     * userId and compared with targetId, sessionId and soleId go into the checkChat query, and
     * phone goes into the chat card.
     */
    private String uid, phone, sessionId, soleId;
    /**
     * Stays null until a detail request succeeds; sendCustomMessage refuses to build a card while
     * it is null.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    /**
     * A new popup is created on every showWeChatPW call; it stays null until the first chat click,
     * which is why dispatchTouchEvent and onDestroy test it first.
     */
    private PopupWindow weChatPW;
    /**
     * Parsed from the intent; used in the detail URL, compared with oldHouseId and sent in the
     * chat card.
     */
    private int houseId;
    /**
     * The poster's user id as text, set only by a successful detail response; null before that.
     */
    private String targetId;
    /**
     * House id carried by the newest AppointmentHeaderMessage in the chat with targetId; starts
     * empty so an unset value never matches houseId.
     */
    private String oldHouseId = "";
    /**
     * Form parameters for the detail request; only userId is put in it.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Counts with ".0" removed, joined into houseAddress such as "2室1厅1卫".
     */
    private String houseLayout1, houseLayout2, houseLayout3;//几室 / 几厅 / 几卫
    private String houseAddress;//房子详细地址
    private String housePrice;//价格

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_rent_details_layout);
        // Must run after setContentView, because the annotated views are looked up in the inflated
        // layout.
        Jet.bind(this);
        baseTopViewTv.setText("求租详情");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局延伸到状态栏
        // setSystemUiVisibility replaces the whole flag set, so the current flags are read back
        // and OR-ed here; otherwise the two layout flags set above would be lost.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标为深色
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.base_background_color));//设置状态栏颜色
        // Missing keys give "", so a logged-out state shows up as empty strings.
        SharedPreferences spInfo = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        uid = spInfo.getString("uid", "");
        phone = spInfo.getString("phone", "");
        sessionId = spInfo.getString("sessionId", "");
        soleId = spInfo.getString("soleId", "");
        String type = getIntent().getStringExtra("PREFER_SEEK_RENT_TAG");
        // A missing extra throws from requireNonNull, and a non-numeric one throws
        // NumberFormatException, so either ends onCreate.
        houseId = Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("PREFER_SEEK_RENT_HOUSE_ID")));
        // Any other tag value, including null, leaves the poster block and chat button visible.
        if (TextUtils.equals("求租详情", type)) {
            preferSeekRentDetailsBottomBar.setVisibility(View.GONE);
            preferSeekRentDetailsRiv.setVisibility(View.GONE);
            preferSeekRentDetailsNameTv.setVisibility(View.GONE);
            preferSeekRentDetailsWeChat.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * When there is no connection, nothing is requested and no message is shown; the views keep
     * their layout defaults.
     */
    private void initData() {
        if (NetUtil.getInstance().isConnected(this)) {
            DialogForLoading.getInstance().show(this);
            hashMap.put("userId", uid);
            // The callback is typed Object, so the body is turned back into JSON text with
            // toString before Gson parses it.
            HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(), HouseDetailsRequest.class);
                    // Dismissed in both the success and the server-error branch, and again in
                    // onRequestFailed.
                    DialogForLoading.getInstance().dismiss();
                    if (houseDetailsRequest.isSuccess()) {
                        houseDetailsResults = houseDetailsRequest.getResult();
                        // The self-chat check in onClick and every later chat call depend on this
                        // value.
                        targetId = String.valueOf(houseDetailsResults.getUserId());
                        //头像
                        if (Util.isOnMainThread() && !isDestroyed()) {
                            // Only reached on the main thread with the activity alive, since
                            // Glide.with refuses a destroyed activity. An empty or null URL shows
                            // R.mipmap.icon in both avatars.
                            if (!TextUtils.isEmpty(houseDetailsResults.getHeadImg())) {
                                Glide.with(PreferSeekRentDetailsAct.this).load(houseDetailsResults.getHeadImg()).into(preferSeekRentDetailsHead);
                                Glide.with(PreferSeekRentDetailsAct.this).load(houseDetailsResults.getHeadImg()).into(preferSeekRentDetailsRiv);
                            } else {
                                preferSeekRentDetailsHead.setImageResource(R.mipmap.icon);
                                preferSeekRentDetailsRiv.setImageResource(R.mipmap.icon);
                            }
                        }
                        // String.valueOf(null) is "null", so a missing sellCity takes this branch
                        // and shows the area fields instead. Otherwise sellCity and sellPreCity
                        // are shown, each replaced by "无此需求" when it is "null".
                        if (TextUtils.equals("null", String.valueOf(houseDetailsResults.getSellCity()))) {
                            preferSeekRentDetailsTv4.setText(String.valueOf(houseDetailsResults.getAreaDetail()));
                            preferSeekRentDetailsTv6.setText(String.valueOf(houseDetailsResults.getOtherAreaDetail()));
                        } else {
                            preferSeekRentDetailsTv4.setText(TextUtils.equals("null", String.valueOf(houseDetailsResults.getSellCity())) ? "无此需求" : String.valueOf(houseDetailsResults.getSellCity()));
                            preferSeekRentDetailsTv6.setText(TextUtils.equals("null", String.valueOf(houseDetailsResults.getSellPreCity())) ? "无此需求" : String.valueOf(houseDetailsResults.getSellPreCity()));
                        }
                        // TextUtils.isEmpty also treats null as empty, so a missing nickname shows
                        // "普通用户"; the second nickname view at the end gets the raw value.
                        preferSeekRentDetailsName.setText(TextUtils.isEmpty(houseDetailsResults.getNickName()) ? "普通用户" : houseDetailsResults.getNickName());
                        //发布时间只取日期部分
                        preferSeekRentDetailsReleaseTime.setText("发布时间：" + (houseDetailsResults.getPublicTime()).substring(0, 10));
                        preferSeekRentDetailsTitle.setText(houseDetailsResults.getTitle());
                        // The counts are concatenated as is, e.g. onlineDay 3 gives "在线：3天".
                        preferSeekRentDetailsType1.setText("在线：" + houseDetailsResults.getOnlineDay() + "天");
                        preferSeekRentDetailsType2.setText("发布：" + houseDetailsResults.getPublicCount() + "条");
                        preferSeekRentDetailsType3.setText("约看：" + houseDetailsResults.getMeetCount() + "次");
                        preferSeekRentDetailsTv8.setText(houseDetailsResults.getLayoutRegion());
                        preferSeekRentDetailsTv10.setText(houseDetailsResults.getOrientation());
                        // "㎡" is appended only when absent: "50-80" becomes "50-80㎡", while "60㎡"
                        // is kept unchanged.
                        preferSeekRentDetailsTv12.setText(String.valueOf(houseDetailsResults.getAcreageRegion()).contains("㎡") ? String.valueOf(houseDetailsResults.getAcreageRegion()) : houseDetailsResults.getAcreageRegion() + "㎡");
                        preferSeekRentDetailsTv14.setText(houseDetailsResults.getRenovationType());
                        preferSeekRentDetailsTv16.setText(houseDetailsResults.getPriceRegion());
                        preferSeekRentDetailsTv18.setText(String.valueOf(houseDetailsResults.getRentType()));
                        preferSeekRentInfoRemark.setText(houseDetailsResults.getRemark());
                        preferSeekRentDetailsNameTv.setText(houseDetailsResults.getNickName());
                        //几室 / 几厅 / 几卫最终拼接
                        houseLayout1 = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                        houseLayout2 = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                        houseLayout3 = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                        //房子详细地址
                        houseAddress = houseDetailsResults.getDetailAddress() + "  " + houseLayout1 + "室" + houseLayout2 + "厅" + houseLayout3 + "卫";
                        //价格
                        housePrice = houseDetailsResults.getPriceRegion() + "元/月";
                    } else {
                        // The server's own message explains why the post could not be loaded.
                        ToastUtil.showShortToast(houseDetailsRequest.getMessage());
                    }
                }

                @Override
                public void onRequestFailed(String failureMsg) {
                    // The transport failure text is shown as it is.
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast(failureMsg);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Handles both the Jet-bound activity views and the two popup buttons registered in
        // showWeChatPW.
        switch (view.getId()) {
            //返回
            case R.id.base_top_view_back:
                finish();
                break;
            //微聊
            case R.id.prefer_seek_rent_details_we_chat:
                // Only applies once targetId is known. Before the details load, targetId is null
                // and the popup still opens.
                if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                    ToastUtil.showShortToast("无法与自己聊天");
                    return;
                }
                showWeChatPW();
                break;
            //取消
            case R.id.we_chat_cancel:
                // weChatPW is non-null here because these buttons only exist inside the popup.
                weChatPW.dismiss();
                break;
            //确定
            case R.id.we_chat_determine:
                // Dismissing first restores the background alpha through the dismiss listener and
                // lets dispatchTouchEvent pass touches again before the server check runs.
                weChatPW.dismiss();
                //判断是否可以发起微聊
                messageJudge();
                break;
            default:
                break;
        }
    }

    private void showWeChatPW() {
        // Width uses integer math: a 1080 px screen gives 1080 / 10 * 9 = 972 px.
        View view = View.inflate(this, R.layout.we_chat_pw, null);
        int mPopupWindowWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        // The final false makes the popup non-focusable.
        weChatPW = new PopupWindow(view, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        //设置背景透明度
        FunctionByPersonal.backgroundAlpha(this, 0.5f);
        TextView cancel = view.findViewById(R.id.we_chat_cancel);
        TextView determine = view.findViewById(R.id.we_chat_determine);
        CheckBox checkBox = view.findViewById(R.id.we_chat_cb);
        //监听选择框
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                determine.setEnabled(true);
                determine.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            } else {
                determine.setEnabled(false);
                determine.setTextColor(ContextCompat.getColor(this, R.color.text_un_check));
            }
        });
        cancel.setOnClickListener(this);
        determine.setOnClickListener(this);
        // Outside touches do not close the popup; only the two buttons do.
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置动画
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        //设置显示的位置
        weChatPW.showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置窗口监听
        weChatPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(this, 1f));
    }

    /**
     * Chat is gated by the server first, then by the local chat history with targetId.
     */
    private void messageJudge() {
        // The session values are concatenated into the query string as they are.
        HttpRequestManager.getInstance(this).Get("/member/checkChat" + "?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                // When the response is not a success, no message is shown.
                if (baseRequest.isSuccess()) {
                    // The result is cast to Boolean and unboxed.
                    Boolean check = (Boolean) baseRequest.getResult();
                    if (check) {
                        // Starting from id -1 with count 1 fetches at most one message: the newest
                        // of the "msg:AppointmentHeaderMessage" type in the chat with targetId.
                        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "msg:AppointmentHeaderMessage", -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                if (messages != null && !messages.isEmpty()) {
                                    for (Message message : messages) {
                                        MessageContent messageContent = message.getContent();
                                        // The type filter above means each returned content is
                                        // cast as an AppointmentHeaderMessage; the last one read
                                        // sets oldHouseId.
                                        oldHouseId = ((AppointmentHeaderMessage) messageContent).getHouseId();
                                    }
                                    //判断最后一条信息对应的房源是否相同，是则跳转到会话页面，否则发送新的房源消息
                                    if (!TextUtils.equals(String.valueOf(houseId), oldHouseId)) {
                                        // Example: houseId 42 with oldHouseId "17" sends a new
                                        // card, while oldHouseId "42" skips the card and goes to
                                        // chatQuanXian.
                                        sendCustomMessage();
                                    } else {
                                        chatQuanXian();
                                    }
                                } else {
                                    // An empty or null history means no card has been sent yet, so
                                    // one is sent.
                                    sendCustomMessage();
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                // A history error shows the same expiry notice as a denied check.
                                ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                            }
                        });
                    } else {
                        // The server answered that chat is not allowed for this account.
                        ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                    }
                }
            }

            @Override
            public void onRequestFailed(String failureMsg) {
                // A request failure also shows the expiry notice.
                ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
            }
        });
    }

    /**
     * Needs audio recording and both storage permissions. If any is missing, an explanation dialog
     * comes first; otherwise the conversation opens directly.
     */
    private void chatQuanXian() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 0 must match the check in onPermissionsGranted, which opens the
                    // conversation.
                    EasyPermissions.requestPermissions(PreferSeekRentDetailsAct.this, "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务", 0
                            , Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            // Cancelling only closes the dialog, and the user stays on the details page.
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            //跳转到会话页面
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, targetId, "");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions may report only some of the permissions as granted, so all three are
        // checked again. The conversation opens only when every one is held.
        if (requestCode == 0) {
            String[] pers = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, pers)) {
                //跳转到会话页面
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, targetId, "");
            }
        }
    }

    /**
     * A denial takes no action, and the conversation is not opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Builds the house card from the cached detail fields: title, houseAddress, housePrice and the
     * release-time text as shown, including its "发布时间：" prefix. It sends the card to targetId and
     * opens the conversation once the send succeeds.
     */
    private void sendCustomMessage() {
        // A failed or unfinished detail load leaves the card fields unset, so sending stops here.
        if (houseDetailsResults == null) {
            ToastUtil.showShortToast("详情加载失败，请稍后重试");
            return;
        }
        /*
          创建发送消息实例
         */
        AppointmentHeaderMessage aptMessage = AppointmentHeaderMessage.obtain(
                houseDetailsResults.getTitle(),
                "0",
                uid,
                targetId,
                null,
                null,
                null,
                phone,
                String.valueOf(houseId),
                houseDetailsResults.getReleaseType(),
                null,
                null, null,
                String.valueOf(houseDetailsResults.getMasterBrImg()),
                houseDetailsResults.getTitle(),
                houseAddress,
                preferSeekRentDetailsReleaseTime.getText().toString().trim(),
                housePrice
        );
        // This path opens the conversation on success without going through chatQuanXian.
        RongIMClient.getInstance().sendMessage(
                Conversation.ConversationType.PRIVATE, //会话类型
                targetId,   //目标 Id
                aptMessage, //自定义消息实例
                "发起微聊",  //push 内容
                "发起微聊",  //push 附加数据
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Runs after the card is accepted, so the card appears in the chat that
                        // opens.
                        RongIM.getInstance().startConversation(PreferSeekRentDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode error) {
                        // No conversation is opened when sending fails.
                        ToastUtil.showShortToast("消息发送失败，请稍后重试");
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, every touch on the activity is swallowed by returning false.
        // The popup lives in its own window, so its buttons still get their touches.
        if (weChatPW == null || !weChatPW.isShowing()) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before super.onDestroy so it is not left attached to a destroyed
        // activity's window.
        if (weChatPW != null && weChatPW.isShowing()) {
            weChatPW.dismiss();
        }
        super.onDestroy();
    }
}
