/*
 * Binds CalendarLabelSelectAty's list: bind looks up the required RecyclerView by id and casts it
 * onto rv, and unbind nulls that field.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarLabelSelectAty$$ViewBinder<T extends cn.obvizo.ui.activity.CalendarLabelSelectAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
  }
}
