/*
 * Binds FindPhoneContactAty's mRv field to the required RecyclerView R.id.rv on bind and sets it
 * back to null on unbind; no click listeners are wired.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class FindPhoneContactAty$$ViewBinder<T extends FindPhoneContactAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    target.mRv = null;
  }
}
