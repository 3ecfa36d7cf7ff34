// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.conversation.ConversationFragment),
// which no registry here serves: one conversation of the connected user, built in code. It reads
// the extras "targetId" and "ConversationType" of its activity's intent, shows the messages through
// the registered providers (text messages as text), marks them read, and sends text from its input
// box. It follows new messages while started.
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.MessageItemAdapter;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private final Runnable refresher = this::loadMessages;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageItemAdapter adapter;
    private RecyclerView messageList;
    private TextView unreadText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        String type = intent.getStringExtra("ConversationType");
        conversationType = type == null ? Conversation.ConversationType.PRIVATE
                : Conversation.ConversationType.valueOf(type.toUpperCase(Locale.ROOT));

        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        unreadText = new TextView(context);
        unreadText.setGravity(Gravity.CENTER);
        unreadText.setVisibility(View.GONE);
        unreadText.setOnClickListener(v -> v.setVisibility(View.GONE));
        root.addView(unreadText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageList = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new MessageItemAdapter();
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The input row here is only a text box and a send button, unlike the RongCloud kit, whose
        // input bar also offers emoji, voice and plugin panels.
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        EditText input = new EditText(context);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send(input));
        inputRow.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.addConversationChangeListener(refresher);
        if (RongIM.getInstance().isUnreadMessageIconEnabled()) {
            RongIMClient.getInstance().getUnreadCount(conversationType, targetId, new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (count > 0 && unreadText != null) {
                        unreadText.setText(count + "条新消息");
                        unreadText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
        loadMessages();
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
        messageList = null;
        unreadText = null;
    }

    /** Shows the whole history, oldest first, and marks the conversation read. */
    private void loadMessages() {
        // This stub loads the whole history in one call each time, where the RongCloud kit loads
        // it a page at a time as the user scrolls back.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, null, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (adapter == null) {
                            return;
                        }
                        List<UiMessage> uiMessages = new ArrayList<>();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            uiMessages.add(new UiMessage(messages.get(i)));
                        }
                        adapter.setMessages(uiMessages);
                        if (!uiMessages.isEmpty()) {
                            messageList.scrollToPosition(uiMessages.size() - 1);
                        }
                        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (adapter != null) {
                            adapter.setMessages(new ArrayList<>());
                        }
                    }
                });
    }

    /** The text stays in the box when sending fails. */
    private void send(EditText input) {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        RongIMClient.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), text, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        input.setText("");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
