/*
 * Wires the views of a ScheduleAllTagHolder row to its fields and clears them again. bind looks up
 * each id in source through the finder and stores the view, cast to the field's type unless the
 * field is a plain View. unbind nulls the same five fields so the holder no longer keeps the
 * views.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ScheduleAllTagHolder$$ViewBinder<T extends ScheduleAllTagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text the finder uses to describe this lookup if the id is
    // absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.iv_tag_select, "field 'cbTagSelect'");
    target.cbTagSelect = finder.castView(view, R.id.iv_tag_select, "field 'cbTagSelect'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag'");
    target.rlTag = finder.castView(view, R.id.rl_tag, "field 'rlTag'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
    view = finder.findRequiredView(source, R.id.contact_layout, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.contact_layout, "field 'contactLayout'");
  }

  @Override public void unbind(T target) {
    target.cbTagSelect = null;
    target.tvName = null;
    target.rlTag = null;
    target.itemLine = null;
    target.contactLayout = null;
  }
}
