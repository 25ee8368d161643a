/*
 * Screen for finding a contact by phone number, acting as the view for AddSearchContactPresenter.
 * The presenter is attached in onCreate and detached in onDestroy, and it is also the data source
 * of the RecyclerAdapter, calling notifyDataChanged when its results change. A search starts from
 * two places: the keyboard's search or Enter action, and the search field's own text callback.
 * Both require more than 10 characters, that is at least an 11-digit mobile number.
 */
package cn.obvizo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import cn.obvizo.R
import cn.obvizo.extensions.showToast
import cn.obvizo.library.base.BaseAty
import cn.obvizo.util.InputWindowUtil

import com.belvolor.recyclerutils.RecyclerAdapter
import kotlinx.android.synthetic.main.activity_add_search_contact_aty.*

/**
 * 添加联系人界面
 */
class AddSearchContactAty : BaseAty(), IAddSearchContactView {
    val presenter = AddSearchContactPresenter()

    override fun notifyDataChanged() {
        // Redraws every row from the presenter's current data; it relies on the adapter having
        // been set in onCreate.
        lv_search.adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_search_contact_aty)
        // Attached before the adapter and listeners are set up, so the presenter already has its
        // view when the first search calls back.
        presenter.attach(this)
        tv_cancel.setOnClickListener { finish() }
        et_search.setInputType(InputType.TYPE_CLASS_PHONE)
        ll_search_hint.visibility = View.VISIBLE
        //设置RecyclerView
        lv_search.layoutManager = LinearLayoutManager(this).apply { this.orientation = LinearLayoutManager.VERTICAL }
        lv_search.adapter = RecyclerAdapter(presenter)
        //查找的EditText的事件监听
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Example: "1380013800" has 10 characters and shows the toast; adding one more
                // digit makes 11, which passes and starts the search.
                if (et_search.text != null && et_search.text.toString().length > 10)
                    presenter.searching(et_search.text.toString())
                else
                    showToast("请输入11位手机号查找联系人")
            }
            // Returns true for every editor action, so every action is consumed here, not only
            // search or Enter.
            return@setOnEditorActionListener true
        }
        // Runs with the field's current text; once the text drops to 10 characters or fewer, it
        // clears the presenter's results and brings back the initial hint state.
        et_search.setSearchCallBack {
            if (it.length > 10) {
                ll_search_hint.visibility = View.GONE
                lv_search.visibility = View.VISIBLE
                presenter.searching(it)
            } else {
                presenter.clear()
                not_search_hint.visibility = View.GONE
                ll_search_hint.visibility = View.VISIBLE
                lv_search.visibility = View.GONE
            }
        }
    }

    override fun finish() {
        // Closes the soft keyboard before the activity finishes, so the keyboard goes away
        // together with the screen.
        InputWindowUtil.forceHideInputWindow(this, et_search)
        super.finish()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the presenter drops its reference to this activity.
        presenter.detach()
        super.onDestroy()
    }

    companion object {
        fun obtainAddSearchContactIntent(context: Context): Intent {
            return Intent(context, AddSearchContactAty::class.java)
        }
    }
}
