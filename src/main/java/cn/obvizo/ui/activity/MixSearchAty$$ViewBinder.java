/*
 * Looks up the result list, search box, action text and hint text in the inflated layout by id and
 * assigns them to the activity's injected fields, throwing if a view is missing or has the wrong
 * type; unbind nulls all four fields so the activity stops referencing its views.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MixSearchAty$$ViewBinder<T extends cn.obvizo.ui.activity.MixSearchAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.obvizo.R.id.rv_search, "field 'mRvResult'");
    target.mRvResult = (android.support.v7.widget.RecyclerView) finder.castView(view, cn.obvizo.R.id.rv_search, "field 'mRvResult'");
    view = finder.findRequiredView(source, cn.obvizo.R.id.et_search, "field 'etSearch'");
    target.etSearch = (cn.obvizo.ui.widget.SearchEditText) finder.castView(view, cn.obvizo.R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, cn.obvizo.R.id.tv_action, "field 'tv_action'");
    target.tv_action = (android.widget.TextView) finder.castView(view, cn.obvizo.R.id.tv_action, "field 'tv_action'");
    view = finder.findRequiredView(source, cn.obvizo.R.id.tvHintMsg, "field 'tvHintMsg'");
    target.tvHintMsg = (android.widget.TextView) finder.castView(view, cn.obvizo.R.id.tvHintMsg, "field 'tvHintMsg'");
  }

  /**
   * Runs when the binding is released; after it the fields are null, so any later dereference
   * would throw.
   */
  @Override public void unbind(T target) {
    target.mRvResult = null;
    target.etSearch = null;
    target.tv_action = null;
    target.tvHintMsg = null;
  }
}
