/*
 * Looks up the three views of a CalendarSelectHolder row by id and assigns them to its fields in
 * bind, casting the two text views. unbind sets the same three fields to null. findRequiredView
 * names the field in its error when an id is absent.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarSelectHolder$$ViewBinder<T extends CalendarSelectHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvSelect = null;
    target.itemLine = null;
  }
}
