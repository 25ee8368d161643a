/*
 * Copies views from the preview layout into the four fields of an AnnotationPreviewActivity on
 * bind and clears them on unbind, so the activity can use those fields only between the two calls.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.annotation.views.DrawingView;

public class AnnotationPreviewActivity$$ViewBinder<T extends AnnotationPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawingView, "field 'drawingView'");
    target.drawingView = finder.castView(view, R.id.drawingView, "field 'drawingView'");
    view = finder.findRequiredView(source, R.id.drawingContent, "field 'drawingContent'");
    target.drawingContent = finder.castView(view, R.id.drawingContent, "field 'drawingContent'");
    view = finder.findRequiredView(source, R.id.tv_scale, "field 'tvScale'");
    target.tvScale = finder.castView(view, R.id.tv_scale, "field 'tvScale'");
    // The center view is looked up but not cast, since the target field is a plain View.
    view = finder.findRequiredView(source, R.id.ll_center, "field 'llCenter'");
    target.llCenter = view;
  }

  /**
   * Nulls each field so the activity does not keep the views after unbind.
   */
  @Override public void unbind(T target) {
    target.drawingView = null;
    target.drawingContent = null;
    target.tvScale = null;
    target.llCenter = null;
  }
}
