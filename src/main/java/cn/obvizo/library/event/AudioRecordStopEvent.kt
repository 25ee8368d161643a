/*
 * Wraps a single audio Uri; data class equality compares events by that Uri.
 */
package cn.obvizo.library.event

import android.net.Uri

data class AudioRecordStopEvent(
    val audioPath: Uri
)
