// Replacement for the chat kit's list row of a conversation (io.rong.imkit.model.UIConversation), written for this project.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private Conversation conversation;
    private String title;

    public static UIConversation obtain(Conversation conversation, String title) {
        UIConversation c = new UIConversation();
        c.conversation = conversation;
        c.title = title;
        return c;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public int getLatestMessageId() {
        return conversation.getLatestMessageId();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}
