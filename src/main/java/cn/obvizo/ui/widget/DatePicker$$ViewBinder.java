/*
 * Connects a DatePicker to its calendar pager. bind finds R.id.calendar_viewpager in source,
 * checks that it is a HasTwoAdapterViewpager and stores it in mpCalendar; unbind clears that
 * field.
 */
package cn.obvizo.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

import com.belvolor.calendar.widget.HasTwoAdapterViewpager;

public class DatePicker$$ViewBinder<T extends DatePicker> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendar_viewpager, "field 'mpCalendar'");
    target.mpCalendar = (HasTwoAdapterViewpager) finder.castView(view, R.id.calendar_viewpager, "field 'mpCalendar'");
  }

  @Override public void unbind(T target) {
    target.mpCalendar = null;
  }
}
