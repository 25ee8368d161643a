/*
 * Holds the loaded phone contacts and serves them as rows to the list's RecyclerAdapter.
 * mobileContact keeps the full set from requestPhoneContact, and currentMobileContact is what
 * getItemCount and getItem read. searching and fillAll rebuild currentMobileContact from the full
 * set, then tell the view to refresh. getSearchingPosition scans the shown list for side bar
 * jumps. Tapping a row opens ContactInfoAty for that contact.
 */
package cn.obvizo.ui.activity

import android.os.Bundle
import android.view.View

import cn.obvizo.R
import cn.obvizo.library.bo.MobileContacts
import cn.obvizo.ui.activity.contact.ContactInfoAty
import cn.obvizo.ui.widget.recycler.PhoneMemberHolder
import cn.obvizo.ui.widget.recycler.PhoneSearchHolder
import cn.obvizo.util.MobileContactUtil
import cn.obvizo.util.Tools

import com.belvolor.mvputils.BaseRecyclerPresenter

class PhoneContactPresenter() : BaseRecyclerPresenter<IPhoneContactView>() {

    companion object {
        val TYPE_SEARCH = 1
        val TYPE_MEMBER = 2
    }

    init {
        // Each holder class is bound to its type id before any row is created.
        registViewTemplate(TYPE_SEARCH, PhoneSearchHolder::class.java)
        registViewTemplate(TYPE_MEMBER, PhoneMemberHolder::class.java)
    }
    /**
     * This is the full result of the last load. It is only refilled by requestPhoneContact.
     */
    val mobileContact: MutableList<MobileContacts> = mutableListOf()
    /**
     * This is the shown subset that every position refers to.
     */
    val currentMobileContact: MutableList<MobileContacts> = mutableListOf()

    override fun getItemCount(): Int {
        return currentMobileContact.size
    }

    fun obtainOnItemListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            val position = view.getTag(R.id.position_id) as Int
            // The position comes from the clicked view's tag and indexes the shown list, not the
            // full list.
            val contact=getItem(position)
            val bundle=Bundle()
            // When isKuwork is 2, only the uid is passed. Otherwise the whole contact is
            // serialized under "mobile_contact".
            if(2!=contact.isKuwork){
                bundle.putSerializable("mobile_contact",contact)
            }
            else{
                bundle.putString("uid",contact.uid)
            }
            Tools.changeActivity(mView.getViewContext(),ContactInfoAty::class.java,bundle)

        }
    }

    fun searching(content: String) {
        // Before contacts have loaded, a search leaves the shown list untouched.
        if (mobileContact.size == 0) {
            return
        }
        val isDigits = Tools.isInteger(content)
        currentMobileContact.clear()
        // Because && binds tighter than ||, a name match always counts, and phone numbers are
        // checked only for digit input. For example, "13" matches a phone or a name containing
        // "13", while "Li" matches names only.
        currentMobileContact.addAll(mobileContact.filter({ mobileContacts ->
            isDigits && mobileContacts.getPhoneNumber().contains(content) || mobileContacts.getContactName().contains(content)
        }))

        mView.notifyDataSetChanged()
    }

    fun fillAll() {
        currentMobileContact.clear()
        currentMobileContact.addAll(mobileContact)
        mView.notifyDataSetChanged()
    }

    fun getItem(position: Int): MobileContacts {
        return currentMobileContact.get(position)
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_MEMBER

    }

    /**
     * Gives the first match, and 0 when none matches. For example, with first
     * letters A, B, B, C, "B" gives 1.
     */
    fun getSearchingPosition(content: String): Int {
        var result = 0
        for ((index, value) in currentMobileContact.withIndex()) {
            // startsWith also lets keys longer than one character match. Scanning the shown list
            // keeps the result valid for the filtered view.
            if (value.firstLetter.startsWith(content)) {
                result = index
                break
            }
        }
        return result
    }

    fun requestPhoneContact() {
        // The waiting dialog is dismissed in the callback below.
        mView.showWaitingDialog(mView.getViewContext())
        val mobileContactUtil = MobileContactUtil(mView.getViewContext(), true, false, object : MobileContactUtil.ContactCallBack {
            override fun result(data: MutableList<MobileContacts>?) {
                mView.dismissOpDialog();
                // The full list is cleared on every result. If the data is null or empty, the
                // shown list keeps its old rows, no refresh happens, and the side bar is not
                // shown.
                mobileContact.clear()
                if (data != null && data.size > 0) {
                    mobileContact.addAll(data)
                    currentMobileContact.clear()
                    currentMobileContact.addAll(data)
                    mView.notifyDataSetChanged()
                    mView.showViewByIds(R.id.sidebar)
                }
            }
        })
        // This starts the load, and the result arrives through the callback above.
        mobileContactUtil.initMobileContacts()
    }
}
