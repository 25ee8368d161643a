/*
 * Finds the list view in the given source by resource id, failing if it is absent, and stores it
 * in the target's field; unbind clears that field.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SelectedManageAty$$ViewBinder<T extends SelectedManageAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    target.mRv = null;
  }
}
