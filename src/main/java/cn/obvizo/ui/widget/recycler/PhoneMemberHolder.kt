/*
 * Binds one phone contact row in the recycler list, reading the contact for its position from the
 * presenter. It loads the avatar with a default image, shows the letter header only when the first
 * letter changes from the previous item, marks contacts whose isKuwork is 2, and fills in the name
 * and number. Headers group contacts only if the presenter's items are ordered by first letter.
 */
package cn.obvizo.ui.widget.recycler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obvizo.R
import cn.obvizo.library.bo.MobileContacts
import cn.obvizo.ui.activity.PhoneContactPresenter
import cn.obvizo.util.LoadImageUtil

import com.belvolor.recyclerutils.HolderLayout
import com.belvolor.recyclerutils.RecyclerHolder

/**
 * @describe  通过手机联系人查找为ibos里的成员
 */
@HolderLayout(R.layout.item_select_contact)
class PhoneMemberHolder(view: View) : RecyclerHolder<PhoneContactPresenter>(view) {

    var llHead: LinearLayout = itemView.findViewById(R.id.ll_head) as LinearLayout
    var tvHeader: TextView = itemView.findViewById(R.id.headerletter) as TextView
    var ivAvatar: ImageView = itemView.findViewById(R.id.imgAvatar) as ImageView
    var rlContent: RelativeLayout = itemView.findViewById(R.id.relContent) as RelativeLayout
    var tvName: TextView = itemView.findViewById(R.id.name) as TextView
    var tvMobile: TextView = itemView.findViewById(R.id.mobile) as TextView
    var ivKucontact: ImageView = itemView.findViewById(R.id.imgisKu) as ImageView


    override fun bindView(position: Int, presenter: PhoneContactPresenter) {
        super.bindView(position, presenter)
        val contact: MobileContacts = presenter.getItem(position)

        LoadImageUtil.displayImage(contact.avatarUrl, ivAvatar, R.drawable.ic_avatar_default)

        // With letters A, A, B, positions 0 and 2 show a header and position 1 hides it. Both
        // branches set visibility because a reused holder keeps its last state.
        if (position > 0 && contact.firstLetter == presenter.getItem(position - 1).firstLetter) {
            llHead.visibility = View.GONE
        } else {
            llHead.visibility = View.VISIBLE
            tvHeader.text = contact.firstLetter
        }

        ivKucontact.visibility = if (contact.isKuwork == 2) View.VISIBLE else View.GONE
        tvName.text = contact.contactName
        tvMobile.text = contact.phoneNumber

        // The contact and its position are stored as tags so that the one listener from
        // obtainOnItemListener can tell which row was tapped.
        with(rlContent) {
            tag = contact
            setTag(R.id.position_id, position)
            setOnClickListener(presenter.obtainOnItemListener())
        }
    }

}
