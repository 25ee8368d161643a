/*
 * Gives View and Dialog a short ctx alias that reads their own Context on each access.
 */
package cn.obvizo.extensions

import android.app.Dialog
import android.content.Context
import android.view.View

val View.ctx: Context get() = context

val Dialog.ctx: Context get() = context
