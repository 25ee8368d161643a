package cn.obvizo.library.event

import cn.obvizo.library.db.entities.Member

/**
 * 移除部门管理员事件
 */
data class DepartRemoveAdminEvent(val removeAdminList: List<Member>)
