/*
 * Binds the transfer list's tab layout and view pager by id, each as a required view cast to its
 * field type, and nulls both fields on unbind.
 */
package cn.obvizo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class TransferListFgt$$ViewBinder<T extends TransferListFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.vp_transfer, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_transfer, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTablayout = null;
    target.mViewPager = null;
  }
}
