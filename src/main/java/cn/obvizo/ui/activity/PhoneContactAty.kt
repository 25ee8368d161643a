/*
 * Lists the phone's contacts with a letter side bar and a search box, and leaves all data handling
 * to PhoneContactPresenter. onCreate creates the presenter and attaches this activity as its view.
 * initView then sets a RecyclerAdapter backed by the presenter, and only after that does the
 * contact load start. The presenter calls notifyDataSetChanged back whenever its shown list
 * changes. Search text goes to searching or fillAll, and side bar letters scroll the list through
 * getSearchingPosition.
 */
package cn.obvizo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.obvizo.R
import cn.obvizo.library.base.BaseAty
import cn.obvizo.util.InputWindowUtil

import com.belvolor.recyclerutils.RecyclerAdapter

import kotlinx.android.synthetic.main.activity_phone_contact_aty.*

class PhoneContactAty : BaseAty(), IPhoneContactView {

    companion object {
        /**
         * The intent is explicit and carries no extras.
         */
        fun obtainPhoneContactIntent(context: Context): Intent {
            return Intent(context, PhoneContactAty::class.java)
        }

    }

    // This is lateinit, so any access before onCreate throws.
    lateinit var presenter: PhoneContactPresenter
    override fun notifyDataSetChanged() {
        // This relies on initView having already set the adapter.
        lvContacts.adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_contact_aty)
        this.presenter = PhoneContactPresenter()
        // The presenter must be attached before initView and requestPhoneContact, since both lead
        // to calls on the presenter's view.
        presenter.attach(this)
        toolbarBuilder
                .showLeft(false)
                .withBack(true)
                .showRight(false)
                .withTitle("手机通讯录")
                .show()
        initView()
        // The load starts only after the adapter exists, so the result refreshes a list that is
        // already bound.
        presenter.requestPhoneContact()
    }

    override fun onPause() {
        // Pausing folds the search box back into its label. Only visibility changes, so any typed
        // text stays in etTextView.
        tvSearch.visibility = View.VISIBLE
        etTextView.visibility = View.GONE
        InputWindowUtil.setInputMethodHide(this)
        super.onPause()
    }

    fun initView() {
        lvContacts.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL
        lvContacts.layoutManager = layoutManager
        // The presenter supplies the item count and view types that this adapter uses.
        lvContacts.adapter = RecyclerAdapter(presenter)
        sidebar.setTextView(floating_header)
        sidebar.setOnTouchLetterChangedListener { letter ->

            if ("↑" == letter || "☆" == letter) {
                lvContacts.scrollToPosition(0)
            } else {
                // A null or empty letter is ignored.
                if (letter != null && letter.length > 0) {
                    lvContacts.scrollToPosition(presenter.getSearchingPosition(letter))

                }
            }
        }
        tvSearch.setOnClickListener {
            etTextView.visibility = View.VISIBLE
            tvSearch.visibility = View.GONE
            // Focus is requested before the keyboard is forced open, so that typed input lands in
            // this field.
            etTextView.requestFocus()
            InputWindowUtil.forceShowInputWindow(this, etTextView)
        }
        etTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field, for example by deleting its last character, calls fillAll to
                // restore the whole list.
                if (s != null && s.length > 0) {
                    presenter.searching(s.toString())
                } else {
                    presenter.fillAll()
                }
            }
        })

    }

    override fun onDestroy() {
        InputWindowUtil.setInputMethodHide(this)
        // Detaching before super releases the presenter's hold on this view.
        presenter.detach()
        super.onDestroy()
    }
}
