/*
 * Looks up four required views of a MobileContactAty by resource id and stores them in its
 * sidebar, list, search box and header fields, while unbind clears those same fields.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.PinnedSectionListView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SearchEditText;

public class MobileContactAty$$ViewBinder<T extends MobileContactAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first found with findRequiredView and then cast to its field's type, and the
   * quoted field name is the description passed along in case the lookup or cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.con_sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.con_sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.mobileContact, "field 'contactListView'");
    target.contactListView = finder.castView(view, R.id.mobileContact, "field 'contactListView'");
    view = finder.findRequiredView(source, R.id.mSearchEdt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.mSearchEdt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
  }

  /**
   * Setting the four fields to null leaves the activity holding no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.sidebar = null;
    target.contactListView = null;
    target.mSearchEdt = null;
    target.header = null;
  }
}
