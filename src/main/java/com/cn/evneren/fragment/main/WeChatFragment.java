/*
 * Shows the signed-in user's RongIM conversation list, adds a long-press popup for pinning,
 * muting, blocking and deleting a conversation, and has a button that opens a private chat with
 * account "110". onViewCreated reads the user's id and session values from the "user_info"
 * preferences, registers the list behaviour listener and the group-info provider, and asks
 * /member/checkChat whether chatting is allowed, keeping the answer in isChat. A long press
 * records the conversation's target id and pin state in fields. showPW then builds the popup, and
 * its click handlers in onClick act on those fields. The permission callbacks allow the "110" chat
 * to open only once audio and storage permissions are held.
 */
package com.cn.evneren.fragment.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.GroupRequest;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 聊天列表
 */

public class WeChatFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {



    /**
     * Read from preferences in onViewCreated and compared with "110" in two places: to choose the
     * current user's avatar, and to refuse starting a chat with oneself in onClick.
     */
    private String userId;
    /**
     * Kept across view recreation so the list is added only once. It is filled either from the
     * fragment already in the activity's rong_content or from a new instance.
     */
    private ConversationListFragment conversationListFragment = null;

    /**
     * Injected by Jet.bind in onCreateView; clicks on its id are handled in onClick.
     */
    @JFindViewOnClick(R.id.we_chat_customer_service)
    private ImageView weChatCustomerService;

    /**
     * Cached so a later onCreateView returns the same view instead of inflating and binding again.
     */
    private View rootView;
    /**
     * Replaced on each long press. The delete, pin, mute and block callbacks dismiss whichever
     * popup is current.
     */
    private PopupWindow popupWindow;
    /**
     * Mute switch of the private-chat popup. It is checked from the current notification status,
     * and onClick reads it to choose DO_NOT_DISTURB or NOTIFY.
     */
    private Switch messageSB1;
    /**
     * Block switch, checked when RongIM reports the target as blacklisted. Its state after a tap
     * decides between addToBlacklist and removeFromBlacklist.
     */
    private Switch messageSB2;
    /**
     * Pin state and target of the last long-pressed conversation. showPW, setTop,
     * deleteConversation and the switch handlers all act on these, so they are set before the
     * popup is built.
     */
    private boolean isTop;
    private String targetId;
    /**
     * Posts the delayed popup dismissal 500 ms after a mute or block change succeeds.
     */
    private final Handler handler = new Handler();
    /**
     * sessionId and soleId are sent only as query parameters of /member/checkChat. They are empty
     * strings when missing from preferences.
     */
    private String sessionId;
    private String soleId;
    /**
     * Last group name received from the group-info request; each successful non-empty response
     * overwrites it.
     */
    String groupName;
    public WeChatFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call; later calls return the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_we_chat_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }



@Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Each getString falls back to the empty string when its key is missing.
    SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    //获取个人用户Id
    userId = sharedPreferences.getString("uid","");
    //获取当前用户昵称
    String nickName = sharedPreferences.getString("nickName","");
    //获取当前用户头像
    String headImage = sharedPreferences.getString("headImage", "");

    sessionId = sharedPreferences.getString("sessionId","");

    soleId = sharedPreferences.getString("soleId","");

    // The list fragment is added only once, to the activity's fragment manager rather than a child
    // manager. A second onViewCreated on the same instance, or one after the activity restored the
    // list, reuses it instead of stacking another copy in rong_content.
    if(conversationListFragment == null){
        Fragment existing = requireActivity().getSupportFragmentManager().findFragmentById(R.id.rong_content);
        if (existing instanceof ConversationListFragment) {
            conversationListFragment = (ConversationListFragment) existing;
        } else {
            conversationListFragment = new ConversationListFragment();
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rong_content, conversationListFragment)
                    .commit();
        }
    }

    //设置聊天列表弹窗
    RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());

    //客服头像
    if(TextUtils.equals(userId,"110")){
        // Account "110" uses a bundled drawable as its avatar. The drawable is referenced
        // through an android.resource Uri so that UserInfo gets a Uri.
        Uri targetUri = Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + R.drawable.icon_2);
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId,"样例家园-客服0",targetUri));
    }else{
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId,nickName,Uri.parse(headImage)));
    }

    // RongIM calls this provider with a group id it needs to display. The lambda starts an
    // asynchronous request and returns null at once, and the name arrives later through
    // refreshGroupInfoCache. The true argument turns on RongIM's caching of group info.
    RongIM.setGroupInfoProvider( groupId -> {

        HttpRequestManager.getInstance(getActivity()).PostWithJson("/users/getRongCloudGroupInfo?groupId=" + groupId, null, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(final Object result) {

                // The result arrives as Object and is turned back into a string before Gson parses
                // it as GroupRequest.
                GroupRequest groupRequest = Gsons.getInstance().fromJson(result.toString(), GroupRequest.class);
                if (groupRequest.isSuccess()) {
                    GroupRequest.GroupResult groupResult = groupRequest.getResult();
                    // An empty name is not pushed, so RongIM keeps what it already shows for that
                    // group. The pushed Group has a null portrait.
                    if (!TextUtils.isEmpty(groupResult.getGroupName())) {
                        groupName = groupResult.getGroupName();
                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId,groupName,null));
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

                // On failure the request's error text is shown as a toast, and the group gets no
                // name from this request.
                ToastUtil.showShortToast(errorMsg);
            }
        });


        return null;
    }, true);

    // Runs on each onViewCreated. The list is usable before the answer arrives, and conversation
    // taps stay blocked until a successful true result sets isChat.
    HttpRequestManager.getInstance(requireContext())
            .Get("/member/checkChat?jsessionid="+sessionId+ "&soleId="+soleId, new HttpRequestCallBack<String>() {
                @Override
                public void onRequestSuccess(String result) {

                    BaseRequest baseRequest = Gsons.getInstance().fromJson(result,BaseRequest.class);
                    // Needs both the success flag and a true result, cast to Boolean. For example,
                    // success with result false leaves isChat unchanged. No branch here sets it
                    // back to false.
                    if (baseRequest.isSuccess() && (Boolean) baseRequest.getResult()) {
                        isChat = true;
                    }
                }
                @Override
                public void onRequestFailed(String errorMsg) {
                    // Any request failure shows the expiry message and leaves isChat as it was.
                    ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                }
            });

}

    /**
     * Starts false. It is set only by the checkChat response and read in onConversationClick.
     */
    boolean isChat = false;

    /**
     *聊天列表弹窗
     */
    private class MyConversationListBehaviorListener implements ConversationListBehaviorListener {

        /**
         * Portrait taps and long presses fall through to RongIM's default handling.
         */
        @Override
        public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
            return false;
        }

        @Override
        public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
            return false;
        }

        @Override
        public boolean onConversationLongClick(Context  context, View view, BaseUiConversation message) {
            // Captures the pressed conversation into isTop and targetId before building the popup,
            // then consumes the event.
            isTop = message.mCore.isTop();
            targetId = message.mCore.getTargetId();
            showPW(message.mCore.getConversationType());
            return true;
        }

        @Override
        public boolean onConversationClick(Context context, View view, BaseUiConversation baseUiConversation) {
            // The conversation opens normally only when isChat is true. Otherwise the tap is
            // consumed and the expiry toast is shown.
            if (isChat) {
                return false;
            }
            ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
            return true;
        }
    }

    /**
     * 消息列表弹窗布局
     * @param conversationType 会话类型
     */
    private void showPW(Conversation.ConversationType conversationType){
        View view = null;
        // Only type values 1 (private) and 3 get a layout. Any other type shows no popup.
        if (conversationType.getValue()==1){
            view = View.inflate(getActivity(),R.layout.message_pw1,null);
        }else if (conversationType.getValue()==3){
            view = View.inflate(getActivity(),R.layout.message_pw2,null);
        }
        if (view == null) {
            return;
        }
        // Nine tenths of the screen width, with the integer division done first. For example, a
        // 1080 px screen gives 1080 / 10 * 9 = 972 px.
        int popupWidth = ScreenUtils.getScreenWidth(Objects.requireNonNull(requireActivity())) / 10 * 9;
        popupWindow = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity to 0.4 alpha while the popup is open; the dismiss listener restores it
        // to 1.
        FunctionByPersonal.backgroundAlpha(requireActivity(),0.4f);
        TextView topTv = Objects.requireNonNull(view).findViewById(R.id.message_top);
        TextView deleteTv = view.findViewById(R.id.message_delete);
        messageSB1 = view.findViewById(R.id.message_switch_bar_01);
        messageSB2 = view.findViewById(R.id.message_switch_bar_02);
        // Only the private-chat popup gets the pin and switch listeners and the status queries.
        // The type-3 popup wires up delete only.
        if (conversationType.getValue()==1){//私聊
            // The label follows the pin state captured at the long press, which setTop later
            // inverts.
            String text = isTop?"取消置顶该会话":"置顶该会话";
            topTv.setText(text);
            topTv.setOnClickListener(this);
            messageSB1.setOnClickListener(this);
            messageSB2.setOnClickListener(this);
        // Asynchronous: the switch shows its layout default until the callback sets it, and an
        // error leaves it as it is.
        RongIM.getInstance().getConversationNotificationStatus(conversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                messageSB1.setChecked(conversationNotificationStatus.getValue() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Same pattern for the block switch; a null status leaves it unchanged.
        RongIM.getInstance().getBlacklistStatus(targetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus != null) {
                    messageSB2.setChecked(blacklistStatus.getValue() == RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        }
        // Delete is wired for both layouts. The lambda reads the field targetId at click time.
        deleteTv.setOnClickListener(v -> deleteConversation(conversationType,targetId));
        // Focusable and outside-touchable, with a background drawable, so touches outside the
        // popup can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
         popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(Objects.requireNonNull(requireActivity()),1f));
    }

    /**
     * 删除消息方法
     * @param conversationType 会话类型
     * @param targetId 会话id
     */
    private void deleteConversation(Conversation.ConversationType conversationType, String targetId){
        // Only a successful removal closes the popup; on error it stays open.
        RongIMClient.getInstance().removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                popupWindow.dismiss();
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 置顶方法
     * @param isTop 是否置顶
     */
    private void setTop(boolean isTop){
        // Always uses the PRIVATE type, the only popup whose pin label gets a listener. The popup
        // closes right after success.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, isTop, true, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                popupWindow.dismiss();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     *  设置会话通知状态（免打扰）
     * @param conversationNotificationStatus 会话通知状态
     */
    private void setNotificationStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus){
        // Applies to the PRIVATE conversation in targetId, and closes the popup half a second
        // after success.
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                handler.postDelayed(()->{popupWindow.dismiss();},500);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fragment's button and the views of the current popup share this one handler.
        switch (v.getId()) {
            case R.id.we_chat_customer_service:
                //与客服聊天
                if(TextUtils.equals("110",userId)){
                    ToastUtil.showShortToast("无法与自己聊天");
                }else{
                    chatQuanXian();}
                break;
            case R.id.message_top:
                // Inverts the pin state recorded at the long press.
                setTop(!isTop);
                break;
            case R.id.message_switch_bar_01:
                // A Switch toggles before its click listener runs, so isChecked is already the
                // state the user chose.
                if (messageSB1.isChecked()){
                    setNotificationStatus(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                }else{
                    setNotificationStatus(Conversation.ConversationNotificationStatus.NOTIFY);
                }
                break;
            case R.id.message_switch_bar_02:
                if (messageSB2.isChecked()){
                    RongIM.getInstance().addToBlacklist(targetId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            handler.postDelayed(()->{popupWindow.dismiss();},500);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }else{
                    RongIMClient.getInstance().removeFromBlacklist(targetId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            handler.postDelayed(()->{popupWindow.dismiss();},500);
                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens a private chat with "110" when recording and both storage permissions are held.
     * Otherwise a dialog explains them first, and its confirm button starts the EasyPermissions
     * request with code 0.
     */
    private void chatQuanXian() {

        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // 弹窗提示
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setTitle("提醒");
            builder1.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(WeChatFragment.this, "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务",0, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            builder1.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder1.show();
        } else {
            RongIM.getInstance().startConversation(requireActivity(), Conversation.ConversationType.PRIVATE, "110", "");
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 0 is the only one issued here. All three permissions are checked again
        // because this callback also fires on a partial grant.
        if (requestCode == 0) {
            if(EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                RongIM.getInstance().startConversation(requireActivity(), Conversation.ConversationType.PRIVATE, "110", "");
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //失败的回调
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
