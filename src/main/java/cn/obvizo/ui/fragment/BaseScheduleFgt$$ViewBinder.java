/*
 * Fills the view fields of a BaseScheduleFgt from its inflated layout, and later clears them. bind
 * looks up each of the thirteen fields by resource id in the given source. unbind sets the same
 * fields back to null, so the fragment holds no views once its view is gone.
 */
package cn.obvizo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class BaseScheduleFgt$$ViewBinder<T extends BaseScheduleFgt> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. If an id is absent, findRequiredView throws with the quoted
   * field description in the message. So any layout that onScheduleCreateView returns must contain
   * all thirteen ids, and castView then checks each view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handmovelayout, "field 'handMoveLayout'");
    target.handMoveLayout = finder.castView(view, R.id.handmovelayout, "field 'handMoveLayout'");
    view = finder.findRequiredView(source, R.id.calendar_viewpager, "field 'viewPagerMonth'");
    target.viewPagerMonth = finder.castView(view, R.id.calendar_viewpager, "field 'viewPagerMonth'");
    view = finder.findRequiredView(source, R.id.calendar_viewpager_week, "field 'viewpagerWeek'");
    target.viewpagerWeek = finder.castView(view, R.id.calendar_viewpager_week, "field 'viewpagerWeek'");
    view = finder.findRequiredView(source, R.id.iv_toogle, "field 'ivToogle'");
    target.ivToogle = finder.castView(view, R.id.iv_toogle, "field 'ivToogle'");
    view = finder.findRequiredView(source, R.id.rv_calendar, "field 'mRvCalendar'");
    target.mRvCalendar = finder.castView(view, R.id.rv_calendar, "field 'mRvCalendar'");
    view = finder.findRequiredView(source, R.id.rv_drop_content, "field 'mRvTags'");
    target.mRvTags = finder.castView(view, R.id.rv_drop_content, "field 'mRvTags'");
    view = finder.findRequiredView(source, R.id.dmv_tags, "field 'mDmvTags'");
    target.mDmvTags = finder.castView(view, R.id.dmv_tags, "field 'mDmvTags'");
    // mVMenuTag, vEmpty and vContent are declared as plain View, so the view that was found is
    // assigned without a cast.
    view = finder.findRequiredView(source, R.id.tv_drop_menu, "field 'mVMenuTag'");
    target.mVMenuTag = view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
    target.vEmpty = view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'vContent'");
    target.vContent = view;
    view = finder.findRequiredView(source, R.id.tv_current_date, "field 'tvCurrentDate'");
    target.tvCurrentDate = finder.castView(view, R.id.tv_current_date, "field 'tvCurrentDate'");
    view = finder.findRequiredView(source, R.id.ll_gotoday, "field 'llGoToday'");
    target.llGoToday = finder.castView(view, R.id.ll_gotoday, "field 'llGoToday'");
    view = finder.findRequiredView(source, R.id.handmove, "field 'llHandmove'");
    target.llHandmove = finder.castView(view, R.id.handmove, "field 'llHandmove'");
  }

  /**
   * ButterKnife.unbind runs this from the fragment's onDestroyView. It nulls exactly the fields
   * that bind filled, and in the same order.
   */
  @Override public void unbind(T target) {
    target.handMoveLayout = null;
    target.viewPagerMonth = null;
    target.viewpagerWeek = null;
    target.ivToogle = null;
    target.mRvCalendar = null;
    target.mRvTags = null;
    target.mDmvTags = null;
    target.mVMenuTag = null;
    target.vEmpty = null;
    target.vContent = null;
    target.tvCurrentDate = null;
    target.llGoToday = null;
    target.llHandmove = null;
  }
}
