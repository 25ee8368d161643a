package cn.obvizo.library.event

import io.rong.imlib.RongIMClient

/**
 * IM连接状态发生变化的事件
 */
data class RongConnectEvent(
        val connectStatus: RongIMClient.ConnectionStatusListener.ConnectionStatus
)
