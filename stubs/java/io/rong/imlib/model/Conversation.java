// Replacement for the chat kit's conversation model (io.rong.imlib.model.Conversation), written for this project.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {

    public enum ConversationType {
        NONE(0, "none"),
        PRIVATE(1, "private"),
        DISCUSSION(2, "discussion"),
        GROUP(3, "group"),
        CHATROOM(4, "chatroom"),
        CUSTOMER_SERVICE(5, "customer_service"),
        SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int code) {
            for (ConversationType t : values()) {
                if (t.value == code) return t;
            }
            // Any code with no constant here comes back as PRIVATE, so the library's further types
            // (public service and push service) cannot be told apart in this stub.
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0),
        NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationNotificationStatus setValue(int code) {
            return code == 0 ? DO_NOT_DISTURB : NOTIFY;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private MessageContent latestMessage;
    private int latestMessageId;
    private int unreadMessageCount;
    /**
     * Unlike the library's Conversation, this stub holds no draft text and no pinned-to-top flag.
     */
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;

    public Conversation() {
    }

    protected Conversation(Parcel in) {
        conversationType = ConversationType.setValue(in.readInt());
        targetId = in.readString();
        conversationTitle = in.readString();
        senderUserId = in.readString();
        sentTime = in.readLong();
        receivedTime = in.readLong();
        latestMessage = Message.readContent(in);
        latestMessageId = in.readInt();
        unreadMessageCount = in.readInt();
        notificationStatus = ConversationNotificationStatus.setValue(in.readInt());
    }

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation c = new Conversation();
        c.setConversationType(type);
        c.setTargetId(targetId);
        c.setConversationTitle(title);
        return c;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? ConversationType.PRIVATE.getValue() : conversationType.getValue());
        dest.writeString(targetId);
        dest.writeString(conversationTitle);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        Message.writeContent(dest, latestMessage);
        dest.writeInt(latestMessageId);
        dest.writeInt(unreadMessageCount);
        dest.writeInt(notificationStatus == null ? 1 : notificationStatus.getValue());
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
