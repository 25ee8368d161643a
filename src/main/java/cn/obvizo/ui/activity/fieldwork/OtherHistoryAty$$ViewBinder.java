/*
 * Generated ButterKnife binder for OtherHistoryAty: bind looks up the refreshable wrapper and the
 * list by layout ID and assigns them to the activity's fields, and unbind sets both fields back to
 * null.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;

public class OtherHistoryAty$$ViewBinder<T extends cn.obvizo.ui.activity.fieldwork.OtherHistoryAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the ID is absent, so both
    // views must be in the content view.
    view = finder.findRequiredView(source, R.id.add_list, "field 'mRefreshAndLoadMoreView'");
    target.mRefreshAndLoadMoreView = finder.<RefreshAndLoadMoreView>castView(view, R.id.add_list, "field 'mRefreshAndLoadMoreView'");
    view = finder.findRequiredView(source, R.id.his_list, "field 'mloadMoreListView'");
    target.mloadMoreListView = finder.<LoadMoreListView>castView(view, R.id.his_list, "field 'mloadMoreListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshAndLoadMoreView = null;
    target.mloadMoreListView = null;
  }
}
