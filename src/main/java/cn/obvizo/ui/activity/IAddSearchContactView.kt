/*
 * Lets the search presenter ask the screen to redraw its list after searchResults changes.
 */
package cn.obvizo.ui.activity

import cn.obvizo.library.base.IBaseView

interface IAddSearchContactView : IBaseView {
    fun notifyDataChanged()
}
