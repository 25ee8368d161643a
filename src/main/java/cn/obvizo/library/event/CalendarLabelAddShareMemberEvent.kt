package cn.obvizo.library.event

import cn.obvizo.library.db.entities.Member

/**
 * 添加共享成员事件
 */

data class CalendarLabelAddShareMemberEvent(
  val addShareMemberList: List<Member>
)
