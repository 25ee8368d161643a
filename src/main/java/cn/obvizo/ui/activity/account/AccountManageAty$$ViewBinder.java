/*
 * Wires the account screen's views. Two TextViews are looked up and assigned to the activity's
 * fields, and five clickable views each get a DebouncingOnClickListener that forwards the clicked
 * view to bindEvent, which switches on its id. findRequiredView throws when a view is absent,
 * naming the field or method in its message. The debouncing listener ignores clicks that arrive
 * before its posted re-enable runs, so a quick double tap reaches bindEvent once.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class AccountManageAty$$ViewBinder<T extends AccountManageAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtInfoWX, "field 'txtInfoWX'");
    target.txtInfoWX = finder.castView(view, R.id.txtInfoWX, "field 'txtInfoWX'");
    view = finder.findRequiredView(source, R.id.txtInfoMobile, "field 'txtInfoMobile'");
    target.txtInfoMobile = finder.castView(view, R.id.txtInfoMobile, "field 'txtInfoMobile'");
    view = finder.findRequiredView(source, R.id.linearInfoWx, "method 'bindEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearInfoMobile, "method 'bindEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtChangePwd, "method 'bindEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtBackList, "method 'bindEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relExit, "method 'bindEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
  }

  /**
   * Only the two field references are cleared here. The click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.txtInfoWX = null;
    target.txtInfoMobile = null;
  }
}
