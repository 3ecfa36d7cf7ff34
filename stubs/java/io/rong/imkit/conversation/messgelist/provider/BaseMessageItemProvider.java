// Stand-in for the RongCloud IM SDK's UI kit
// (io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider), which no registry here
// serves: draws one message content type in the conversation screen and sums it up in the
// conversation list. Registered with RongConfigCenter.conversationConfig().addMessageProvider.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {

    /** Makes the view of a message content; parent is the message row it goes into. */
    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    /** @param parentHolder holds the whole message row */
    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t,
                                                         UiMessage uiMessage, int position, List<UiMessage> list,
                                                         IViewProviderListener<UiMessage> listener);

    /** Called when the content view is clicked; true when handled. */
    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position,
                                           List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    /** True when this provider draws the content. */
    protected abstract boolean isMessageViewType(MessageContent messageContent);

    /** The text the conversation list shows for a conversation whose newest message is this. */
    public abstract Spannable getSummarySpannable(Context context, T t);
}
