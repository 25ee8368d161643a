/*
 * Holds no data; the class type is the whole message, compared by identity.
 */
package cn.obvizo.library.event

class DepartMemberAddEvent
