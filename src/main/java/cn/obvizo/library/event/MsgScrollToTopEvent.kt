package cn.obvizo.library.event

/**
 * 会话列表滚动到顶部事件
 */
class MsgScrollToTopEvent
