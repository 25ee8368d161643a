/*
 * Connects the icon, name and More views of a cloud folder row to its holder and clears them on
 * unbind. bind finds each required id in the source and casts the view to its field type, throwing
 * with the field name if one is missing or mistyped.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CloudFolderHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CloudFolderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
    view = finder.findRequiredView(source, R.id.imgMore, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.imgMore, "field 'imgMore'");
  }

  @Override public void unbind(T target) {
    target.imgFile = null;
    target.txtFileName = null;
    target.imgMore = null;
  }
}
