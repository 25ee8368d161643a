/*
 * Carries only an Int position; two events with the same position compare equal.
 */
package cn.obvizo.library.event

data class CorpJoinInviteMeEvent(
    val position: Int
)
