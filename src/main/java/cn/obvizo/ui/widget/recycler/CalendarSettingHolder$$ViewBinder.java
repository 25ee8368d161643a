/*
 * Fills the five view fields of a CalendarSettingHolder row in bind and sets them to null in
 * unbind. All of them except item_line are cast to their field types. The lookup must succeed for
 * every id, or findRequiredView fails with the field name.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarSettingHolder$$ViewBinder<T extends CalendarSettingHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id header is stored in the field tvHead, so here the field name and the id differ; the
    // error text uses the field name.
    view = finder.findRequiredView(source, R.id.header, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.header, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.cb_showgate, "field 'cbShowgate'");
    target.cbShowgate = finder.castView(view, R.id.cb_showgate, "field 'cbShowgate'");
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
  }

  @Override public void unbind(T target) {
    target.tvHead = null;
    target.tvName = null;
    target.cbShowgate = null;
    target.llCard = null;
    target.itemLine = null;
  }
}
