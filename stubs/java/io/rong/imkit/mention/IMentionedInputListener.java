// Replacement for the chat kit's "@" input hook (io.rong.imkit.mention.IMentionedInputListener), written for this project.
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    /** "@" was typed in a discussion or group; true if the app shows its own member picker. */
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
