// Replacement for the chat kit's list row of a message (io.rong.imkit.model.UIMessage), written for this project.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    private Message message;
    private UserInfo userInfo;

    public static UIMessage obtain(Message message) {
        UIMessage m = new UIMessage();
        m.message = message;
        return m;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getUId() {
        return message.getUId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus status) {
        message.setSentStatus(status);
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public long getReceivedTime() {
        return message.getReceivedTime();
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public String getExtra() {
        return message.getExtra();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
