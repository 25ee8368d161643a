package cn.obvizo.library.event

import cn.obvizo.library.db.entities.Member

/**
 * 添加管理员页面传值对象
 */
data class DepartMultiSelectAdmin(val memberList: List<Member>)
