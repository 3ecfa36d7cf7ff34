// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.conversationlist.model.BaseUiConversation),
// which no registry here serves: a conversation list row's conversation, handed to the app's listener.
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
    }
}
