/*
 * Carries a list of department ids; equality compares the list contents in order.
 */
package cn.obvizo.library.event

data class BatchMoveToDepartEvent(
   val departIds: List<String>
)
