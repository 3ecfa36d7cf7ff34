/*
 * Shows a paged list of quotes, grouped in an ExpandableListView with pull-to-refresh and
 * load-more, and lets the user delete a quote or start a chat with the person behind it. The
 * session values come from the "user_info" preferences. requestData replaces the list when page is
 * 0 and appends to it otherwise. Opening a chat is a chain of steps: onChatClickListener loads the
 * house details, messageJudge checks whether chat is allowed, chatQuanXian makes sure the audio
 * and storage permissions are granted, and sendCustomMessage sends a custom house message through
 * RongIM. The conversation opens only if that send succeeds. houseId, housePrice, targetId and
 * houseDetailsResults are set along that chain and read in sendCustomMessage, so that method needs
 * a completed detail fetch first.
 */
package com.cn.evneren.fragment.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.adapter.QuoteReceivedAdapter;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.HouseDetailsRequest;
import com.cn.evneren.entity.QuoteRequest;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.process.Jet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我收到的报价
 */
public class QuoteReceivedByFragment extends Fragment implements QuoteReceivedAdapter.OnChatClick, QuoteReceivedAdapter.OnDeleteClick, EasyPermissions.PermissionCallbacks {

    @JFindView(R.id.quote_by_received_data)
    private LinearLayout quoteByReceivedData;

