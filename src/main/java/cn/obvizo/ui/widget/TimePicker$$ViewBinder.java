/*
 * Binds a TimePicker's rvHours and rvMinute fields to the views with ids rv_hours and rv_minute,
 * using ButterKnife's Finder on source; unbind sets both fields back to null.
 */
package cn.obvizo.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class TimePicker$$ViewBinder<T extends cn.obvizo.ui.widget.TimePicker> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the view is absent.
    view = finder.findRequiredView(source, R.id.rv_hours, "field 'rvHours'");
    target.rvHours = finder.castView(view, R.id.rv_hours, "field 'rvHours'");
    view = finder.findRequiredView(source, R.id.rv_minute, "field 'rvMinute'");
    target.rvMinute = finder.castView(view, R.id.rv_minute, "field 'rvMinute'");
  }

  @Override public void unbind(T target) {
    target.rvHours = null;
    target.rvMinute = null;
  }
}
