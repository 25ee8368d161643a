/*
 * Connects the icon, name, size, time and More views of a cloud file row to its holder, and clears
 * them on unbind. Each view is looked up by id in the source and cast to its field's type; a
 * missing or wrongly typed view makes the Finder throw with the field name quoted.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CloudFileHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CloudFileHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
    view = finder.findRequiredView(source, R.id.txtFileSize, "field 'txtFileSize'");
    target.txtFileSize = finder.castView(view, R.id.txtFileSize, "field 'txtFileSize'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.imgMore, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.imgMore, "field 'imgMore'");
  }

  /**
   * Nulling all five fields lets the row's views be collected even if the holder is kept.
   */
  @Override public void unbind(T target) {
    target.imgFile = null;
    target.txtFileName = null;
    target.txtFileSize = null;
    target.txtTime = null;
    target.imgMore = null;
  }
}
