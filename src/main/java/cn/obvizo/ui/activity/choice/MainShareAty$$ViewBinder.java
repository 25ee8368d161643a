/*
 * Binds the share screen's list view into MainShareAty: bind finds the required view and casts it
 * into listViewShareTo, and unbind clears that field again.
 */
package cn.obvizo.ui.activity.choice;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class MainShareAty$$ViewBinder<T extends MainShareAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_shareTo, "field 'listViewShareTo'");
    target.listViewShareTo = finder.castView(view, R.id.listView_shareTo, "field 'listViewShareTo'");
  }

  @Override public void unbind(T target) {
    target.listViewShareTo = null;
  }
}
