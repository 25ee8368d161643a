/*
 * Connects the views of a MyFgt layout to the fragment's fields and to its click handler. bind
 * looks up each id in source through the finder as a required view. It stores six of those views
 * in target fields, casting four of them to the field types. It also sends clicks on six views to
 * target.bindEvent through debouncing listeners. unbind clears the same six fields but leaves the
 * listeners on the views.
 */
package cn.obvizo.ui.fragment;

import android.view.View;

import cn.obvizo.R;

public class MyFgt$$ViewBinder<T extends cn.obvizo.ui.fragment.MyFgt> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that depend on this id, and the finder
    // passes it into its error when the view is missing.
    view = finder.findRequiredView(source, R.id.imgMyAvatar, "field 'mIvAvatar' and method 'bindEvent'");
    target.mIvAvatar = finder.castView(view, R.id.imgMyAvatar, "field 'mIvAvatar'");
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // been released, so a fast double tap reaches bindEvent once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtMyName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.txtMyName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_userSignature, "field 'mTvSignature'");
    target.mTvSignature = finder.castView(view, R.id.tv_userSignature, "field 'mTvSignature'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.txtTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.txtTitleRight, "field 'mTvRight'");
    // mTvRight and mLinearRecommend are declared as plain View, so no cast is needed.
    target.mTvRight = view;
    view = finder.findRequiredView(source, R.id.linearRecommend, "field 'mLinearRecommend' and method 'bindEvent'");
    target.mLinearRecommend = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindEvent(p0);
        }
      });
    // The ids from here on carry only a click binding, so they have no field and unbind does not
    // touch them.
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'bindEvent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linearAccount, "method 'bindEvent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linearAboutWe, "method 'bindEvent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_userinfo, "method 'bindEvent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindEvent(p0);
        }
      });
  }

  /**
   * This nulls exactly the six fields that bind assigned. The click listeners stay on the views
   * and still reference target.
   */
  @Override public void unbind(T target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvSignature = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLinearRecommend = null;
  }
}
