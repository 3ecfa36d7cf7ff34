// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.config.ConversationConfig), which no
// registry here serves: the message providers the conversation screens draw messages with.
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;

public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> messageProviders = new ArrayList<>();

    /** A message is drawn by the first provider added that takes its content. */
    public synchronized void addMessageProvider(BaseMessageItemProvider<?> provider) {
        messageProviders.add(provider);
    }

    public synchronized List<BaseMessageItemProvider<?>> getMessageProviders() {
        return new ArrayList<>(messageProviders);
    }
}
