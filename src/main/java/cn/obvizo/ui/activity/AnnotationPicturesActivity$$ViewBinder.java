/*
 * Wires AnnotationPicturesActivity's photo list and its two floating buttons: bind finds each
 * required view by id in the source and casts it into the matching target field, and unbind clears
 * all three fields.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

import com.getbase.floatingactionbutton.FloatingActionButton;

public class AnnotationPicturesActivity$$ViewBinder<T extends cn.obvizo.ui.activity.AnnotationPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, naming the quoted field in
    // its message.
    view = finder.findRequiredView(source, R.id.photoViewpager, "field 'photoViewpager'");
    target.photoViewpager = finder.castView(view, R.id.photoViewpager, "field 'photoViewpager'");
    view = finder.findRequiredView(source, R.id.fab_camera, "field 'fabCamera'");
    target.fabCamera = finder.castView(view, R.id.fab_camera, "field 'fabCamera'");
    view = finder.findRequiredView(source, R.id.fab_pic, "field 'fabPic'");
    target.fabPic = finder.castView(view, R.id.fab_pic, "field 'fabPic'");
  }

  @Override public void unbind(T target) {
    target.photoViewpager = null;
    target.fabCamera = null;
    target.fabPic = null;
  }
}
