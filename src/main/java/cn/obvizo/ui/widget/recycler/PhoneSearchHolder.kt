/*
 * Binds the search box row. Each bind adds a text watcher that sends non-empty text to
 * presenter.searching and calls presenter.fillAll when the text is cleared. The last watcher is
 * kept in a field and removed before a new one is added, so rebinding never stacks listeners on
 * the box.
 */
package cn.obvizo.ui.widget.recycler

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import cn.obvizo.R
import cn.obvizo.ui.activity.PhoneContactPresenter

import com.belvolor.recyclerutils.BindRecyclerHolder
import com.belvolor.recyclerutils.HolderLayout

/**
 * @describe   通过手机通讯录搜索到找ibos
 */
@HolderLayout(R.layout.phone_search)
class PhoneSearchHolder(view: View) : BindRecyclerHolder<PhoneContactPresenter>(view) {

    var etTextView: EditText = itemView.findViewById(R.id.search_main) as EditText

    private var watcher: TextWatcher? = null

    override fun bindView(position: Int, presenter: PhoneContactPresenter) {
        super.bindView(position, presenter)

        // An empty listener makes the row clickable, so taps on the row are taken by it and do
        // nothing.
        itemView.setOnClickListener {}

        watcher?.let { etTextView.removeTextChangedListener(it) }
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This runs on every edit. Typing "ab" calls searching("a") and then searching("ab"),
            // and deleting back to empty calls fillAll.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length > 0) {
                    presenter.searching(s.toString())
                } else {
                    presenter.fillAll()
                }
            }

        }
        watcher = textWatcher
        etTextView.addTextChangedListener(textWatcher)
    }

}
