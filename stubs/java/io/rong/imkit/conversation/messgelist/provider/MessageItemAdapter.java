// Part of the stand-in for the RongCloud IM SDK's UI kit, which no registry here serves: the rows of
// the conversation screen. A message is drawn by the first registered provider that takes its
// content, else as text; sent messages sit at the end of the row, received ones at the start.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.RowHolder> {
    /** The view type of a message no provider takes. */
    private static final int TEXT_VIEW_TYPE = -1;
    private final List<BaseMessageItemProvider<?>> providers = RongConfigCenter.conversationConfig().getMessageProviders();
    private final List<UiMessage> messages = new ArrayList<>();

    public static final class RowHolder extends RecyclerView.ViewHolder {
        private final ViewHolder parentHolder;
        private final ViewHolder contentHolder;

        RowHolder(LinearLayout row, ViewHolder contentHolder) {
            super(row);
            this.parentHolder = new ViewHolder(row.getContext(), row);
            this.contentHolder = contentHolder;
        }
    }

    /** Shows these messages, oldest first. */
    public void setMessages(List<UiMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * What the conversation list shows for a content: its provider's summary, else a text
     * message's text, else the content's class name in brackets.
     */
    public static CharSequence getSummary(Context context, MessageContent content) {
        List<BaseMessageItemProvider<?>> providers = RongConfigCenter.conversationConfig().getMessageProviders();
        int index = indexOfProvider(providers, content);
        if (index != TEXT_VIEW_TYPE) {
            return provider(providers, index).getSummarySpannable(context, content);
        }
        return textOf(content);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return indexOfProvider(providers, messages.get(position).getMessage().getContent());
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(padding, padding / 2, padding, padding / 2);
        ViewHolder contentHolder;
        if (viewType == TEXT_VIEW_TYPE) {
            TextView text = new TextView(context);
            text.setPadding(padding, padding, padding, padding);
            contentHolder = new ViewHolder(context, text);
        } else {
            contentHolder = provider(providers, viewType).onCreateMessageContentViewHolder(row, viewType);
        }
        row.addView(contentHolder.getConvertView());
        return new RowHolder(row, contentHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        UiMessage uiMessage = messages.get(position);
        MessageContent content = uiMessage.getMessage().getContent();
        ((LinearLayout) holder.itemView).setGravity(
                uiMessage.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        int viewType = holder.getItemViewType();
        if (viewType == TEXT_VIEW_TYPE) {
            ((TextView) holder.contentHolder.getConvertView()).setText(textOf(content));
        } else {
            BaseMessageItemProvider<MessageContent> provider = provider(providers, viewType);
            // Providers get a null listener in this stub, where the RongCloud kit passes its own
            // listener so a provider can report clicks and long clicks back to the screen.
            provider.bindMessageContentViewHolder(holder.contentHolder, holder.parentHolder, content, uiMessage,
                    position, messages, null);
            holder.contentHolder.getConvertView().setOnClickListener(v -> provider.onItemClick(holder.contentHolder,
                    content, uiMessage, position, messages, null));
        }
    }

    private static int indexOfProvider(List<BaseMessageItemProvider<?>> providers, MessageContent content) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isMessageViewType(content)) {
                return i;
            }
        }
        return TEXT_VIEW_TYPE;
    }

    @SuppressWarnings("unchecked")
    private static BaseMessageItemProvider<MessageContent> provider(List<BaseMessageItemProvider<?>> providers, int index) {
        return (BaseMessageItemProvider<MessageContent>) providers.get(index);
    }

    private static CharSequence textOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        return "[" + content.getClass().getSimpleName() + "]";
    }
}
