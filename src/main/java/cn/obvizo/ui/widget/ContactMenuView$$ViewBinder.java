/*
 * Connects a ContactMenuView to views inside a given source. bind finds four row views and the
 * message-count label by id, stores them in the target's fields, and sends clicks on the rows to
 * the target's onClick. unbind clears the same fields, which stay null until bind runs.
 */
package cn.obvizo.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class ContactMenuView$$ViewBinder<T extends ContactMenuView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent from source, so a layout without one of these rows breaks binding instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.ll_join_company, "field 'mVJoin' and method 'onClick'");
    target.mVJoin = view;
    // The debouncing listener drops repeat taps that arrive before ButterKnife re-enables clicks,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_create_company, "field 'mVCreate' and method 'onClick'");
    target.mVCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invite_workmate, "field 'mVInviteWorkmate' and method 'onClick'");
    target.mVInviteWorkmate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invite_me, "field 'mVInviteMe' and method 'onClick'");
    target.mVInviteMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count label gets a field but no click handler, and castView checks that it really is a
    // TextView.
    view = finder.findRequiredView(source, R.id.msg_count, "field 'mTvMsgCountInviteMe'");
    target.mTvMsgCountInviteMe = (TextView) finder.castView(view, R.id.msg_count, "field 'mTvMsgCountInviteMe'");
  }

  @Override public void unbind(T target) {
    target.mVJoin = null;
    target.mVCreate = null;
    target.mVInviteWorkmate = null;
    target.mVInviteMe = null;
    target.mTvMsgCountInviteMe = null;
  }
}
