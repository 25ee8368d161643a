/*
 * Binds a CorpViewHolder's name, sort-handle and divider views by id from the source into its
 * fields, and nulls them on unbind. bind must run before the holder's bindView uses any of these
 * fields.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BenchSettingAdapter$CorpViewHolder$$ViewBinder<T extends BenchSettingAdapter.CorpViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so the corp item layout must contain tv_name,
    // tv_sort and item_line.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'vSort'");
    target.vSort = view;
    view = finder.findRequiredView(source, R.id.item_line, "field 'vLine'");
    target.vLine = view;
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.vSort = null;
    target.vLine = null;
  }
}
