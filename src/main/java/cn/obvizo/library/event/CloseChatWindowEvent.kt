package cn.obvizo.library.event

/**
 * 关闭或培训当前对话标签的会话页面
 */

class CloseChatWindowEvent {

}
