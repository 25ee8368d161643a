/*
 * Pairs a corp id with a Member; equality and hashing use both fields.
 */
package cn.obvizo.library.event

import cn.obvizo.library.db.entities.Member

data class DepartMemberUpdateEvent(
   val corpId: String,
   val member: Member
)
