/*
 * Empty signal class carrying nothing; separate instances never compare equal under default
 * equality.
 */
package cn.obvizo.library.event

class DepartMemberDeleteEvent
