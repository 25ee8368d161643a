package cn.obvizo.library.event

import cn.obvizo.library.db.entities.Member

/**
 * 删除共享成员事件
 */

data class CalendarLabelDeleteShareMemberEvent(
    val deleteShareMemberList: List<Member>
)
