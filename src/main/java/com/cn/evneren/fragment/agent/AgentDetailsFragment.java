/*
 * Shows one agent's profile: it loads the agent's details into the views, marks a read-only
 * calendar from the agent's time data, lists the houses the agent published, and offers follow,
 * phone and chat actions. onViewCreated fetches the details; the first successful response fills
 * the views and starts getAgentReleaseData, which closes the loading dialog. The chat path runs in
 * order: login check, showWeChatPW popup, agreement checkbox, messageJudge, chatQuanXian, then
 * sendCustomMessage. agentResult is shared by the call, date and chat actions, which do nothing
 * until it is set. isLike holds the follow state as text and is replaced only by server responses.
 */
package com.cn.evneren.fragment.agent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.adapter.AgentReleaseAdapter;
import com.cn.evneren.entity.AgentFocusRequest;
import com.cn.evneren.entity.AgentRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.MyReleaseRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.SampleDecorator;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 经纪人详情页
 */
public class AgentDetailsFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "test";
    /**
     * Cached so a second onCreateView returns the same view tree and skips inflating, binding and
     * reading preferences again.
     */
    private View rootView;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.agent_head)
    private ShapeableImageView agentHead;
    @JFindView(R.id.agent_name)
    private TextView agentName;
    @JFindView(R.id.agent_start)
    private AppCompatRatingBar agentStart;
    @JFindView(R.id.agent_service_life)
    private TextView agentServiceLife;
    @JFindView(R.id.agent_service_number)
    private TextView agentServiceNumber;
    @JFindView(R.id.agent_number_of_transactions)
    private TextView agentNumberOfTransactions;
    @JFindViewOnClick(R.id.agent_focus)
    private LinearLayout agentFocus;
    @JFindView(R.id.agent_focus_iv)
    private ImageView agentFocusIv;
    @JFindView(R.id.agent_focus_tv)
    private TextView agentFocusTv;
    @JFindViewOnClick(R.id.agent_call_phone)
    private LinearLayout agentCallPhone;
    @JFindViewOnClick(R.id.agent_we_chat)
    private LinearLayout agentWeChat;
    @JFindView(R.id.agent_service_area)
    private TextView agentServiceArea;
    @JFindView(R.id.agent_service_community)
    private TextView agentServiceCommunity;
    @JFindView(R.id.agent_service_characteristics)
    private TextView agentServiceCharacteristics;
    @JFindViewOnClick(R.id.agent_service_date)
    private TextView agentServiceDate;
    /**
     * Replaced with a new popup on each showWeChatPW call; its cancel and confirm buttons are
     * handled by this fragment's onClick.
     */
    private PopupWindow weChatPW;
    @JFindView(R.id.agent_pv)
    private CalendarPickerView calendarPickerView;
    /**
     * Set on the first successful details response; later successes only refresh the calendar
     * decorators and close the loading dialog.
     */
    private boolean isLoad = false;
    /**
     * Stays null until the details request succeeds; agentLoaded checks it before any action that
     * reads agent data.
     */
    private AgentRequest.AgentResult agentResult;
    private String agentId;
    /**
     * "1" shows the followed style; any other value, null included, shows not followed. A tap
     * sends status "1" only when this is exactly "0", so a tap before loading sends "0".
     */
    private String isLike;
    @JFindView(R.id.agent_release_house_recycler_view)
    private RecyclerView agentReleaseHouseRV;
    @JFindView(R.id.agent_release_tv)
    private TextView agentReleaseTv;
    /**
     * userId, sessionId and soleId come from the "user_info" preferences with "" as the default;
     * an empty userId blocks the chat action, and sessionId and soleId go into request query
     * strings.
     */
    private String userId;
    private String sessionId;
    private String soleId;
    private String oldAgentContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per cached view, so the login values are not re-read when the view is
        // created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agent_details_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("经纪人详情");
            SharedPreferences spPDetailInfo = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            userId = spPDetailInfo.getString("uid", "");
            sessionId = spPDetailInfo.getString("sessionId", "");
            soleId = spPDetailInfo.getString("soleId", "");
        }
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closed by a details failure, by a non-success or repeat details response, or by the
        // release-list response; on the first successful details load it stays open until the
        // release list answers.
        DialogForLoading.getInstance().show(getActivity());
        // The picker range runs from now to the same day one month later, as Calendar.add moves
        // the month field by one.
        Calendar endTime = Calendar.getInstance();
        //设置当前月份下一个月为可选时间
        endTime.add(Calendar.MONTH, 1);
        //设置初始化日历数据
        calendarPickerView.setCustomDayView(new DefaultDayViewAdapter());
        // Starts with no decorators so the calendar shows plain days until initCalendar supplies
        // the agent's data.
        calendarPickerView.setDecorators(Collections.emptyList());
        //初始化日历 默认选中当前时间
        calendarPickerView.init(new Date(), endTime.getTime())
                .withSelectedDate(new Date()).displayOnly();
        // The caller must pass arguments containing "AGENT_ID"; getArguments() returning null
        // would throw here.
        agentId = getArguments().getString("AGENT_ID");
        // Query values are concatenated without URL encoding.
        HttpRequestManager.getInstance(getActivity()).Get("/users/getBrokerInfo?usersId=" + agentId + "&jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                AgentRequest agentRequest = Gsons.getInstance().fromJson(data.toString(), AgentRequest.class);
                // On the first successful load the dialog is left open here, because the
                // release-list request closes it.
                if (!agentRequest.isSuccess() || isLoad)
                    DialogForLoading.getInstance().dismiss();
                if (agentRequest.isSuccess()) {
                    agentResult = agentRequest.getResult();
                    // The calendar decorators are rebuilt on every successful response, before the
                    // isLoad check.
                    initCalendar(String.valueOf(agentResult.getBrokerTime()));
                    // Only the first successful response fills the profile views and starts the
                    // release-list request.
                    if (!isLoad) {
                        isLoad = true;
                        // The callback can arrive after the fragment has left its activity, so the
                        // head image is loaded only while an activity is attached.
                        if (getActivity() != null)
                            Glide.with(getActivity()).load(HttpRequestManager.getUrl(agentResult.getFormalWear())).into(agentHead);
                        // Stored as text so it can be compared with "0" and "1" in onClick and
                        // setAgentFocusByData.
                        isLike = String.valueOf(agentResult.getStatus());
                        setAgentFocusByData();
                        agentName.setText(agentResult.getRealName());
                        // A missing star level shows 0 stars; Float.parseFloat throws on
                        // non-numeric text.
                        agentStart.setRating(TextUtils.isEmpty(agentResult.getStarLevel()) ? 0f : Float.parseFloat(agentResult.getStarLevel()));
                        agentServiceLife.setText(agentResult.getLengthOfService() + "年");
                        // An empty service count shows "0人"; the deal count below falls back to
                        // "0次" the same way.
                        agentServiceNumber.setText(TextUtils.isEmpty(agentResult.getServiceNnt()) ? "0人" : agentResult.getServiceNnt() + "人");
                        agentNumberOfTransactions.setText(TextUtils.isEmpty(agentResult.getDealNum()) ? "0次" : agentResult.getDealNum() + "次");
                        agentServiceArea.setText(agentResult.getServiceZone());
                        agentServiceCommunity.setText(agentResult.getServingCell());
                        // The release list is requested only once, after the first successful
                        // details load.
                        getAgentReleaseData();
                    }
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(failMsg);
            }
        });
    }

    /**
     * 根据经纪人的时间数据设置日历装饰
     */
    private void initCalendar(String weekendHoliday) {
        // With an empty value the empty decorator list set in onViewCreated stays in place.
        if (TextUtils.isEmpty(weekendHoliday))
            return;
        // A single decorator built from the agent's time string replaces any earlier decorator
        // list.
        SampleDecorator sampleDecorator = new SampleDecorator(getActivity(), weekendHoliday);
        List<CalendarCellDecorator> calendarCellDecorators = new ArrayList<>();
        calendarCellDecorators.add(sampleDecorator);
        calendarPickerView.setDecorators(calendarCellDecorators);
    }

    /**
     * 获取经纪人发布的房屋
     */
    private void getAgentReleaseData() {
        // This request carries only the agent id, without session parameters.
        HttpRequestManager.getInstance(getActivity()).Get("/usersInfo/public/houseInfo?userId=" + agentId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                MyReleaseRequest myReleaseRequest = Gsons.getInstance().fromJson(data.toString(), MyReleaseRequest.class);
                // A non-success response leaves the placeholder text visible and the list hidden.
                if (myReleaseRequest.isSuccess()) {
                    // On the first load, the loading dialog opened in onViewCreated is dismissed
                    // here, when the release list request reports success.
                    DialogForLoading.getInstance().dismiss();
                    List<MyReleaseRequest.MyReleaseResult> result = myReleaseRequest.getResult();
                    // A null or empty result also keeps the placeholder; otherwise the placeholder
                    // hides and the list shows.
                    if (result != null && !result.isEmpty()) {
                        agentReleaseTv.setVisibility(View.GONE);
                        agentReleaseHouseRV.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are created on each successful
                        // response, replacing any earlier ones.
                        if (getActivity() != null) {
                            LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity());
                            agentReleaseHouseRV.setLayoutManager(layoutManager);
                            AgentReleaseAdapter releaseAdapter = new AgentReleaseAdapter(getActivity(), result);
                            agentReleaseHouseRV.setAdapter(releaseAdapter);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(failMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves the views bound by Jet and the buttons inside the chat popup.
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                requireActivity().onBackPressed();
                break;
            case R.id.agent_focus:
                HashMap<String, String> value = new HashMap<>();
                // The follow button flips the current state: "0" asks for "1", anything else asks
                // for "0". The display changes only after the server replies.
                if (TextUtils.equals("0", isLike)) {
                    value.put("id", agentId);
                    value.put("status", "1");
                    setAgentFocus(value);
                } else {
                    value.put("id", agentId);
                    value.put("status", "0");
                    setAgentFocus(value);
                }
                break;
            case R.id.agent_call_phone:
                // Without CALL_PHONE, an explanation dialog comes first; its confirm button asks
                // for the permission through the host activity with request code 0.
                if (!EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.CALL_PHONE)) {
                    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提醒");
                    builder.setMessage("需要获取拨打电话的功能权限，用来拨打电话联系对方，请授权以获取更好的服务");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EasyPermissions.requestPermissions(getActivity(), "需要获取拨打电话的功能权限，用来拨打电话联系对方，请授权以获取更好的服务", 0, android.Manifest.permission.CALL_PHONE);
                        }
                    });
                    // The neutral button has no action of its own; choosing it only closes the
                    // dialog.
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                } else {
                    // With the permission already granted, the user still has to confirm before
                    // the call starts.
                    DialogByTwoButton dialogByTwoButton = new DialogByTwoButton(getActivity(), "提示", "确认呼叫该经纪人电话吗？", "取消", "确定");
                    dialogByTwoButton.show();
                    dialogByTwoButton.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialogByTwoButton.dismiss();
                        }

                        @Override
                        public void doPositive() {
                            dialogByTwoButton.dismiss();
                            // The details may not have arrived yet, and the number comes from
                            // agentResult.
                            if (!agentLoaded()) {
                                return;
                            }
                            Intent intent = new Intent();
                            // ACTION_CALL places the call directly instead of opening the dialer.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + agentResult.getMobile()));
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.agent_we_chat:
                // An empty userId means no account is logged in, so the popup is not shown.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.showShortToast("请先登录账号或注册");
                    return;
                }
                showWeChatPW();
                break;
            case R.id.agent_service_date:
                // The work-date page needs the agent's time data, so it does not open before the
                // details load.
                if (!agentLoaded()) {
                    break;
                }
                AgentWorkDateShowFragment agentWorkDateShowFragment = new AgentWorkDateShowFragment();
                Bundle bundle = new Bundle();
                // The same time value used by initCalendar is passed on as text under
                // "AGENT_NO_WORKING_DATE".
                bundle.putString("AGENT_NO_WORKING_DATE", String.valueOf(agentResult.getBrokerTime()));
                agentWorkDateShowFragment.setArguments(bundle);
                // Added on top of this fragment with a back-stack entry, so pressing back pops it
                // and returns here with this view kept.
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out, R.anim.fragment_left_in, R.anim.fragment_right_out).addToBackStack(null).add(R.id.fragment_layout_container, agentWorkDateShowFragment).commit();
                break;
            // The two popup buttons use the popup's dismiss listener, which restores the window
            // brightness.
            case R.id.we_chat_cancel:
                weChatPW.dismiss();
                break;
            case R.id.we_chat_determine:
                weChatPW.dismiss();
                // Runs after the popup closes and starts the server check for chat rights.
                messageJudge();
                break;
            default:
                break;
        }
    }

    /**
     * 关注经纪人
     */
    private void setAgentFocus(HashMap<String, String> value) {
        HttpRequestManager.getInstance(getActivity()).PostWithForm("/users/brokerLike/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, value, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                AgentFocusRequest agentFocusRequest = Gsons.getInstance().fromJson(data.toString(), AgentFocusRequest.class);
                // A non-success reply changes nothing, so the button keeps showing the previous
                // state.
                if (agentFocusRequest.isSuccess()) {
                    AgentFocusRequest.AgentFocusResult agentFocusResult = agentFocusRequest.getResult();
                    // The displayed state comes from the status the server returns, not from the
                    // value that was sent.
                    isLike = String.valueOf(agentFocusResult.getStatus());
                    setAgentFocusByData();
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                ToastUtil.showShortToast(failMsg);
            }
        });
    }

    /**
     * 根据isLike的状态进行设置控件样式
     */
    private void setAgentFocusByData() {
        // Only "1" counts as followed; every other value, null included, shows the unfollowed icon
        // and text.
        if (TextUtils.equals("1", isLike)) {
            agentFocusIv.setImageResource(R.mipmap.agent_like);
            agentFocusTv.setText("已关注");
            agentFocusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        } else {
            agentFocusIv.setImageResource(R.mipmap.agent_un_like);
            agentFocusTv.setText("未关注");
            agentFocusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
    }

    /**
     * 微聊
     */
    private void showWeChatPW() {
        // The popup is 9/10 of the screen width, rounded down to a whole tenth: for 1085 px, scale
        // = 108 and width = 972.
        View view = View.inflate(getActivity(), R.layout.we_chat_pw, null);
        int width = ScreenUtils.getScreenWidth(getActivity());
        int scale = width / 10;
        width = scale * 9;
        weChatPW = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Dims the activity window to 0.8 while the popup is open; the dismiss listener sets it
        // back to 1.0.
        FunctionByPersonal.backgroundAlpha(getActivity(), 0.8f);
        TextView weChatCancel = view.findViewById(R.id.we_chat_cancel);
        TextView weChatDetermine = view.findViewById(R.id.we_chat_determine);
        CheckBox weChatAgreement = view.findViewById(R.id.we_chat_cb);

        // The confirm button is enabled and yellow only while the agreement box is checked;
        // unchecking disables it and grays it.
        weChatAgreement.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                weChatDetermine.setEnabled(true);
                weChatDetermine.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
            } else {
                weChatDetermine.setEnabled(false);
                weChatDetermine.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_un_check));
            }
        });
        weChatCancel.setOnClickListener(this);
        weChatDetermine.setOnClickListener(this);
        // Touches outside do not close the popup, and it is created non-focusable, so it closes
        // only through its own buttons.
        weChatPW.setOutsideTouchable(false);
        weChatPW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        weChatPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        weChatPW.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Every way the popup closes runs this listener, so brightness is restored whichever
        // button was pressed.
        weChatPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(getActivity(), 1.0f));
    }


    /**
     * 微聊是否可以发送消息
     */
    private void messageJudge() {
        // A chat right (result true) goes on to the permission check. Anything else is shown as
        // the free-chat-expired message.
        HttpRequestManager.getInstance(requireContext()).Get("/member/checkChat?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                // Both a success flag and a true result are needed; any other reply shows the
                // expiry message.
                if (baseRequest.isSuccess() && (Boolean) baseRequest.getResult()) {
                    chatQuanXian();
                } else {
                    ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                // A failed request shows the same expiry text, not the failure message it
                // received.
                ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
            }

        });
    }

    /**
     * 判断微聊所需的录音及文件读写权限
     */
    private void chatQuanXian() {
        // All three permissions must be held; if any is missing, an explanation dialog comes
        // first.
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
            builder.setTitle("提醒");
            builder.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Requested through this fragment, so the result returns to
                    // onRequestPermissionsResult here and then to onPermissionsGranted.
                    EasyPermissions.requestPermissions(AgentDetailsFragment.this, "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务", 0, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        } else {
            sendCustomMessage();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // The granted list can be partial, so all three chat permissions are checked again before
        // sending.
        if (requestCode == 0) {
            if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                sendCustomMessage();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

    }

    /**
     * Whether the agent's details have arrived; before that it tells the user to try again.
     */
    private boolean agentLoaded() {
        if (agentResult == null) {
            ToastUtil.showShortToast("经纪人信息未加载，请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * This sends an appointment card describing the agent, then opens the private conversation
     * only after the send succeeds. Nothing is sent while agentResult is not loaded.
     */
    private void sendCustomMessage() {
        if (!agentLoaded()) {
            return;
        }
        // The card carries the agent's avatar URL, real name, service zone joined directly to the
        // serving community, and length of service; the other fields are null.
        AppointmentHeaderMessage data = AppointmentHeaderMessage.obtain("经纪人", "0", userId, agentId, null, null, null, null, null,
                null, null, null, null, HttpRequestManager.getUrl(agentResult.getFormalWear()), agentResult.getRealName(),
                agentResult.getServiceZone() + agentResult.getServingCell(), agentResult.getLengthOfService(), null);

        // The card goes to a private conversation whose target is the agent's id, with "发起微聊" as
        // the push content and push data.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, agentId, data, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // The conversation opens only after the send succeeds, so the card is already in
                // it when it appears.
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, agentId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // On an error only a toast is shown, and no conversation opens.
                ToastUtil.showShortToast("消息发送失败，请稍后重试");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what calls onPermissionsGranted or
        // onPermissionsDenied for requests made through this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
