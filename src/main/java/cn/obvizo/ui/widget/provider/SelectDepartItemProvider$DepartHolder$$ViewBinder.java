/*
 * Copies the name, count and delete views of a department row into DepartHolder's fields and
 * clears them in unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SelectDepartItemProvider$DepartHolder$$ViewBinder<T extends SelectDepartItemProvider.DepartHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_departname, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_departname, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    // vDelete is declared as View, so the found view is assigned without castView, and tv_delete
    // may be any view type.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'vDelete'");
    target.vDelete = view;
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvNum = null;
    target.vDelete = null;
  }
}
