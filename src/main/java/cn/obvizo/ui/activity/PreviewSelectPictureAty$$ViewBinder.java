/*
 * Connects the preview-and-select screen's views to its fields and sends their clicks to the
 * activity. bind looks up each required view by id and casts it into the matching field of the
 * target. It attaches a debouncing listener to the send button, both toolbar texts and the
 * annotation button, and each of these listeners forwards to target.onClick. unbind nulls the same
 * six fields.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class PreviewSelectPictureAty$$ViewBinder<T extends PreviewSelectPictureAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.rc_send, "field 'mButtonSend' and method 'onClick'");
    target.mButtonSend = finder.castView(view, R.id.rc_send, "field 'mButtonSend'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches target.onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox and the size text get fields but no click listener; the activity sets the
    // checkbox's change listener itself.
    view = finder.findRequiredView(source, R.id.rc_checkbox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.rc_checkbox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.tv_select_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.tv_select_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = finder.castView(view, R.id.txtRight, "field 'mTvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'mTvLeft' and method 'onClick'");
    target.mTvLeft = finder.castView(view, R.id.txtLeft, "field 'mTvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_annotation, "field 'btnAnnotation' and method 'onClick'");
    target.btnAnnotation = finder.castView(view, R.id.btn_annotation, "field 'btnAnnotation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After unbind these fields are null, so activity code must not touch them afterwards.
   */
  @Override public void unbind(T target) {
    target.mButtonSend = null;
    target.mCheckBox = null;
    target.mTvSize = null;
    target.mTvRight = null;
    target.mTvLeft = null;
    target.btnAnnotation = null;
  }
}
