/*
 * Connects the remove-admin screen's list and right toolbar text to its fields: bind finds each
 * required view by id and casts it into the target, failing when the layout lacks it, and unbind
 * nulls both fields again.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class RemoveAdminAty$$ViewBinder<T extends RemoveAdminAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.txtRight, "field 'mTvRight'");
  }

  @Override public void unbind(T target) {
    target.mRv = null;
    target.mTvRight = null;
  }
}
