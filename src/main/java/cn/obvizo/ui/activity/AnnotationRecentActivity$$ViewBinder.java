/*
 * Binds the records list, the empty-state layout and the camera and gallery buttons of an
 * AnnotationRecentActivity from its layout, failing with the field name when a view is absent or
 * of the wrong type. Unbind sets all four fields back to null.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obvizo.R;

import com.getbase.floatingactionbutton.FloatingActionButton;

public class AnnotationRecentActivity$$ViewBinder<T extends AnnotationRecentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recordRecyclerView, "field 'recordRecyclerView'");
    target.recordRecyclerView = finder.castView(view, R.id.recordRecyclerView, "field 'recordRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.fab_camera, "field 'fabCamera'");
    target.fabCamera = finder.castView(view, R.id.fab_camera, "field 'fabCamera'");
    view = finder.findRequiredView(source, R.id.fab_pic, "field 'fabPic'");
    target.fabPic = finder.castView(view, R.id.fab_pic, "field 'fabPic'");
  }

  /**
   * After unbind the activity must not use any of these fields.
   */
  @Override public void unbind(T target) {
    target.recordRecyclerView = null;
    target.llEmpty = null;
    target.fabCamera = null;
    target.fabPic = null;
  }
}
