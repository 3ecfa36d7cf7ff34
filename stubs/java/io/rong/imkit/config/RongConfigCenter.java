// Stand-in for the RongCloud IM SDK's UI kit (io.rong.imkit.config.RongConfigCenter), which no
// registry here serves: where the app registers its message providers.
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final ConversationConfig CONVERSATION_CONFIG = new ConversationConfig();

    public static ConversationConfig conversationConfig() {
        return CONVERSATION_CONFIG;
    }
}
