/*
 * Looks up every view the annotation edit screen needs from a layout source and stores it in the
 * matching activity field, then clears those same fields on unbind. bind must run after the
 * content view is set, because every lookup is required. unbind reverses bind field by field, so
 * the activity drops all its view references.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AnnotationProjectEditActivity$$ViewBinder<T extends AnnotationProjectEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one. A layout that lacks any of these ids makes binding fail at
   * once, with the quoted field description in the message, instead of leaving a null field to
   * fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_reset, "field 'vResetContainer'");
    // Container fields typed as plain View take the found view directly. Only fields of a narrower
    // type, such as TextView or DrawingView, go through castView.
    target.vResetContainer = view;
    view = finder.findRequiredView(source, R.id.tvReset, "field 'tvReset'");
    target.tvReset = finder.castView(view, R.id.tvReset, "field 'tvReset'");
    view = finder.findRequiredView(source, R.id.fl_restore, "field 'vRestoreContainer'");
    target.vRestoreContainer = view;
    view = finder.findRequiredView(source, R.id.tvRestore, "field 'tvRestore'");
    target.tvRestore = finder.castView(view, R.id.tvRestore, "field 'tvRestore'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.drawingView, "field 'drawingView'");
    target.drawingView = finder.castView(view, R.id.drawingView, "field 'drawingView'");
    view = finder.findRequiredView(source, R.id.drawingContent, "field 'drawingContent'");
    target.drawingContent = finder.castView(view, R.id.drawingContent, "field 'drawingContent'");
    view = finder.findRequiredView(source, R.id.ll_drawshape, "field 'llDrawShape'");
    target.llDrawShape = view;
    view = finder.findRequiredView(source, R.id.tvDrawShape, "field 'tvDrawShape'");
    target.tvDrawShape = finder.castView(view, R.id.tvDrawShape, "field 'tvDrawShape'");
    view = finder.findRequiredView(source, R.id.tvDrawShapeIndicate, "field 'tvDrawShapeIndicate'");
    target.tvDrawShapeIndicate = finder.castView(view, R.id.tvDrawShapeIndicate, "field 'tvDrawShapeIndicate'");
    view = finder.findRequiredView(source, R.id.ll_drawtalk, "field 'llDrawTalk'");
    target.llDrawTalk = view;
    view = finder.findRequiredView(source, R.id.tvDrawTalk, "field 'tvDrawTalk'");
    target.tvDrawTalk = finder.castView(view, R.id.tvDrawTalk, "field 'tvDrawTalk'");
    view = finder.findRequiredView(source, R.id.ll_drawtext, "field 'llDrawText'");
    target.llDrawText = view;
    view = finder.findRequiredView(source, R.id.tvDrawText, "field 'tvDrawText'");
    target.tvDrawText = finder.castView(view, R.id.tvDrawText, "field 'tvDrawText'");
    view = finder.findRequiredView(source, R.id.ll_scale, "field 'llScale'");
    target.llScale = view;
    view = finder.findRequiredView(source, R.id.tvDrawScale, "field 'tvDrawScale'");
    target.tvDrawScale = finder.castView(view, R.id.tvDrawScale, "field 'tvDrawScale'");
    // The screen's root LinearLayout is bound through the same required lookup as the child
    // widgets, so its id must also be in the inflated layout.
    view = finder.findRequiredView(source, R.id.activity_annotation_edit, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.activity_annotation_edit, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.tv_scale, "field 'tvScale'");
    target.tvScale = finder.castView(view, R.id.tv_scale, "field 'tvScale'");
    view = finder.findRequiredView(source, R.id.ll_center, "field 'llCenter'");
    target.llCenter = view;
  }

  /**
   * Sets to null the same nineteen fields that bind assigned, so no view outlives the screen
   * through the activity. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.vResetContainer = null;
    target.tvReset = null;
    target.vRestoreContainer = null;
    target.tvRestore = null;
    target.txtRight = null;
    target.drawingView = null;
    target.drawingContent = null;
    target.llDrawShape = null;
    target.tvDrawShape = null;
    target.tvDrawShapeIndicate = null;
    target.llDrawTalk = null;
    target.tvDrawTalk = null;
    target.llDrawText = null;
    target.tvDrawText = null;
    target.llScale = null;
    target.tvDrawScale = null;
    target.mRootView = null;
    target.tvScale = null;
    target.llCenter = null;
  }
}
