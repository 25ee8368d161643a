/*
 * ButterKnife binder for ShowPhotoAty: bind finds the required title TextView by ID and stores it
 * in mTvTitle, and unbind sets that field back to null.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ShowPhotoAty$$ViewBinder<T extends cn.obvizo.ui.activity.fieldwork.ShowPhotoAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.<TextView>castView(view, R.id.txtTitle, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
  }
}
