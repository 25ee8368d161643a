/*
 * Fills the search row, the load-more list and the empty-state text of a PhoneBookFriendsAty from
 * its layout, failing with the quoted field description when a required id is absent, and nulls
 * the same three fields on unbind; no listeners are attached here.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.LoadMoreListView;

public class PhoneBookFriendsAty$$ViewBinder<T extends PhoneBookFriendsAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.pb_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.pb_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txtNoApply, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.txtNoApply, "field 'tvPrompt'");
  }

  @Override public void unbind(T target) {
    target.search = null;
    target.listView = null;
    target.tvPrompt = null;
  }
}
