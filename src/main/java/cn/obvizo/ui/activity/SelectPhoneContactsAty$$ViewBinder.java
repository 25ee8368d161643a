/*
 * Binds six views from the phone-contacts layout into the package-visible fields of
 * SelectPhoneContactsAty and releases them again. bind finds each required view by id, failing
 * with the quoted field name if it is missing, then casts it into the matching field. This covers
 * the side bar, the letter header, the contact list, the search area, and the toolbar's left text
 * and title. unbind nulls the same six fields.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.QuickSideBar;

public class SelectPhoneContactsAty$$ViewBinder<T extends SelectPhoneContactsAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.lvContacts, "field 'lvContacts'");
    target.lvContacts = finder.castView(view, R.id.lvContacts, "field 'lvContacts'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  /**
   * Sets every field filled by bind back to null, so the activity keeps no view references.
   */
  @Override public void unbind(T target) {
    target.sidebar = null;
    target.header = null;
    target.lvContacts = null;
    target.search = null;
    target.txtLeft = null;
    target.txtTitle = null;
  }
}
