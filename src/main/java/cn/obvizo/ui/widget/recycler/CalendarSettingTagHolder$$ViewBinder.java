/*
 * Connects the seven views of a calendar-setting tag row to its holder's fields, and later clears
 * them. bind finds each view by id in the source, casts it to the field's type and stores it;
 * unbind sets the same seven fields back to null.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarSettingTagHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CalendarSettingTagHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing id or a view of the wrong type makes the Finder throw with
   * the quoted field name, and itemLine is stored without a cast because its field is a plain
   * View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.header, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.imgApplyAvatar, "field 'imgApplyAvatar'");
    target.imgApplyAvatar = finder.castView(view, R.id.imgApplyAvatar, "field 'imgApplyAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.cb_showgate, "field 'cbShowgate'");
    target.cbShowgate = finder.castView(view, R.id.cb_showgate, "field 'cbShowgate'");
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
    view = finder.findRequiredView(source, R.id.contact_layout, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.contact_layout, "field 'contactLayout'");
  }

  /**
   * Clearing the fields keeps the holder from holding on to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvHead = null;
    target.imgApplyAvatar = null;
    target.tvName = null;
    target.cbShowgate = null;
    target.llCard = null;
    target.itemLine = null;
    target.contactLayout = null;
  }
}
