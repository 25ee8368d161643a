/*
 * Attaches the views of one CalendarHolder row to the holder's fields and releases them again.
 * bind looks up each required view by id in the source and assigns it. All views except the
 * headline divider are cast to their field's type first. unbind sets the same eleven fields to
 * null. bind has to run before the holder reads any field, and after unbind every field is null
 * until the next bind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarHolder$$ViewBinder<T extends CalendarHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and the description string names the field in that
    // error; vHeadline is a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.v_headline, "field 'vHeadline'");
    target.vHeadline = view;
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.ll_dayweek, "field 'llDayweek'");
    target.llDayweek = finder.castView(view, R.id.ll_dayweek, "field 'llDayweek'");
    view = finder.findRequiredView(source, R.id.tv_hour, "field 'tvHour'");
    target.tvHour = finder.castView(view, R.id.tv_hour, "field 'tvHour'");
    view = finder.findRequiredView(source, R.id.iv_label_color, "field 'ivLabelColor'");
    target.ivLabelColor = finder.castView(view, R.id.iv_label_color, "field 'ivLabelColor'");
    view = finder.findRequiredView(source, R.id.tv_schedule_name, "field 'tvScheduleName'");
    target.tvScheduleName = finder.castView(view, R.id.tv_schedule_name, "field 'tvScheduleName'");
    view = finder.findRequiredView(source, R.id.iv_note, "field 'ivNote'");
    target.ivNote = finder.castView(view, R.id.iv_note, "field 'ivNote'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.rl_front, "field 'rlFront'");
    target.rlFront = finder.castView(view, R.id.rl_front, "field 'rlFront'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_weekday, "field 'tvWeekday'");
    target.tvWeekday = finder.castView(view, R.id.tv_weekday, "field 'tvWeekday'");
  }

  /**
   * Clears every reference that bind set, in the same order, so the holder stops holding on to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.vHeadline = null;
    target.tvLetter = null;
    target.llDayweek = null;
    target.tvHour = null;
    target.ivLabelColor = null;
    target.tvScheduleName = null;
    target.ivNote = null;
    target.llContent = null;
    target.rlFront = null;
    target.tvDate = null;
    target.tvWeekday = null;
  }
}
