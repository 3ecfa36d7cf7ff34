/*
 * Shows the details of one wanted-to-buy housing post and lets the viewer open a private chat with
 * the person who published it. onCreate reads the signed-in user's values from the "user_info"
 * preferences and the post id from the intent, then initData fetches the post, fills the views and
 * stores the publisher id, avatar URL and a summary address in fields. The chat button leads
 * through a confirmation popup, a server check of chat entitlement and a runtime permission
 * request. Only then does sendCustomMessage post a card message and open the conversation. The
 * chat path reads the fields that the fetch callback fills, so it can carry post data only after a
 * successful fetch.
 */
package com.cn.evneren.uiView.home.details;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for its own views and for the popup buttons. It also takes the
 * EasyPermissions callbacks so that a granted request resumes the chat flow.
 */
public class PreferBuyHouseDetailsAct extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * The signed-in user's values are read in onCreate, and each is the empty string when its key
     * is absent.
     */
    private String uid;
    private String phone;
    private String sessionId;
    private String soleId;
    /**
     * The publisher's user id is set from the fetch result. It is compared with uid to block
     * self-chat and is the chat recipient.
     */
    private String targetId;
    /**
     * The avatar URL is kept so the chat card can reuse it.
     */
    private String headIv;
    /**
     * Room, living-room and bathroom counts with ".0" stripped, joined into houseAddress.
     */
    private String houseLayout1;
    private String houseLayout2;
    private String houseLayout3;
    private String houseAddress;
    private String oldHouseId="";
    /**
     * The post id is taken from the intent. It is used in the request path and in the chat card.
     */
    private int houseId;
    /**
     * Stays null until a fetch succeeds; sendCustomMessage checks it before building a message.
     */
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    /**
     * Form parameters for the detail request; only "userId" is put, so repeated puts overwrite the
     * same entry.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    /**
     * A new popup is created on each showWeChatPW call; dispatchTouchEvent and onDestroy check
     * whether it is showing.
     */
    private PopupWindow weChatPW;
    @JFindViewOnClick(R.id.base_top_view_back)
    private ImageView baseTopViewBack;
    @JFindView(R.id.base_top_view_tv)
    private TextView baseTopViewTv;
    @JFindView(R.id.prefer_buy_house_details_bottom_bar)
    private TextView preferBuyHouseDetailsBottomBar;
    @JFindView(R.id.prefer_buy_house_details_we_chat)
    @JFindViewOnClick(R.id.prefer_buy_house_details_we_chat)
    private TextView preferBuyHouseDetailsWeChat;
    @JFindView(R.id.prefer_buy_house_details_head)
    private ShapeableImageView preferBuyHouseDetailsHead;
    @JFindView(R.id.prefer_buy_house_details_name_tv)
    private TextView preferBuyHouseDetailsNameTv;
    @JFindView(R.id.prefer_buy_house_details_riv)
    private ShapeableImageView preferBuyHouseDetailsRiv;
    @JFindView(R.id.prefer_buy_house_details_tv1)
    private TextView preferBuyHouseDetailsTv1;
    @JFindView(R.id.prefer_buy_house_details_release_time)
    private TextView preferBuyHouseDetailsReleaseTime;
    @JFindView(R.id.prefer_buy_house_details_title)
    private TextView preferBuyHouseDetailsTitle;
    @JFindView(R.id.prefer_buy_house_details_type1)
    private TextView preferBuyHouseDetailsType1;
    @JFindView(R.id.prefer_buy_house_details_type2)
    private TextView preferBuyHouseDetailsType2;
    @JFindView(R.id.prefer_buy_house_details_type3)
    private TextView preferBuyHouseDetailsType3;
    @JFindView(R.id.prefer_buy_house_details_tv4)
    private TextView preferBuyHouseDetailsTv4;
    @JFindView(R.id.prefer_buy_house_details_tv6)
    private TextView preferBuyHouseDetailsTv6;
    @JFindView(R.id.prefer_buy_house_details_tv8)
    private TextView preferBuyHouseDetailsTv8;
    @JFindView(R.id.prefer_buy_house_details_tv10)
    private TextView preferBuyHouseDetailsTv10;
    @JFindView(R.id.prefer_buy_house_details_tv12)
    private TextView preferBuyHouseDetailsTv12;
    @JFindView(R.id.prefer_buy_house_details_tv14)
    private TextView preferBuyHouseDetailsTv14;
    @JFindView(R.id.prefer_buy_house_details_tv16)
    private TextView preferBuyHouseDetailsTv16;
    @JFindView(R.id.prefer_buy_house_details_tv18)
    private TextView preferBuyHouseDetailsTv18;
    @JFindView(R.id.prefer_buy_house_details_tv20)
    private TextView preferBuyHouseDetailsTv20;
    @JFindView(R.id.prefer_buy_house_details_tv22)
    private TextView preferBuyHouseDetailsTv22;
    @JFindView(R.id.prefer_seek_rent_info_remark)
    private TextView preferBuyHouseDetailsRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefer_buy_house_details_layout);
        // Must follow setContentView so the annotated ids are found in the inflated layout, and
        // must precede any use of the bound fields below.
        Jet.bind(this);
        baseTopViewTv.setText("求购详情");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setSystemUiVisibility sets the whole flag set, so this second call replaces the flags
        // from the line above and leaves only the light status bar flag in effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.base_background_color));
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        uid = preferences.getString("uid","");
        phone = preferences.getString("phone","");
        sessionId = preferences.getString("sessionId","");
        soleId = preferences.getString("soleId","");
        Intent intent = getIntent();
        String preferBuyHouseTag = intent.getStringExtra("PREFER_BUY_HOUSE_TAG");
        // The extra must be a decimal string: a missing extra throws NullPointerException and a
        // non-numeric one throws NumberFormatException.
        houseId = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("PREFER_BUY_HOUSE_ID")));
        // In this mode the bottom bar, second avatar, name and chat button are hidden, so the chat
        // flow cannot be started from the screen.
        if (TextUtils.equals("求购详情", preferBuyHouseTag)) {
            preferBuyHouseDetailsBottomBar.setVisibility(View.GONE);
            preferBuyHouseDetailsRiv.setVisibility(View.GONE);
            preferBuyHouseDetailsNameTv.setVisibility(View.GONE);
            preferBuyHouseDetailsWeChat.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
        // Without a connection nothing is requested and no message is shown, so the views keep
        // their layout defaults.
        if (NetUtil.getInstance().isConnected(this)) {
            // Both callbacks below dismiss the dialog, whether the request succeeds or fails.
            DialogForLoading.getInstance().show(this);
            hashMap.put("userId", uid);
            // For example, houseId 42 requests "/house/house/42" with userId as a form parameter.
            HttpRequestManager.getInstance(this).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object request) {
                    DialogForLoading.getInstance().dismiss();
                    // The raw response object is turned back into a string and parsed as JSON.
                    HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(request.toString(), HouseDetailsRequest.class);
                    if (houseDetailsRequest.isSuccess()) {
                        houseDetailsResults = houseDetailsRequest.getResult();
                        // Converted to a string so it can be compared with uid, which is stored as
                        // a string.
                        targetId = String.valueOf(houseDetailsResults.getUserId());
                        headIv = houseDetailsResults.getHeadImg();
                        // Glide rejects a destroyed activity, so images load only on the main
                        // thread while the activity is alive.
                        if (Util.isOnMainThread() && !isDestroyed()) {
                            // An empty URL falls back to the app icon for both image views.
                            if (!TextUtils.isEmpty(headIv)) {
                                Glide.with(PreferBuyHouseDetailsAct.this).load(headIv).into(preferBuyHouseDetailsHead);
                                Glide.with(PreferBuyHouseDetailsAct.this).load(headIv).into(preferBuyHouseDetailsRiv);
                            } else {
                                preferBuyHouseDetailsHead.setImageResource(R.mipmap.icon);
                                preferBuyHouseDetailsRiv.setImageResource(R.mipmap.icon);
                            }
                        }
                        // String.valueOf turns a null sellCity into "null". When sellCity is
                        // missing, the area detail fields fill the two rows instead; otherwise
                        // sellCity and sellPreCity fill them, with "无此需求" for a missing
                        // sellPreCity.
                        if (TextUtils.equals("null",String.valueOf(houseDetailsResults.getSellCity()))) {
                            preferBuyHouseDetailsTv4.setText(String.valueOf(houseDetailsResults.getAreaDetail()));
                            preferBuyHouseDetailsTv6.setText(String.valueOf(houseDetailsResults.getOtherAreaDetail()));
                        }else {
                            preferBuyHouseDetailsTv4.setText(TextUtils.equals("null",String.valueOf(houseDetailsResults.getSellCity())) ? "无此需求" : String.valueOf(houseDetailsResults.getSellCity()));
                            preferBuyHouseDetailsTv6.setText(TextUtils.equals("null",String.valueOf(houseDetailsResults.getSellPreCity())) ? "无此需求" : String.valueOf(houseDetailsResults.getSellPreCity()));
                        }
                        preferBuyHouseDetailsTv1.setText(houseDetailsResults.getNickName());  //用户昵称
                        // Keeps the first ten characters of the publish time, so that value must
                        // be at least ten characters long.
                        preferBuyHouseDetailsReleaseTime.setText("发布时间：" + houseDetailsResults.getPublicTime().substring(0, 10));
                        preferBuyHouseDetailsTitle.setText(houseDetailsResults.getTitle());
                        preferBuyHouseDetailsType1.setText("在线："+houseDetailsResults.getOnlineDay()+"天");
                        preferBuyHouseDetailsType2.setText("发布："+houseDetailsResults.getPublicCount()+"条");
                        preferBuyHouseDetailsType3.setText("约看："+houseDetailsResults.getMeetCount()+"次");
                        preferBuyHouseDetailsTv8.setText(houseDetailsResults.getHouseType());
                        preferBuyHouseDetailsTv10.setText(houseDetailsResults.getLayoutRegion());
                        preferBuyHouseDetailsTv12.setText(houseDetailsResults.getOrientation());
                        preferBuyHouseDetailsTv14.setText(houseDetailsResults.getRenovationType());
                        // Appends ㎡ only when absent: "80-100" becomes "80-100㎡", while "90㎡" is
                        // unchanged.
                        preferBuyHouseDetailsTv16.setText(houseDetailsResults.getAcreageRegion().contains("㎡")?houseDetailsResults.getAcreageRegion():houseDetailsResults.getAcreageRegion()+"㎡");
                        preferBuyHouseDetailsTv18.setText(houseDetailsResults.getPriceRegion());
                        preferBuyHouseDetailsTv20.setText(houseDetailsResults.getFloorRegionEle());
                        preferBuyHouseDetailsTv22.setText(houseDetailsResults.getFloorRegion());
                        preferBuyHouseDetailsRemark.setText(houseDetailsResults.getRemark());
                        preferBuyHouseDetailsNameTv.setText(houseDetailsResults.getNickName());  //用户昵称
                        // Counts may arrive as doubles, so 3.0 prints as "3.0" and becomes "3". A
                        // null count prints as "null".
                        houseLayout1 = String.valueOf(houseDetailsResults.getLayout()).replaceAll("\\.0", "");
                        houseLayout2 = String.valueOf(houseDetailsResults.getLivingRoomCount()).replaceAll("\\.0", "");
                        houseLayout3 = String.valueOf(houseDetailsResults.getBathroomCount()).replaceAll("\\.0", "");
                        // With counts 3, 2 and 1, this gives the detail address, two spaces, then
                        // "3室2厅1卫"; the chat card uses it as the address.
                        houseAddress = houseDetailsResults.getDetailAddress() + "  " + houseLayout1 + "室" + houseLayout2 + "厅" + houseLayout3 + "卫";
                    } else {
                        // On a server-reported failure the fields stay null, so a later chat
                        // attempt shows the load-failure toast.
                        ToastUtil.showShortToast(houseDetailsRequest.getMessage());
                    }
                }

                @Override
                public void onRequestFailed(String failedReason) {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast("加载失败，请稍后重试");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the back button, the chat button and the two popup buttons registered
        // in showWeChatPW.
        switch (v.getId()) {
            case R.id.base_top_view_back:
                finish();
                break;
            case R.id.prefer_buy_house_details_we_chat:
                // Self-chat is caught only once targetId is known. Before a successful fetch the
                // popup still opens, and sendCustomMessage guards instead.
                if (!TextUtils.isEmpty(targetId) && TextUtils.equals(uid, targetId)) {
                    ToastUtil.showShortToast("无法与自己聊天");
                }else {
                    showWeChatPW();
                }
                break;
            // These ids exist only in the popup layout, so weChatPW has already been created when
            // they fire.
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                // Dismissing first runs the dismiss listener, which restores the window alpha
                // before the entitlement check starts.
                weChatPW.dismiss();
                messageJudge();
                break;
            default:
                break;
        }
    }

    private void showWeChatPW() {
        @SuppressLint("InflateParams") View inflate = View.inflate(this,R.layout.we_chat_pw,null);
        // The integer division runs first, so a width of 1080 gives 108 * 9 = 972, and so does
        // 1085.
        int width = ScreenUtils.getScreenWidth(this) / 10 * 9;
        weChatPW = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // Dims the activity to half alpha; the dismiss listener set below restores full alpha.
        FunctionByPersonal.backgroundAlpha(this,0.5f);
        TextView weChatCancel = inflate.findViewById(R.id.we_chat_cancel);
        TextView weChatDetermine = inflate.findViewById(R.id.we_chat_determine);
        CheckBox weChatCb = inflate.findViewById(R.id.we_chat_cb);
        // The confirm button is enabled and coloured yellow only while the checkbox is checked.
        weChatCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                weChatDetermine.setEnabled(true);
                weChatDetermine.setTextColor(ContextCompat.getColor(PreferBuyHouseDetailsAct.this,R.color.yellow));
            }else {
                weChatDetermine.setEnabled(false);
                weChatDetermine.setTextColor(ContextCompat.getColor(PreferBuyHouseDetailsAct.this,R.color.text_un_check));
            }
        });
        weChatCancel.setOnClickListener(this);
        weChatDetermine.setOnClickListener(this);
        // Touches outside do not close the popup. Together with dispatchTouchEvent, only the
        // cancel and confirm buttons close it.
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(0));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        weChatPW.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        weChatPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(PreferBuyHouseDetailsAct.this,1.0f));
    }

    //判断是否有聊天权限
    private void messageJudge() {
        // The session id and soleId are sent as query parameters, and chatting is allowed only
        // when the result is true.
        HttpRequestManager.getInstance(this).Get("/member/checkChat?jsessionid=" + sessionId+"&soleId="+soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String request) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(request,BaseRequest.class);
                // Any other outcome, including a network failure below, shows the same
                // membership-expired toast.
                if (baseRequest.isSuccess() && (Boolean) baseRequest.getResult()) {
                    chatQuanXian();
                } else {
                    ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                }
            }

            @Override
            public void onRequestFailed(String failedReason) {
                ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
            }
        });
    }

    private void chatQuanXian() {
        // If all three permissions are held, the message is sent at once; otherwise an explanation
        // dialog is shown first.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            builder.setPositiveButton(
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Request code 0 is the value onPermissionsGranted checks before
                            // resuming the send.
                            EasyPermissions.requestPermissions(PreferBuyHouseDetailsAct.this,
                                    "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n" +
                                            "需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务", 0,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    });
            // Cancel only closes the dialog, and no message is sent.
            builder.setNeutralButton(
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        } else {
            sendCustomMessage();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Rechecks all three permissions, because this callback can fire when only some of the
        // requested ones were granted.
        if (requestCode==0 && EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sendCustomMessage();
        }
    }

    /**
     * A denial ends the chat flow without any message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    private void sendCustomMessage() {
        // Guards the case where the detail fetch never succeeded, since the title and release type
        // come from it.
        if (houseDetailsResults == null) {
            ToastUtil.showShortToast("详情加载失败，请稍后重试");
            return;
        }
        // Arguments are positional. The card carries the title, sender, recipient, phone, house
        // id, release type, avatar, summary address, and the release-time and price texts read
        // back from the views; unused slots are null.
        AppointmentHeaderMessage testMessage = AppointmentHeaderMessage.obtain(houseDetailsResults.getTitle(), "0", uid, targetId, null, null, null, phone, String.valueOf(houseId),houseDetailsResults.getReleaseType(),null,null, null, headIv, houseDetailsResults.getTitle(), houseAddress, preferBuyHouseDetailsReleaseTime.getText().toString().trim(), preferBuyHouseDetailsTv18.getText().toString().trim());
        // Sends a private message to the publisher, with "发起微聊" as both push content and push
        // data.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, testMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // The conversation opens only after the send succeeds, so the card is already in
                // it.
                RongIM.getInstance().startConversation(PreferBuyHouseDetailsAct.this, Conversation.ConversationType.PRIVATE, targetId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtil.showShortToast("发起微聊失败，请稍后重试");
            }
        });
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, this returns false without dispatching, so the activity's views
        // get no touches; the popup's own window still handles its buttons.
        return (weChatPW == null || !weChatPW.isShowing()) && super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup window from outliving the activity, and its listener
        // resets the window alpha.
        if (weChatPW != null && weChatPW.isShowing()) {
            weChatPW.dismiss();
        }
        super.onDestroy();
    }
}
