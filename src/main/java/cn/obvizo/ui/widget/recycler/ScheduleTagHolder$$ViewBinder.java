/*
 * Wires the seven views of a ScheduleTagHolder row: the check box, name, edit icon, row layouts,
 * divider and edit area. Each is found in source by id and cast to its field type, except the two
 * plain View fields. ivEdit is the ImageView, while vEdit is the container that ScheduleTagHolder
 * gives the edit click listener. unbind nulls all seven.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ScheduleTagHolder$$ViewBinder<T extends ScheduleTagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_tag_select, "field 'cbTagSelect'");
    target.cbTagSelect = finder.castView(view, R.id.iv_tag_select, "field 'cbTagSelect'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
    view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag'");
    target.rlTag = finder.castView(view, R.id.rl_tag, "field 'rlTag'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
    target.itemLine = view;
    view = finder.findRequiredView(source, R.id.contact_layout, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.contact_layout, "field 'contactLayout'");
    // fl_edit is kept as a plain View, since the holder only sets its tag and click listener.
    view = finder.findRequiredView(source, R.id.fl_edit, "field 'vEdit'");
    target.vEdit = view;
  }

  @Override public void unbind(T target) {
    target.cbTagSelect = null;
    target.tvName = null;
    target.ivEdit = null;
    target.rlTag = null;
    target.itemLine = null;
    target.contactLayout = null;
    target.vEdit = null;
  }
}
