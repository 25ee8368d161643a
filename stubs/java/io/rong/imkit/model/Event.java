// Replacement for the chat kit's bus events (io.rong.imkit.model.Event), written for this project.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/** Events the kit posts on io.rong.eventbus.EventBus (always on the main thread). */
public class Event {

    /** Posted by the app after deleting messages: open lists drop the rows. */
    public static class MessageDeleteEvent {
        private int[] messageIds;

        public MessageDeleteEvent(int... ids) {
            this.messageIds = ids;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }

    /** A message arrived (or was synced) for the current user. */
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }

    /** A message of the current user was stored (SENDING) or its send finished (SENT/FAILED). */
    public static class OnMessageSendEvent {
        private final Message message;

        public OnMessageSendEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** A message was recalled: rows showing it are replaced. */
    public static class MessageRecallEvent {
        private final Message message;

        public MessageRecallEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** Unread counts or conversations changed (read, cleared, removed). */
    public static class ConversationChangedEvent {
    }
}
