/*
 * Binds the avatar, name, divider and sort-handle views of a module row into a ModuleViewHolder
 * and nulls all four on unbind. Only the avatar and name are cast to typed views; the other two
 * stay plain Views.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BenchSettingAdapter$ModuleViewHolder$$ViewBinder<T extends BenchSettingAdapter.ModuleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgApplyAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.imgApplyAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_line, "field 'vLine'");
    target.vLine = view;
    // The sort handle bound here is the view the holder tags with itself and hands the drag touch
    // listener.
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'vSort'");
    target.vSort = view;
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.vLine = null;
    target.vSort = null;
  }
}
