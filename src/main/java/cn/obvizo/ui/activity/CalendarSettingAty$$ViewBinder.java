/*
 * Connects CalendarSettingAty's rvRecycler field to the rv_recycler view when bind runs, and
 * clears it in unbind so the activity stops holding the view.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CalendarSettingAty$$ViewBinder<T extends CalendarSettingAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the field in the error raised when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'rvRecycler'");
    target.rvRecycler = finder.castView(view, R.id.rv_recycler, "field 'rvRecycler'");
  }

  @Override public void unbind(T target) {
    target.rvRecycler = null;
  }
}
