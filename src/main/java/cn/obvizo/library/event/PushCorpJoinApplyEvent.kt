package cn.obvizo.library.event

/**
 * 加入企业申请推送事件
 */
data class PushCorpJoinApplyEvent(val corpId: String,val corpToken: String)
