/*
 * Connects CloudFileFgt's view fields and its single click handler to the views of the fragment's
 * inflated layout, and detaches the fields again. bind looks up each required view by id in
 * source. Where the field is typed more narrowly than View, bind casts the view to that type. It
 * wires the title and seven action views to target.onClick through debouncing listeners. unbind
 * sets the same eight fields to null, so the fragment keeps no view references after its layout is
 * gone.
 */
package cn.obvizo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

/**
 * T lets one binder serve CloudFileFgt or any subclass, because it only reads and writes members
 * declared on CloudFileFgt.
 */
public class CloudFileFgt$$ViewBinder<T extends CloudFileFgt> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with an error instead of returning null when an id is missing from
   * source. The description string names the field or method that needed the view, so that failure
   * message points at the broken binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    // txtTitle backs two bindings, the mTxtTitle field and the onClick method, so a single lookup
    // serves both of them.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'mTxtTitle' and method 'onClick'");
    target.mTxtTitle = finder.castView(view, R.id.txtTitle, "field 'mTxtTitle'");
    // The debouncing listener ignores a click that arrives right after another click has been
    // handled. It forwards accepted clicks to target.onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rvCouldFile, "field 'mRvCouldFile'");
    target.mRvCouldFile = finder.castView(view, R.id.rvCouldFile, "field 'mRvCouldFile'");
    view = finder.findRequiredView(source, R.id.rl_head_base, "field 'rl_head_base'");
    target.rl_head_base = finder.castView(view, R.id.rl_head_base, "field 'rl_head_base'");
    view = finder.findRequiredView(source, R.id.ll_file_bottomView, "field 'll_file_bottomView'");
    target.ll_file_bottomView = finder.castView(view, R.id.ll_file_bottomView, "field 'll_file_bottomView'");
    // These two fields are declared as plain View, so the found view is assigned directly without
    // a cast.
    view = finder.findRequiredView(source, R.id.no_download_file, "field 'no_download_file'");
    target.no_download_file = view;
    view = finder.findRequiredView(source, R.id.no_share_file, "field 'no_share_file'");
    target.no_share_file = view;
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    // From here on the views are only click sources and no field keeps them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.btn_upload_file, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_create_file, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_download, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_copy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_move, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight field references are cleared here. The click listeners set in bind stay on
   * their views.
   */
  @Override public void unbind(T target) {
    target.txtLeft = null;
    target.mTxtTitle = null;
    target.mRvCouldFile = null;
    target.rl_head_base = null;
    target.ll_file_bottomView = null;
    target.no_download_file = null;
    target.no_share_file = null;
    target.txtRight = null;
  }
}
