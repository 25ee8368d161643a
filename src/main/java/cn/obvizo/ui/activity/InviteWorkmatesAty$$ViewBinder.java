/*
 * Binds the workmate-invite screen's RecyclerView to its mRv field, failing if the layout lacks
 * that id, and clears the field on unbind.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteWorkmatesAty$$ViewBinder<T extends InviteWorkmatesAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv_recycler, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    target.mRv = null;
  }
}
