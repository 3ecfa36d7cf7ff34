// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.conversationlist.ConversationListFragment),
// which no registry here serves: the connected user's conversations, built in code, one row each
// with the name, the newest message's summary and the unread count. A click goes to the app's
// ConversationListBehaviorListener, and one it leaves unhandled opens the conversation; a long
// click goes to the listener only. It follows changes while started.
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.conversation.messgelist.provider.MessageItemAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private final Runnable refresher = this::loadConversations;
    private final List<Conversation> conversations = new ArrayList<>();
    private RecyclerView.Adapter<RowHolder> adapter;

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView unread;
        final TextView summary;

        RowHolder(View row, TextView title, TextView unread, TextView summary) {
            super(row);
            this.title = title;
            this.unread = unread;
            this.summary = summary;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RecyclerView.Adapter<RowHolder>() {
            @Override
            public int getItemCount() {
                return conversations.size();
            }

            @NonNull
            @Override
            public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createRow(parent.getContext());
            }

            @Override
            public void onBindViewHolder(@NonNull RowHolder holder, int position) {
                bindRow(holder, conversations.get(position));
            }
        };
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.addConversationChangeListener(refresher);
        loadConversations();
    }

    @Override
    public void onStop() {
        RongIMClient.removeConversationChangeListener(refresher);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    /** Nobody connected shows an empty list. */
    private void loadConversations() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                show(result);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                show(new ArrayList<>());
            }
        });
    }

    private void show(List<Conversation> result) {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(result);
        adapter.notifyDataSetChanged();
    }

    private RowHolder createRow(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView unread = new TextView(context);
        top.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView summary = new TextView(context);
        summary.setSingleLine(true);
        row.addView(summary, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row, title, unread, summary);
    }

    private void bindRow(RowHolder holder, Conversation conversation) {
        Context context = holder.itemView.getContext();
        String title = RongIM.getInstance().getConversationTitle(conversation.getConversationType(),
                conversation.getTargetId());
        holder.title.setText(title);
        int unreadCount = conversation.getUnreadMessageCount();
        holder.unread.setText(String.valueOf(unreadCount));
        holder.unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        holder.summary.setText(conversation.getLatestMessage() == null ? ""
                : MessageItemAdapter.getSummary(context, conversation.getLatestMessage().getContent()));

        holder.itemView.setOnClickListener(v -> {
            ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(context, v, new BaseUiConversation(conversation))) {
                RongIM.getInstance().startConversation(context, conversation.getConversationType(),
                        conversation.getTargetId(), title);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(context, v, new BaseUiConversation(conversation));
        });
    }
}
