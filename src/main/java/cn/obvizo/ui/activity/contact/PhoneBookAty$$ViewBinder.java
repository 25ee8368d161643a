/*
 * Fills the six annotated view fields of a PhoneBookAty from its layout and clears them again.
 * bind looks up each id through the finder, which fails with the quoted field description if a
 * required view is missing, and casts it to the field's type. For the search row it also attaches
 * a click listener that forwards to clickEvent. unbind only nulls the fields and leaves that
 * listener on the view.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class PhoneBookAty$$ViewBinder<T extends PhoneBookAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_list, "field 'list'");
    target.list = finder.castView(view, R.id.pb_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.pb_have_date, "field 'ly_havedate'");
    target.ly_havedate = finder.castView(view, R.id.pb_have_date, "field 'ly_havedate'");
    view = finder.findRequiredView(source, R.id.pb_create, "field 'ly_create'");
    target.ly_create = finder.castView(view, R.id.pb_create, "field 'ly_create'");
    view = finder.findRequiredView(source, R.id.pb_no_date, "field 'ly_no_data'");
    target.ly_no_data = finder.castView(view, R.id.pb_no_date, "field 'ly_no_data'");
    view = finder.findRequiredView(source, R.id.ly_search, "field 'ly_search' and method 'clickEvent'");
    target.ly_search = finder.castView(view, R.id.ly_search, "field 'ly_search'");
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
    // so a quick double tap opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'txtGroupNum'");
    target.txtGroupNum = finder.castView(view, R.id.tv_search, "field 'txtGroupNum'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.ly_havedate = null;
    target.ly_create = null;
    target.ly_no_data = null;
    target.ly_search = null;
    target.txtGroupNum = null;
  }
}
