/*
 * Binds the crumb text view of a BreadCrumbsHolder by id and nulls it on unbind; the holder's
 * constructor reaches this through ButterKnife.bind.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BreadCrumbsAdapter$BreadCrumbsHolder$$ViewBinder<T extends BreadCrumbsAdapter.BreadCrumbsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_crumb, "field 'tvCrumbSlice'");
    target.tvCrumbSlice = finder.castView(view, R.id.tv_crumb, "field 'tvCrumbSlice'");
  }

  @Override public void unbind(T target) {
    target.tvCrumbSlice = null;
  }
}
