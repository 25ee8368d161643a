/*
 * Wires the activity's view fields and click handling to its layout. bind looks up each of twelve
 * views by id, casts it to the field's type where needed and stores it on the target, and gives
 * five of them a click listener that calls target.clickEvent. unbind clears the same twelve fields
 * again, so bind must run before the fields are read.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ManageDepartAndMemberAty$$ViewBinder<T extends cn.obvizo.ui.activity.ManageDepartAndMemberAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted text
    // names the field, and any method, in that error.
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'mTvLeft'");
    // castView converts the found View to the field's declared type, here TextView, and reports
    // the same description if the types do not match.
    target.mTvLeft = finder.castView(view, R.id.txtLeft, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.txtRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.txtTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.listView_department, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.listView_department, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.txtAddMember, "field 'mTvtAddMember' and method 'clickEvent'");
    target.mTvtAddMember = finder.castView(view, R.id.txtAddMember, "field 'mTvtAddMember'");
    // The debouncing listener drops rapid repeat taps, so a double tap produces a single
    // clickEvent call.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All five listeners forward to the same clickEvent, which tells the buttons apart by
          // the clicked view's id.
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtAddDepart, "field 'mTvAddDepart' and method 'clickEvent'");
    target.mTvAddDepart = finder.castView(view, R.id.txtAddDepart, "field 'mTvAddDepart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtUpdateDepart, "field 'mTvUpdateDepart' and method 'clickEvent'");
    target.mTvUpdateDepart = finder.castView(view, R.id.txtUpdateDepart, "field 'mTvUpdateDepart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lastLine, "field 'mVlastLine'");
    // Fields declared as plain View take the found view directly, so no cast step is needed.
    target.mVlastLine = view;
    view = finder.findRequiredView(source, R.id.relAddDepartAndMember, "field 'mManageView'");
    target.mManageView = view;
    view = finder.findRequiredView(source, R.id.rl_batch_operation, "field 'mBatchBottomView'");
    target.mBatchBottomView = view;
    view = finder.findRequiredView(source, R.id.tv_batch_delete, "field 'tvBatchDelete' and method 'clickEvent'");
    target.tvBatchDelete = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_batch_move, "field 'tvBatchMove' and method 'clickEvent'");
    target.tvBatchMove = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEvent(p0);
        }
      });
  }

  /**
   * Only the twelve fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mRv = null;
    target.mTvtAddMember = null;
    target.mTvAddDepart = null;
    target.mTvUpdateDepart = null;
    target.mVlastLine = null;
    target.mManageView = null;
    target.mBatchBottomView = null;
    target.tvBatchDelete = null;
    target.tvBatchMove = null;
  }
}
