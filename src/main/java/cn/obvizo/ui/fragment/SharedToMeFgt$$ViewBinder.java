/*
 * Connects the shared-to-me fragment's title text and list fields to views in its inflated layout,
 * and clears them again on unbind.
 */
package cn.obvizo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SharedToMeFgt$$ViewBinder<T extends SharedToMeFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so a layout
    // lacking either view stops binding.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txtTitle, "field 'mTxtTitle'");
    view = finder.findRequiredView(source, R.id.rvSharedToMe, "field 'mRvSharedToMe'");
    target.mRvSharedToMe = finder.castView(view, R.id.rvSharedToMe, "field 'mRvSharedToMe'");
  }

  @Override public void unbind(T target) {
    target.mTxtTitle = null;
    target.mRvSharedToMe = null;
  }
}
