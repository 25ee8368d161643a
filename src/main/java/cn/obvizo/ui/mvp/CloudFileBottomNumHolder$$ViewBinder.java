/*
 * Butter Knife binder for the footer holder: bind looks up the required tv_file_num view and
 * assigns it to tvFileNum, and unbind clears that field.
 */
package cn.obvizo.ui.mvp;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CloudFileBottomNumHolder$$ViewBinder<T extends cn.obvizo.ui.mvp.CloudFileBottomNumHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_file_num, "field 'tvFileNum'");
    target.tvFileNum = finder.castView(view, R.id.tv_file_num, "field 'tvFileNum'");
  }

  @Override public void unbind(T target) {
    target.tvFileNum = null;
  }
}
