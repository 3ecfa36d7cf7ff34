/*
 * Renders AppointmentHeaderMessage items in the chat list as one line of text in an inflated
 * layout. Creating a view holder reads the current uid from the user_info preferences into a field
 * that later binds compare with the message's megReceiveId. Binding picks the text from three
 * inputs: whether content equals a fixed label, which side of that uid comparison applies, and the
 * appointmentState code. The summary is empty and clicks are left unhandled.
 */
package com.cn.evneren.RCMessageContent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.evneren.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class AppointmentProvider extends BaseMessageItemProvider<AppointmentHeaderMessage> {

    /**
     * Shared by every bind and refreshed each time a holder is created, so binding relies on
     * onCreateMessageContentViewHolder having run first; it is "" when no uid is stored, which
     * matches only an empty megReceiveId.
     */
    private String uid;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences sharedPreferences = parent.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("uid", "");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appiontment_layout,parent,false);
        return new ViewHolder(parent.getContext(),view);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Claims only messages whose content is an AppointmentHeaderMessage, so other content
        // types are left to other providers.
        return messageContent instanceof AppointmentHeaderMessage;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, AppointmentHeaderMessage appointmentHeaderMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        TextView appointmentText = holder.getView(R.id.appointment_text);

        String appointmentState = appointmentHeaderMessage.getAppointmentState();
        String megReceiveId = appointmentHeaderMessage.getMegReceiveId();
        String name = appointmentHeaderMessage.getContent();
        String houseTitle = appointmentHeaderMessage.getHouseTitle();
        String houseReleaseType = appointmentHeaderMessage.getHouseReleaseType();

        // When content equals the fixed label, appointmentState is ignored; only the uid
        // comparison chooses between two texts, and the second inserts houseTitle into the
        // sentence.
        if (TextUtils.equals("经纪人",name)){
            if (TextUtils.equals(uid,megReceiveId)){
                appointmentText.setText("对方正在与您进行聊天，您可根据对方的需求提供相应的房源服务");
            }else if (!TextUtils.equals(uid,megReceiveId)){
                appointmentText.setText("正在与经纪人："+houseTitle+"进行聊天，可根据对方发布的房源或者符合自己买房需求来进行相关的房屋服务");
            }

        }else {
            // The receiver and non-receiver branches test the same codes "0" to "9" but show
            // different wording for most of them. Any other state, including null, sets no text,
            // so the TextView keeps the text it already had.
            if (TextUtils.equals(uid,megReceiveId)){
                if (TextUtils.equals("0",appointmentState)){
                    // TextUtils.equals accepts null, so a null houseReleaseType takes the else
                    // text. For example, state "0" with houseReleaseType "1" shows the second text
                    // with name inserted.
                    if (TextUtils.equals(houseReleaseType,"2")){
                        appointmentText.setText("您浏览的 “ "+name+" ” 为本平台代房东发布的房源，现由客服人员为您解答房屋情况，如您个人有意本套房屋，可通过客服预约房东建立三方聊天室助您与房东协商");
                    }else {
                        appointmentText.setText("正在与发布的 “ "+name+" ” 房源信息进行交流。在双方达成意向后可由房东点击右上角“预约”功能，通过本平台发起预约看房");
                    }
                }else if (TextUtils.equals("1",appointmentState)){
                    appointmentText.setText("已发起预约看房需求");
                }else if (TextUtils.equals("2",appointmentState)){
                    appointmentText.setText("已同意预约看房需求，待支付预约保证金");
                }else if (TextUtils.equals("3",appointmentState)){
                    appointmentText.setText("已拒绝预约看房需求，我方可再次发起预约");
                }else if (TextUtils.equals("4",appointmentState)){
                    appointmentText.setText("押金支付成功，待我方也支付预约保证金，如我方在10分钟之内未成功支付押金，则此次预约看房失败");
                }else if (TextUtils.equals("5",appointmentState)){
                    appointmentText.setText("押金支付失败");
                }else if (TextUtils.equals("6",appointmentState)){
                    appointmentText.setText("此次预约看房成功，您可在 “我的-预约记录” 里查看此次预约的时间和地点");
                }else if (TextUtils.equals("7",appointmentState)){
                    appointmentText.setText("我方押金支付失败");
                }else if (TextUtils.equals("8",appointmentState)){
                    appointmentText.setText("我方在规定时间内未支付押金，此次预约取消");
                }else if (TextUtils.equals("9",appointmentState)){
                    appointmentText.setText("已收到预约看房邀约，我方可点击右上方 “预约” 按钮与看房者约定时间看房");
                }
            }else if (!TextUtils.equals(uid,megReceiveId)){
                if (TextUtils.equals("0",appointmentState)){
                    if (TextUtils.equals(houseReleaseType,"2")){
                        appointmentText.setText("您浏览的 “ "+name+" ” 为本平台代房东发布的房源，现由客服人员为您解答房屋情况，如您个人有意本套房屋，可通过客服预约房东建立三方聊天室助您与房东协商");
                    }else {
                        appointmentText.setText("正在与发布的 “ "+name+" ” 房源信息进行交流。在双方达成意向后可由房东点击右上角“预约”功能，通过本平台发起预约看房");
                    }
                }else if (TextUtils.equals("1",appointmentState)){
                    appointmentText.setText("已发起预约看房需求");
                }else if (TextUtils.equals("2",appointmentState)){
                    appointmentText.setText("已同意预约看房需求，待我方先支付押金");
                }else if (TextUtils.equals("3",appointmentState)){
                    appointmentText.setText("已拒绝预约看房需求，可再次接收对方发起的预约");
                }else if (TextUtils.equals("4",appointmentState)){
                    appointmentText.setText("我方押金支付成功，待对方也支付押金。如对方在10分钟之内未支付押金，则此次预约看房失败，我方支付的押金将返还");
                }else if (TextUtils.equals("5",appointmentState)){
                    appointmentText.setText("我方押金支付失败");
                }else if (TextUtils.equals("6",appointmentState)){
                    appointmentText.setText("此次预约看房成功，您可在 “我的-预约记录” 里查看此次预约的时间和地点");
                }else if (TextUtils.equals("7",appointmentState)){
                    appointmentText.setText("预约发起方押金支付失败");
                }else if (TextUtils.equals("8",appointmentState)){
                    appointmentText.setText("预约发起方在规定时间内未支付押金，此次预约取消");
                }else if (TextUtils.equals("9",appointmentState)){
                    appointmentText.setText("我方已提出预约看房邀约，待对方发起预约");
                }
            }
        }

    }

    @Override
    public Spannable getSummarySpannable(Context context, AppointmentHeaderMessage appointmentHeaderMessage) {
        // Returns empty text, so this message type contributes no summary.
        return new SpannableString("");
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, AppointmentHeaderMessage appointmentHeaderMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returning false reports the click as not handled by this provider.
        return false;
    }
}
