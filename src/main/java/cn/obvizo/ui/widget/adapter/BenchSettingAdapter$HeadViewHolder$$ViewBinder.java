/*
 * Binds the single header text view of a HeadViewHolder by id and clears it on unbind.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BenchSettingAdapter$HeadViewHolder$$ViewBinder<T extends BenchSettingAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_sticky_header_view is both the lookup id here and the tag key the holder uses when it
    // stores the section index.
    view = finder.findRequiredView(source, R.id.tv_sticky_header_view, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_sticky_header_view, "field 'tvHead'");
  }

  @Override public void unbind(T target) {
    target.tvHead = null;
  }
}
