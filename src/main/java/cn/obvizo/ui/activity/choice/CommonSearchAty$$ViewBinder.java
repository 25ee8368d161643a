/*
 * Binds the search screen's views by layout id onto the activity's fields, and sends clicks on the
 * action label and the confirm button to the activity's clickEvent through debouncing listeners.
 * The finder fails when a required view is absent. unbind clears the same eight fields so the
 * activity no longer holds the views.
 */
package cn.obvizo.ui.activity.choice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class CommonSearchAty$$ViewBinder<T extends CommonSearchAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    // tv_action needs both a field and a click handler, so the same view reference gets the
    // listener before view is reassigned.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'clickEvent'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'");
    target.lv_search = finder.castView(view, R.id.lv_search, "field 'lv_search'");
    view = finder.findRequiredView(source, R.id.tvHintMsg, "field 'tvHintMsg'");
    target.tvHintMsg = finder.castView(view, R.id.tvHintMsg, "field 'tvHintMsg'");
    // The layout id hScrollViewAdd feeds the field named scrollView, and the message string names
    // the field.
    view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'clickEvent'");
    target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
    // btnSure shares clickEvent with tv_action; clickEvent tells the two apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
    view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
    target.rlyBottom = finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
  }

  /**
   * Nulls every field set in bind; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.tv_action = null;
    target.lv_search = null;
    target.tvHintMsg = null;
    target.scrollView = null;
    target.btnSure = null;
    target.linearAdd = null;
    target.rlyBottom = null;
  }
}
