// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Message), which no registry here serves:
// one message as one user sees it (the sender's copy is SEND, each receiver's copy is RECEIVE).
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {

    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageDirection messageDirection;
    private final MessageContent content;
    private final long sentTime;

    /**
     * @param targetId the other side of the conversation as the owner of this copy sees it: the
     *                 peer's user id in a private chat, the group id in a group chat
     */
    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   MessageDirection messageDirection, MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.messageDirection = messageDirection;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** The @MessageTag value of the content's class. */
    public String getObjectName() {
        return content.getClass().getAnnotation(MessageTag.class).value();
    }
}
