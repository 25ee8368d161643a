/*
 * Binds six view fields of the phone-contact picker to views found by id, and clears them on
 * unbind. Each lookup uses findRequiredView, which fails with the given description when the view
 * is missing. vEmpty is stored as a plain View without a cast. tv_cancel also gets a debouncing
 * click listener that forwards to the target's bindEvent, so extra taps arriving before the first
 * is handled are dropped.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SearchEditText;

public class SelectContactForCardAty$$ViewBinder<T extends SelectContactForCardAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.con_sidebar, "field 'sidebar'");
        target.sidebar = finder.castView(view, R.id.con_sidebar, "field 'sidebar'");
        view = finder.findRequiredView(source, R.id.mobileContact, "field 'contactListView'");
        target.contactListView = finder.castView(view, R.id.mobileContact, "field 'contactListView'");
        view = finder.findRequiredView(source, 2131624168, "field 'mSearchEdt'");
        target.mSearchEdt = finder.castView(view, 2131624168, "field 'mSearchEdt'");
        // The description names both the field and the method, so a missing view's error mentions
        // both bindings.
        view = finder.findRequiredView(source, 2131624169, "field 'tv_cancel' and method 'bindEvent'");
        target.tv_cancel = finder.castView(view, 2131624169, "field 'tv_cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindEvent(p0);
            }
        });
        view = finder.findRequiredView(source, 2131624235, "field 'header'");
        target.header = finder.castView(view, 2131624235, "field 'header'");
        view = finder.findRequiredView(source, R.id.ly_no_contact, "field 'vEmpty'");
        target.vEmpty = view;
    }

    /**
     * Only the fields are nulled. The click listener set in bind stays on the tv_cancel view.
     */
    @Override
    public void unbind(T target) {
        target.sidebar = null;
        target.contactListView = null;
        target.mSearchEdt = null;
        target.tv_cancel = null;
        target.header = null;
        target.vEmpty = null;
    }
}
