package cn.obvizo.library.event

/**
 *企业邀请我事件
 */

class CorpInviteChangedEvent {

}
