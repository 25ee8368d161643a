/*
 * Attaches the workbench fragment's mRvRecycler field to the required view with id rv_recycler
 * during bind, and nulls it on unbind so the fragment drops the view reference.
 */
package cn.obvizo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

// Generated code from Butter Knife. Do not modify!
public class WorkBenchFgt$$ViewBinder<T extends WorkBenchFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'mRvRecycler'");
    target.mRvRecycler = finder.castView(view, R.id.rv_recycler, "field 'mRvRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRvRecycler = null;
  }
}
