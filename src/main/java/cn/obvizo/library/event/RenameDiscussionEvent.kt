package cn.obvizo.library.event

import io.rong.imlib.model.Conversation

/**
 * 重命名成功事件，讨论组重命名成功后发送
 */
data class RenameDiscussionEvent(val conversation: Conversation)
