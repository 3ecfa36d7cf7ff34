/*
 * Renders AgentMessage items in the chat list and turns taps on them into an in-app broadcast.
 * Each item is inflated from one layout. Binding then builds the text from the status, demand
 * type, time and address, with wording chosen by whether this side sent or received the message. A
 * tap packs the order fields into extras on a "DEMAND_LOOK" broadcast limited to this app's
 * package. The summary for this type is empty.
 */
package com.cn.evneren.RCMessageContent;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.util.RoundBackGroundColorSpan;
import com.cn.evneren.util.TimeUtil;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class AgentProvider  extends BaseMessageItemProvider<AgentMessage> {
    /**
     * Scratch value shared by every item this provider binds; it is reset at the start of each
     * bind, so nothing carries over between items.
     */
    private String time;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        // false keeps the inflated view detached so the list can place it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agengt_message_layout, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentHolder, AgentMessage agentMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        TextView message = viewHolder.getView(R.id.agent_message);
        String status = agentMessage.getStatus();
        String demand_type;
        // Maps the type code to a label: "1" is buy request, "2" is for sale and "3" is for rent.
        // Any other value, including null, falls through to "求租", seeking to rent.
        if (TextUtils.equals("1", agentMessage.getDemandType())) {
            demand_type = "求购";
        } else if (TextUtils.equals("2", agentMessage.getDemandType())) {
            demand_type = "出售";
        } else if (TextUtils.equals("3", agentMessage.getDemandType())) {
            demand_type = "出租";
        } else {
            demand_type = "求租";
        }

        // Stays empty when demandTime is null or empty, so the sentence then has nothing between
        // "在" and the following words.
        time = "";
        if (!TextUtils.isEmpty(agentMessage.getDemandTime())) {
            // 长度为 17 时已是中文格式的时间，直接使用
            if (agentMessage.getDemandTime().length() == 17) {
                time = agentMessage.getDemandTime();
            } else {
                // Any length other than 17 is handed to TimeUtil.getTimeByChinese for conversion.
                time = TimeUtil.getTimeByChinese(agentMessage.getDemandTime());
            }
        }

        // SEND means this device's user created the message, so the wording is first person
        // ("我方"). Otherwise the text addresses the reader as the recipient.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            // "0" is the pending state and gets the long text with the detail label. "1" and "2"
            // show fixed accepted and rejected texts.
            if (TextUtils.equals("0", status)) {
                SpannableString spannableString = new SpannableString("我方在" + time + "给该经纪人提出关于：" + agentMessage.getDemandAddress() + " “" + demand_type + "” 的订单需求，等待对方确认。\n" +
                        "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -\n\n  查看详情  ");
                // 末尾的“查看详情”加圆角背景
                RoundBackGroundColorSpan colorSpan = new RoundBackGroundColorSpan();
                // The label "  查看详情  " is 2 spaces + 4 characters + 2 spaces = 8 chars, so
                // length-8 to length covers exactly the padded label. Changing its wording or
                // padding means changing the 8.
                spannableString.setSpan(colorSpan,spannableString.length()-8,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                message.setText(spannableString);
            } else if (TextUtils.equals("1", status)) {
                message.setText("我方已接收该委托订单，待对方支付此次委托需求的服务费后，我方可根据此订单进行对应的服务。");
            } else if (TextUtils.equals("2", status)) {
                message.setText("我方已拒绝此次委托订单");
            }
        } else {
            if (TextUtils.equals("0", status)) {
                SpannableString spannableString = new SpannableString("对方用户在"+time+"给您提出关于："+agentMessage.getDemandAddress()+" “"+demand_type+"” 的订单需求，等待确认。\n" +
                        "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -\n\n  查看详情  ");
                RoundBackGroundColorSpan colorSpan = new RoundBackGroundColorSpan();
                // Same 8-character span as the sender branch, since both strings end with the
                // identical label.
                spannableString.setSpan(colorSpan,spannableString.length()-8,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                message.setText(spannableString);
            } else if (TextUtils.equals("1", status)) {
                message.setText("已接收该委托订单，请在 “订单服务” 页面支付此次委托需求的服务费，随后对方可根据此订单进行对应的委托服务。");
            } else if (TextUtils.equals("2", status)) {
                message.setText("已拒绝此次委托订单");
            }
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, AgentMessage agentMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // The receiver must register for action "DEMAND_LOOK"; setPackage restricts delivery to
        // receivers in this app's own package.
        Intent intent = new Intent();
        intent.setAction("DEMAND_LOOK");
        intent.setPackage(viewHolder.getContext().getPackageName());
        // These extra keys are what the receiver reads. demandTime, demandDiscount and
        // demandDiscountPrice are not sent.
        intent.putExtra("agent_id",agentMessage.getAgentId());
        intent.putExtra("demand_id", agentMessage.getDemandId());
        intent.putExtra("demand_status", agentMessage.getStatus());
        intent.putExtra("demand_address_look", agentMessage.getDemandAddress());
        intent.putExtra("demand_type_look", agentMessage.getDemandType());
        intent.putExtra("demand_price_look", agentMessage.getDemandPrice());
        intent.putExtra("demand_service_time_look", agentMessage.getServiceTime());
        intent.putExtra("demand_service_price_look", agentMessage.getServicePrice());
        intent.putExtra("demand_remarks_look", agentMessage.getDemandRemarks());
        viewHolder.getContext().sendBroadcast(intent);
        // true marks the click as handled.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Selects this provider only for AgentMessage content.
        return messageContent instanceof AgentMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, AgentMessage agentMessage) {
        // The summary text for this message type is always empty.
        return new SpannableString("");
    }
}
