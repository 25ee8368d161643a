/*
 * Connects DepartmentAty's bound view fields to the views in its layout and sends clicks on the
 * confirm button to its clickEvent method. bind finds each id in the source, casts the view to the
 * field's type and assigns it. unbind clears the same eight fields so the activity no longer holds
 * those views.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import cn.obvizo.R;

public class DepartmentAty$$ViewBinder<T extends cn.obvizo.ui.activity.DepartmentAty> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description as soon as an id is missing from the
    // source. Every id here must therefore exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.listView_department, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView_department, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
    target.rlyBottom = finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'clickEvent'");
    target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
    // The listener goes on the same view just assigned to btnSure. Debouncing drops a second tap
    // that arrives before the first is handled, so a double tap runs clickEvent only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.txtTitle = null;
    target.rlyBottom = null;
    target.btnSure = null;
    target.scrollView = null;
    target.linearAdd = null;
  }
}
