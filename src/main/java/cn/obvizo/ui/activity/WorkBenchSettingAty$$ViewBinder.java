/*
 * Looks up the recycler list and the sticky header views by id in the source and assigns them to
 * the activity's fields, failing if either is missing. unbind drops both references so the
 * activity no longer holds the views.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class WorkBenchSettingAty$$ViewBinder<T extends WorkBenchSettingAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'mRvRecycler'");
    target.mRvRecycler = finder.castView(view, R.id.rv_recycler, "field 'mRvRecycler'");
    view = finder.findRequiredView(source, R.id.tv_sticky_header_view, "field 'mTvHead'");
    target.mTvHead = finder.castView(view, R.id.tv_sticky_header_view, "field 'mTvHead'");
  }

  @Override public void unbind(T target) {
    target.mRvRecycler = null;
    target.mTvHead = null;
  }
}
