/*
 * Fills the three view fields that ScheduleAty marks with @Bind. bind looks up each view by
 * resource id in source through the finder's required lookup, which fails when the id is absent
 * from the layout, and casts it into the matching field. unbind sets the same three fields back to
 * null.
 */
package cn.obvizo.ui.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ScheduleAty$$ViewBinder<T extends ScheduleAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.vp_photo_category, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_photo_category, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFabAddSchedule'");
    target.mFabAddSchedule = finder.castView(view, R.id.fab, "field 'mFabAddSchedule'");
  }

  @Override public void unbind(T target) {
    target.mTablayout = null;
    target.mViewPager = null;
    target.mFabAddSchedule = null;
  }
}
