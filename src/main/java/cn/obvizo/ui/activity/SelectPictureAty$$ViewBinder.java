/*
 * Connects each view the selection screen needs to the matching field of the target activity,
 * looking each one up by resource id in the given source. The lookup fails if a view is absent, so
 * the layout must hold all seven ids. Clicks on the OK and annotation buttons are forwarded to the
 * target's onClick. unbind clears the same seven fields, so the activity stops holding the views
 * after teardown.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class SelectPictureAty$$ViewBinder<T extends SelectPictureAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mGridView'");
    target.mGridView = finder.castView(view, android.R.id.list, "field 'mGridView'");
    // One lookup serves both the field and the click listener, so the description passed for error
    // reporting names both.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'mButOK' and method 'onClick'");
    target.mButOK = finder.castView(view, android.R.id.button1, "field 'mButOK'");
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so a double tap on OK does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.txtLeft, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.rc_checkbox, "field 'mCbCheckedSize'");
    target.mCbCheckedSize = finder.castView(view, R.id.rc_checkbox, "field 'mCbCheckedSize'");
    view = finder.findRequiredView(source, R.id.tv_select_size, "field 'mTvSelectSize'");
    target.mTvSelectSize = finder.castView(view, R.id.tv_select_size, "field 'mTvSelectSize'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    // The bottom bar field is a plain View, so no cast is needed.
    target.mRlBottom = view;
    view = finder.findRequiredView(source, R.id.btn_annotation, "field 'btnAnnotation' and method 'onClick'");
    target.btnAnnotation = finder.castView(view, R.id.btn_annotation, "field 'btnAnnotation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mButOK = null;
    target.mTvLeft = null;
    target.mCbCheckedSize = null;
    target.mTvSelectSize = null;
    target.mRlBottom = null;
    target.btnAnnotation = null;
  }
}