    @JFindView(R.id.quote_by_received_refreshLayout)
    private SmartRefreshLayout quoteByReceiveRL;
    @JFindView(R.id.quote_by_received_expandable_lv)
    private ExpandableListView quoteByReceiveEL;
    private View rootView;
    /**
     * Zero-based page index. At 0 the next response replaces the list; above 0 it is appended. A
     * failed request rolls it back by one.
     */
    private int page;
    private String uid;
    private String sessionId;
    /**
     * Reused form parameters for the house detail request. Only userId is ever put in it.
     */
    private final HashMap<String, String> hashMap = new HashMap<>();
    /**
     * The list handed to the adapter and indexed by group position in the click handlers. A page-0
     * response replaces it; later pages are added to it.
     */
    private List<QuoteRequest.QuoteResult> quoteResults = new ArrayList<>();
    /**
     * Holds only the most recent non-first page, used to append it and to work out the scroll
     * target.
     */
    private List<QuoteRequest.QuoteResult> quoteResultList = new ArrayList<>();
    private QuoteReceivedAdapter quoteReceivedAdapter;
    private String soleId;
    private String houseId;
    private String targetId;
    private String phone;
    private HouseDetailsRequest.HouseDetailsResult houseDetailsResults;
    private String housePrice;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and bound once; later calls return the same view with its bound fields.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_quote_by_received_layout, container, false);
            Jet.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keys that are not stored come back as empty strings and are still put into the request
        // URLs.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        uid = sharedPreferences.getString("uid", "");
        phone = sharedPreferences.getString("phone", "");
        initRefresh();
        // page is 0 on first creation, so this first load takes the replace path.
        requestData("/quote/list?type=1&id=" + uid + "&page=" + page);
    }

    private void initRefresh() {
        // Load-more stays off until the list fills the screen.
        quoteByReceiveRL.setEnableLoadmoreWhenContentNotFull(false);
        quoteByReceiveRL.setOnRefreshListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            page = 0;
            requestData("/quote/list?type=1&id=" + uid + "&page=" + page);
        });
        quoteByReceiveRL.setOnLoadmoreListener(refreshLayout -> {
            DialogForLoading.getInstance().show(getActivity());
            // Incremented before the request so the URL asks for the next page; a failure undoes
            // it.
            page++;
            requestData("/quote/list?type=1&id=" + uid + "&page=" + page);
        });
    }

    /**
     * The parameter holds the full request path, the page number included.
     */
    private void requestData(String url) {
        HttpRequestManager.getInstance(getActivity()).Get(url, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                QuoteRequest quoteRequest = Gsons.getInstance().fromJson(result.toString(), QuoteRequest.class);
                // The loading dialog and the refresh and load-more indicators are finished in
                // both branches.
                if (quoteRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    if (page == 0) {
                        quoteByReceiveRL.finishRefresh();
                        quoteResults = quoteRequest.getResult();
                        if (quoteResults == null || quoteResults.isEmpty()) {
                            quoteByReceiveEL.setVisibility(View.GONE);
                            quoteByReceivedData.setVisibility(View.VISIBLE);
                        } else if (getActivity() != null) {
                            quoteByReceiveEL.setVisibility(View.VISIBLE);
                            quoteByReceivedData.setVisibility(View.GONE);
                            quoteReceivedAdapter = new QuoteReceivedAdapter(getActivity(), quoteResults);
                            quoteByReceiveEL.setAdapter(quoteReceivedAdapter);
                            quoteReceivedAdapter.setOnChatClickListener(QuoteReceivedByFragment.this);
                            quoteReceivedAdapter.setOnDeleteClickListener(QuoteReceivedByFragment.this);
                            quoteByReceiveEL.expandGroup(0);
                        }
                    } else {
                        quoteByReceiveRL.finishLoadmore();
                        quoteResultList = quoteRequest.getResult();
                        // A null result adds nothing and page is left at the value just requested.
                        if (quoteResultList != null) {
                            quoteResults.addAll(quoteResultList);
                            quoteReceivedAdapter.notifyDataSetChanged();
                            // Scrolls to the last group that existed before the append. For
                            // example, with 15 groups after 5 new ones are added, the target is
                            // group 15 - 5 - 1 = 9.
                            quoteByReceiveEL.smoothScrollToPosition(quoteByReceiveEL.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(quoteReceivedAdapter.getGroupCount() - quoteResultList.size() - 1)));
                        }
                    }
                } else {
                    DialogForLoading.getInstance().dismiss();
                    quoteByReceiveRL.finishRefresh();
                    quoteByReceiveRL.finishLoadmore();
                    // Rolling back means the next load-more asks for the same page again. A
                    // refresh is already at 0 and stays there.
                    if (page > 0) {
                        page--;
                    }
                }
            }

            @Override
            public void onRequestFailed(String s) {
                DialogForLoading.getInstance().dismiss();
                quoteByReceiveRL.finishRefresh();
                quoteByReceiveRL.finishLoadmore();
                if (page > 0) {
                    page--;
                }
                ToastUtil.showShortToast(s);
            }
        });
    }

    @Override
    public void onChatClickListener(final int groupPosition, final int childPosition) {
        DialogForLoading.getInstance().show(getActivity());
        houseId = String.valueOf(quoteResults.get(groupPosition).getHouseId());
        // houseType 2 gets one price unit suffix; every other type gets the other.
        if (quoteResults.get(groupPosition).getHouseType() == 2) {
            housePrice = quoteResults.get(groupPosition).getHousePrice() + "万元";
        } else {
            housePrice = quoteResults.get(groupPosition).getHousePrice() + "月/元";
        }
        hashMap.put("userId", uid);
        HttpRequestManager.getInstance(getActivity()).GetWithForm("/house/house/" + houseId, hashMap, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                HouseDetailsRequest houseDetailsRequest = Gsons.getInstance().fromJson(result.toString(), HouseDetailsRequest.class);
                if (houseDetailsRequest.isSuccess()) {
                    DialogForLoading.getInstance().dismiss();
                    houseDetailsResults = houseDetailsRequest.getResult();
                    // The chat partner is the user who made the tapped child quote. targetId is
                    // set only after the details arrive, so sendCustomMessage always sees matching
                    // details.
                    targetId = String.valueOf(quoteResults.get(groupPosition).getQuoteList().get(childPosition).getUserId());
                    messageJudge();
                } else {
                    DialogForLoading.getInstance().dismiss();
                    ToastUtil.showShortToast("获取房源信息失败");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(s);
            }
        });
    }


    @Override
    public void onDeleteClickListener(int groupPosition, int childPosition) {
        final DialogByTwoButton dialogByTwoButton = new DialogByTwoButton(getActivity(), "提示", "确定删除此报价吗？", "再想想", "确定");
        dialogByTwoButton.show();
        dialogByTwoButton.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
            @Override
            public void doNegative() {
                dialogByTwoButton.dismiss();
            }

            @Override
            public void doPositive() {
                // The quote id is looked up when the user confirms, using the group and child
                // positions captured at the tap.
                HttpRequestManager.getInstance(getActivity()).Get("/quote/delete?jsessionid=" + sessionId + "&soleId=" + soleId + "&type=1" + "&id=" + quoteResults.get(groupPosition).getQuoteList().get(childPosition).getId(), new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                        if (baseRequest.isSuccess()) {
                            // The dialog closes only on a successful delete. A response that is
                            // not a success changes nothing, and a failed request only shows a
                            // toast, so the dialog stays open in both cases.
                            dialogByTwoButton.dismiss();
                            // Reload from the first page so the response replaces the list
                            page = 0;
                            requestData("/quote/list?type=1&page=" + 0 + "&id=" + uid);
                            // Runs right away, before the reload response arrives, and re-lays out
                            // the group that was tapped.
                            quoteByReceiveEL.collapseGroup(groupPosition);
                            quoteByReceiveEL.expandGroup(groupPosition);
                        }
                    }

                    @Override
                    public void onRequestFailed(String s) {
                        ToastUtil.showShortToast(s);
                    }
                });
            }
        });
    }

    /**
     * Chat opens only when checkChat returns success with a true result. Any other response and a
     * failed request show the same expiry toast.
     */
    private void messageJudge() {
        HttpRequestManager.getInstance(requireContext()).Get("/member/checkChat?jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result, BaseRequest.class);
                if (baseRequest != null && baseRequest.isSuccess() && (Boolean) baseRequest.getResult()) {
                    chatQuanXian();
                } else {
                    ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
                }
            }

            @Override
            public void onRequestFailed(String s) {
                ToastUtil.showShortToast("当前免费聊天天数已到期，请前往开通会员或续费");
            }
        });
    }

    /**
     * IM消息及权限
     */
    private void chatQuanXian() {
        // Shows an explanation first if any of the three permissions is missing. Only the positive
        // button requests them, with request code 0; cancel leaves the chat unsent.
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("提醒");
            dialog.setMessage("需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    EasyPermissions.requestPermissions(QuoteReceivedByFragment.this, "需要获取录音功能权限，用来发送语音消息，请授权以获取更好的服务\n需要获取访问相册功能权限，用来与对方收发图片文件等，请授权以获取更好的服务", 0,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();
        } else {
            sendCustomMessage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The grant callback can report only some of the permissions, so all three are checked
        // again before sending.
        if (requestCode == 0 && EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sendCustomMessage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * 发送自定义消息类型
     */
    private void sendCustomMessage() {
        // picPaths.get(0) below needs at least one entry in this list.
        List<String> picPaths = FunctionByPersonal.StringToList(String.valueOf(houseDetailsResults.getMasterBrImg()));
        AppointmentHeaderMessage appointmentHeaderMessage = AppointmentHeaderMessage.obtain(houseDetailsResults.getTitle(), "0", uid,
                targetId, null, null, null, phone, String.valueOf(houseId),
                houseDetailsResults.getReleaseType(), null, null, null, picPaths.get(0),
                houseDetailsResults.getTitle(), String.valueOf(houseDetailsResults.getDetailAddress()), houseDetailsResults.getPublicTime().substring(0, 10), housePrice);
        // The two text arguments are the same fixed label. onSuccess opens the private
        // conversation with targetId; a send error is ignored without any message to the user.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, appointmentHeaderMessage, "发起微聊", "发起微聊", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, targetId, "");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
