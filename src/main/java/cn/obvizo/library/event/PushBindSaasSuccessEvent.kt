package cn.obvizo.library.event

/**
 * 绑定推送成功事件
 */
data class PushBindSaasSuccessEvent(val corpId: String)
