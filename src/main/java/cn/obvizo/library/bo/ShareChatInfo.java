/*
 * Identifies one conversation chosen as a share target: the target id, a display name and the IM
 * library's conversation type, which together name the chat that receives the shared content.
 */
package cn.obvizo.library.bo;

import io.rong.imlib.model.Conversation;

/**
 * 分享的目标会话
 */
public class ShareChatInfo {

    private String targetId;
    private String targetName;
    /**
     * The target id alone is not enough; it is read together with this type.
     */
    private Conversation.ConversationType type;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public void setType(Conversation.ConversationType type) {
        this.type = type;
    }
}
