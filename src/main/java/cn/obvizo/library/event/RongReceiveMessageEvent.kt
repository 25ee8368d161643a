package cn.obvizo.library.event

import io.rong.imlib.model.Message

/**
 * 融云收到消息后抛出的事件
 */
data class RongReceiveMessageEvent(
        val content: String,
        val message: Message,
        val extra: String?)
