/*
 * Shows short-duration toasts from any Context, taking either literal text or a string resource
 * id.
 */
package cn.obvizo.extensions

import android.content.Context
import android.widget.Toast

fun Context.showToast(text: String) {
   Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.showToast(sRid: Int) {
   Toast.makeText(this, getString(sRid), Toast.LENGTH_SHORT).show()
}
