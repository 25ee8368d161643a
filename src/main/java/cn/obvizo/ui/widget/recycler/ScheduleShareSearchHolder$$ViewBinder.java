/*
 * Looks up the txtSearch view of a ScheduleShareSearchHolder row, casts it to TextView and stores
 * it in the holder; unbind clears the field again.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ScheduleShareSearchHolder$$ViewBinder<T extends ScheduleShareSearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'txtSearch'");
    target.txtSearch = finder.castView(view, R.id.txtSearch, "field 'txtSearch'");
  }

  @Override public void unbind(T target) {
    target.txtSearch = null;
  }
}
