/*
 * Binds BlackListAty's list view and empty-hint text view from their layout ids into the
 * activity's fields, failing with the quoted field name if either view is missing, and nulls both
 * fields again on unbind.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.NeverScrollListView;

public class BlackListAty$$ViewBinder<T extends cn.obvizo.ui.activity.account.BlackListAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_blackList, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView_blackList, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txt_hintNoMsg, "field 'noMsg'");
    target.noMsg = finder.castView(view, R.id.txt_hintNoMsg, "field 'noMsg'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.noMsg = null;
  }
}
