/*
 * Binds one search-by-phone result row through AddSearchContactPresenter. The row has two looks:
 * an invite row when no user has the number, or a user row with avatar, name, number and a follow
 * button.
 */
package cn.obvizo.ui.widget.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obvizo.R
import cn.obvizo.library.bo.MobileContacts
import cn.obvizo.ui.activity.AddSearchContactPresenter
import cn.obvizo.util.LoadImageUtil

import com.belvolor.recyclerutils.HolderLayout
import com.belvolor.recyclerutils.RecyclerHolder

/**
 * @describe  按手机号搜索用户的结果行：找到的用户可查看、关注；没找到时是一行邀请
 */
@HolderLayout(R.layout.item_search_mobile_contact)
class MobileContactsHolder(view: View) : RecyclerHolder<AddSearchContactPresenter>(view) {

    /**
     * Views are looked up once per holder and reused every time a recycled row is bound.
     */
    var ivAvatar: ImageView = itemView.findViewById<View>(R.id.imgAvatar) as ImageView
    var tvName: TextView = itemView.findViewById<View>(R.id.name) as TextView
    var tvMobile: TextView = itemView.findViewById<View>(R.id.mobile) as TextView
    var tvAction: TextView = itemView.findViewById<View>(R.id.tv_action) as TextView

    override fun bindView(position: Int, presenter: AddSearchContactPresenter) {
        super.bindView(position, presenter)
        // The contact comes from the presenter by adapter position, and the same position is
        // written into the tags below.
        val contact: MobileContacts = presenter.getContact(position)

        // The presenter's handlers read the row position back from this tag.
        itemView.setTag(R.id.position_id, position)
        tvAction.setTag(R.id.position_id, position)

        if (contact.isKuwork == -1) {
            // No user has this number: the row invites it by SMS.
            ivAvatar.setImageResource(R.drawable.ic_avatar_default)
            tvName.text = contact.phoneNumber
            tvMobile.text = "该用户还未加入，邀请TA使用"
            tvAction.text = "邀请"
            tvAction.isEnabled = true
            tvAction.setOnClickListener { v -> presenter.invite(v) }
            // Clearing the row click is needed because a recycled row may still hold the handler
            // set in the user branch.
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        } else {
            LoadImageUtil.displayImage(contact.avatarUrl, ivAvatar, R.drawable.ic_avatar_default)
            tvName.text = contact.contactName
            tvMobile.text = contact.phoneNumber
            // Both branches set the button, since a recycled row keeps its previous state.
            if (contact.iscontact == 1) {
                tvAction.text = "已关注"
                tvAction.isEnabled = false
                tvAction.setOnClickListener(null)
            } else {
                tvAction.text = "关注"
                tvAction.isEnabled = true
                tvAction.setOnClickListener { v -> presenter.addAttention(v) }
            }
            // Only rows for found users open on tap. The presenter finds which one through the
            // position tag.
            itemView.setOnClickListener { v -> presenter.onItemClick(v) }
        }
    }
}
