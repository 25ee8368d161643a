/*
 * Carries only an Int list position; two events with the same position compare equal.
 */
package cn.obvizo.library.event

data class ApplyJionCropEvent(
    val position: Int
)
