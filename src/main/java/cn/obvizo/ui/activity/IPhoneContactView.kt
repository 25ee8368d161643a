/*
 * View contract whose single callback, notifyDataSetChanged, asks the screen to refresh its phone
 * contact list.
 */
package cn.obvizo.ui.activity

import cn.obvizo.library.base.IBaseView

interface IPhoneContactView : IBaseView {
    fun notifyDataSetChanged()
}
