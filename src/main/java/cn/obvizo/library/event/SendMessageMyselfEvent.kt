package cn.obvizo.library.event

/**
 * 自己发送消息的事件
 */
class SendMessageMyselfEvent
