// Replacement for the chat kit's "@" manager (io.rong.imkit.mention.RongMentionManager), written for this project.
package io.rong.imkit.mention;

import android.widget.EditText;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** Ties the "@" typed in the open conversation's input to the app's member picker. */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private IMentionedInputListener listener;
    private EditText input;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.listener = listener;
    }

    /** The input box of the open conversation (set by ConversationFragment). */
    public void setInput(EditText input) {
        this.input = input;
    }

    /** Called by the input when "@" is typed. */
    public boolean onMentionedInput(Conversation.ConversationType type, String targetId) {
        return listener != null && listener.onMentionedInput(type, targetId);
    }

    /** The picked member: "@name " completes the "@" in the input. */
    public void mentionMember(UserInfo userInfo) {
        if (input == null || userInfo == null) return;
        int at = input.getSelectionStart();
        String name = userInfo.getName() == null ? userInfo.getUserId() : userInfo.getName();
        if (at > 0 && input.getText().charAt(at - 1) == '@') {
            input.getText().insert(at, name + " ");
        } else {
            input.getText().insert(Math.max(at, 0), "@" + name + " ");
        }
    }
}
