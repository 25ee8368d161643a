/*
 * Connects a ToogleDatePicker to its layout: bind looks up seven required views by id, casts each
 * into the matching target field, and gives the two side panels click listeners that forward to
 * the target's onClick; unbind clears those fields again.
 */
package cn.obvizo.ui.widget;

import android.view.View;

import cn.obvizo.R;

public class ToogleDatePicker$$ViewBinder<T extends cn.obvizo.ui.widget.ToogleDatePicker> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method; it is used to describe this binding if
    // the view cannot be found.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onClick'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    // DebouncingOnClickListener drops a click that follows closely on another, so a quick double
    // tap yields one onClick. doClick passes the clicked view on, and onClick tells the two panels
    // apart by its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_center, "field 'rbCenter'");
    target.rbCenter = finder.castView(view, R.id.rb_center, "field 'rbCenter'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate'");
    target.tvStartDate = finder.castView(view, R.id.tv_start_date, "field 'tvStartDate'");
    view = finder.findRequiredView(source, R.id.tv_start_hour, "field 'tvStartHour'");
    target.tvStartHour = finder.castView(view, R.id.tv_start_hour, "field 'tvStartHour'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate'");
    target.tvEndDate = finder.castView(view, R.id.tv_end_date, "field 'tvEndDate'");
    view = finder.findRequiredView(source, R.id.tv_end_hour, "field 'tvEndHour'");
    target.tvEndHour = finder.castView(view, R.id.tv_end_hour, "field 'tvEndHour'");
  }

  /**
   * Nulls every field set in bind, so the target stops holding its views; the click listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.llLeft = null;
    target.rbCenter = null;
    target.llRight = null;
    target.tvStartDate = null;
    target.tvStartHour = null;
    target.tvEndDate = null;
    target.tvEndHour = null;
  }
}
