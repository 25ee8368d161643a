/*
 * Backs a recycler list of contact search results. searching sends the typed query to a remote
 * user search and turns each hit into a MobileContacts row marked isKuwork 2; when nothing is
 * found it adds one invite row instead. Click handlers read the row position from the view tag
 * R.id.position_id and look it up with getContact. onItemClick opens contact details, invite opens
 * the SMS composer, and addAttention follows a user remotely and then updates the row, the shared
 * contact store and any listeners. Every change to searchResults is followed by
 * mView.notifyDataChanged so the list redraws.
 */
package cn.obvizo.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import cn.obvizo.R
import cn.obvizo.app.IBOSApi
import cn.obvizo.app.IBOSApp
import cn.obvizo.app.IBOSConst
import cn.obvizo.app.IBOSContext
import cn.obvizo.library.bo.ContactSearchResult
import cn.obvizo.library.bo.KuContacts
import cn.obvizo.library.bo.MobileContacts
import cn.obvizo.library.webservice.RespListener
import cn.obvizo.ui.activity.contact.ContactInfoAty
import cn.obvizo.ui.widget.recycler.MobileContactsHolder
import cn.obvizo.util.SharedPreferencesUtil
import cn.obvizo.util.Tools

import com.belvolor.mvputils.BaseRecyclerPresenter

class AddSearchContactPresenter : BaseRecyclerPresenter<IAddSearchContactView>() {

