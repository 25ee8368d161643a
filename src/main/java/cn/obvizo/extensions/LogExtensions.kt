/*
 * Writes an error-level log whose tag is the simple name of the receiver's compile-time class,
 * never its runtime subclass.
 */
package cn.obvizo.extensions

import android.util.Log

private inline fun <reified T> T.le(s: String) {
   Log.e(T::class.simpleName.toString(), s)
}
