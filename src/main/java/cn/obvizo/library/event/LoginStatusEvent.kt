package cn.obvizo.library.event

import cn.obvizo.ui.widget.provider.rong.LoginStatusMessage

/**
 * 其他设备登陆事件
 */
data class LoginStatusEvent(val message: LoginStatusMessage)