    /**
     * Rows behind the list, replaced on each successful search; getItemCount and getContact read
     * it directly.
     */
    val searchResults: MutableList<MobileContacts> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        // Every row uses the single template registered in init, so the position is not consulted.
        return TYPE_VIEW
    }

    override fun getItemCount(): Int = searchResults.size

    fun getContact(position: Int): MobileContacts {
        // Positions come from clicked views' R.id.position_id tags; an index outside searchResults
        // throws.
        return searchResults[position];
    }

    fun clear() {
        searchResults.clear()
        // Notify after emptying so the recycler stops showing the removed rows.
        mView.notifyDataChanged()
    }

    fun invite(view: View) {
        val position: Int = view.getTag(R.id.position_id) as Int
        val contact: MobileContacts = getContact(position)
        // The invite code is read from preferences keyed by the current user's uid; the cast
        // assumes a String was stored there.
        val invitecode = SharedPreferencesUtil.getParam(mView.getViewContext(), "userInvitecode", IBOSApp.user.uid, "") as String
        val inviteDesc = "[" + IBOSApp.user.userinfo.userName + "] 邀请你使用IBOS·酷办公，点击链接了解如何开始酷办公！ http://app.example  【酷办公】  邀请码：" + invitecode
        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to this row's number, with
        // the text prefilled through sms_body; nothing is sent without the user.
        val smsToUri: Uri = Uri.parse("smsto:" + contact.phoneNumber)
        val intentSms = Intent(Intent.ACTION_SENDTO, smsToUri)
        intentSms.putExtra("sms_body", inviteDesc)
        mView.getViewContext().startActivity(intentSms)
    }

    fun onItemClick(v: View) {
        val postion: Int = v.getTag(R.id.position_id) as Int
        val contact = getContact(postion)
        val bundle = Bundle()
        // Remote search rows carry isKuwork 2 and open by uid; any other row, such as the -1
        // invite row, passes the whole serialized contact.
        if (2 != contact.isKuwork) {
            bundle.putSerializable("mobile_contact", contact)
        } else {
            bundle.putString("uid", contact.uid)
        }
        Tools.changeActivity(mView.getViewContext(), ContactInfoAty::class.java, bundle)
    }

    fun addAttention(view: View) {
        val position = view.getTag(R.id.position_id) as Int
        val contact = getContact(position)
        // A non-cancelable progress dialog that the callback dismisses first, on both success and
        // failure.
        Tools.showOpDialog(mView.getViewContext(), "正在关注TA", false)
        IBOSApi.contactCreate(mView.getViewContext(), contact.uid, object : RespListener<Int> {
            override fun onResponse(errorCode: Int, t: Int?) {
                Tools.dismissOpDialog()
                if (errorCode == IBOSConst.CODE_SUCCESS) {
                    // Marks the row as followed in place, and notifyDataChanged redraws it without
                    // a new search.
                    contact.setIscontact(1)
                    mView.notifyDataChanged()
                    val contactsVo = KuContacts()
                    contactsVo.setAvatar(contact.getAvatarUrl())
                    contactsVo.setUid(contact.getUid())
                    contactsVo.setRealname(contact.getContactName())
                    contactsVo.setMobile(contact.getPhoneNumber())
                    // Adds the followed user to the shared IBOSContext contact list so other
                    // screens get it without reloading.
                    IBOSContext.getInstance().addKuContact(contactsVo)
                    // Receivers of action_save_linkman get the uid and follow=1.
                    var sentAction = Intent("action_save_linkman")
                    sentAction.putExtra("uid", contact.getUid())
                    sentAction.putExtra("follow", 1)
                    mView.getViewContext().sendBroadcast(sentAction)
                } else {
                    Tools.openToastShort(mView.getViewContext(), "关注联系人失败")
                }
            }
        })
    }

    companion object {
        /**
         * The only view type, used by getItemViewType and by the registration in init.
         */
        var TYPE_VIEW = 1
            private set
    }

    fun searching(content: String) {
        // The waiting dialog is dismissed at the start of the callback, before errorCode is
        // checked.
        mView.showWaitingDialog(mView.getViewContext())
        IBOSApi.userSearch(mView.getViewContext(), content, "", "", object : RespListener<List<ContactSearchResult>> {
            override fun onResponse(errorCode: Int, t: List<ContactSearchResult>?) {
                mView.dismissOpDialog()
                if (errorCode == IBOSConst.CODE_SUCCESS) {
                    if (t != null && t.isNotEmpty()) {
                        mView.hideViewByIds(cn.obvizo.R.id.ivNoData)
                        searchResults.clear()
                        // Example: two hits give two rows, each with isKuwork 2 and iscontact
                        // taken from attention, so onItemClick opens both by uid.
                        searchResults.addAll(t.map {
                            val contact = MobileContacts()
                            contact.avatarUrl = it.avatar
                            contact.phoneNumber = it.mobile
                            contact.uid = it.uid
                            contact.contactName = it.realName
                            contact.setIsKuwork(2)
                            Log.e(AddSearchContactPresenter::class.java.simpleName, "----------iskuwork:" + it.isKuwork);
                            contact.setIscontact(it.attention)
                            return@map contact
                        })
                        // Hides the no-data image and the invite block, then shows the result
                        // list.
                        mView.hideViewByIds(cn.obvizo.R.id.ivNoData, cn.obvizo.R.id.llInvite)
                        mView.showViewByIds(cn.obvizo.R.id.rvSearchResult)
                    } else {
                        searchResults.clear()
                        mView.showViewByIds(cn.obvizo.R.id.rvSearchResult)
                        mView.hideViewByIds(cn.obvizo.R.id.ivNoData)
                        //没有查到结果，添加邀请
                        val contact = MobileContacts()
                        // The invite row uses the query text as its phone number and isKuwork -1,
                        // so invite can text the typed number and onItemClick passes it as
                        // mobile_contact.
                        contact.setPhoneNumber(content)
                        contact.setIsKuwork(-1)
                        searchResults.add(contact)
                    }
                    // Runs only on success; after an error the earlier rows stay unchanged.
                    mView.notifyDataChanged()
                } else {
                    Tools.openToastShort(mView.getViewContext(), "网络错误，请稍候再试")
                }
            }
        })
    }

    init {
        // Registers MobileContactsHolder under TYPE_VIEW during construction, before any row is
        // bound.
        registViewTemplate(TYPE_VIEW, MobileContactsHolder::class.java)
    }
}
