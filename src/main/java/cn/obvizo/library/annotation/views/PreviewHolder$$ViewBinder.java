/*
 * Binds the iv_picture view of a PreviewHolder into its ivPicture field through ButterKnife's
 * Finder, and clears that field again on unbind.
 */
package cn.obvizo.library.annotation.views;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class PreviewHolder$$ViewBinder<T extends PreviewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text only appears in the error raised when the layout lacks iv_picture.
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
    target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
  }

  @Override public void unbind(T target) {
    target.ivPicture = null;
  }
}
