package cn.obvizo.library.event

import cn.obvizo.library.db.entities.Member

/**
 * 讨论组添加成员事件
 */
data class DiscussionAddMemberEvent(val memberList: List<Member>)
