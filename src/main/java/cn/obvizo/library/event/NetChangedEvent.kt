package cn.obvizo.library.event

/**
 * 网络改变广播
 */
data class NetChangedEvent(val isNetAvailable: Boolean)
