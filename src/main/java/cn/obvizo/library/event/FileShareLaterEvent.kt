package cn.obvizo.library.event

/**
 * 刷新界面事件
 */
class FileShareLaterEvent
