/*
 * Binds FieldworkOthersAty's pull-to-refresh container and its load-more list by id, failing with
 * the given description if either is missing.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class FieldworkOthersAty$$ViewBinder<T extends FieldworkOthersAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_list, "field 'mRefreshAndLoadMoreView'");
    target.mRefreshAndLoadMoreView = finder.castView(view, R.id.add_list, "field 'mRefreshAndLoadMoreView'");
    view = finder.findRequiredView(source, R.id.his_list, "field 'mloadMoreListView'");
    target.mloadMoreListView = finder.castView(view, R.id.his_list, "field 'mloadMoreListView'");
  }

  /**
   * Clearing both fields lets the activity drop its references to the views.
   */
  @Override public void unbind(T target) {
    target.mRefreshAndLoadMoreView = null;
    target.mloadMoreListView = null;
  }
}
