/*
 * Connects the avatar, name, sort handle, card and divider views of a shared-calendar sort row to
 * its holder, and clears them again. bind looks up each id in the source and assigns the view,
 * cast to the field's type except for the plain View itemLine; unbind nulls all five fields.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarShareSortHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CalendarShareSortHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id absent from the layout makes the required lookup throw, naming the field in the
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgApplyAvatar, "field 'imgApplyAvatar'");
    target.imgApplyAvatar = finder.castView(view, R.id.imgApplyAvatar, "field 'imgApplyAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
  }

  @Override public void unbind(T target) {
    target.imgApplyAvatar = null;
    target.tvName = null;
    target.tvSort = null;
    target.llCard = null;
    target.itemLine = null;
  }
}
