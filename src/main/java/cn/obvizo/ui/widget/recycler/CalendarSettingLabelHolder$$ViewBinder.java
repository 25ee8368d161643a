/*
 * Connects the views of one calendar-setting label row to the fields of its holder, and
 * disconnects them again. bind looks up each field's view by id in the given source, casts it to
 * the field's declared type and assigns it; unbind clears the same six fields.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarSettingLabelHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CalendarSettingLabelHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes the Finder throw with the
   * quoted field name; itemLine is stored uncast because its field is a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.header, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.iv_tag_select, "field 'ivLabel'");
    target.ivLabel = finder.castView(view, R.id.iv_tag_select, "field 'ivLabel'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.cb_showgate, "field 'cbShowgate'");
    target.cbShowgate = finder.castView(view, R.id.cb_showgate, "field 'cbShowgate'");
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
  }

  /**
   * Dropping the references lets the views be released even while the holder object lives on.
   */
  @Override public void unbind(T target) {
    target.tvHead = null;
    target.ivLabel = null;
    target.tvName = null;
    target.cbShowgate = null;
    target.llCard = null;
    target.itemLine = null;
  }
}
