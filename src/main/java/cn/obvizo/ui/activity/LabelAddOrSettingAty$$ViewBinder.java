/*
 * Connects the label settings screen's layout to the activity's fields and routes its click
 * handling. bind looks up each view by id through the finder, which fails if a required view is
 * absent, and casts it to the field's type. Taps on the rename text and on the delete control both
 * go to the activity's onClick through debouncing listeners. unbind clears the stored fields
 * again.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class LabelAddOrSettingAty$$ViewBinder<T extends LabelAddOrSettingAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name_label, "field 'mEtNameLabel'");
    target.mEtNameLabel = finder.castView(view, R.id.tv_name_label, "field 'mEtNameLabel'");
    view = finder.findRequiredView(source, R.id.tv_name_update, "field 'tvNameUpdate' and method 'onClick'");
    target.tvNameUpdate = finder.castView(view, R.id.tv_name_update, "field 'tvNameUpdate'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap opens only one rename
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_color, "field 'mRvColor'");
    target.mRvColor = finder.castView(view, R.id.rv_color, "field 'mRvColor'");
    view = finder.findRequiredView(source, R.id.rv_share_members, "field 'mRvMembers'");
    target.mRvMembers = finder.castView(view, R.id.rv_share_members, "field 'mRvMembers'");
    // The delete control has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_delete_label, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mEtNameLabel = null;
    target.tvNameUpdate = null;
    target.mRvColor = null;
    target.mRvMembers = null;
  }
}
