/*
 * Copies the four image views of the top row of the editable cloud list into an
 * EditCloudTopHolder: create folder, upload, sort and search. Each id is found under source
 * through the finder and cast to the field's type, and a missing id stops the bind with the field
 * name in the error.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class EditCloudTopHolder$$ViewBinder<T extends EditCloudTopHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.folder_create, "field 'folderCreate'");
    target.folderCreate = finder.castView(view, R.id.folder_create, "field 'folderCreate'");
    view = finder.findRequiredView(source, R.id.file_upload, "field 'fileUpload'");
    target.fileUpload = finder.castView(view, R.id.file_upload, "field 'fileUpload'");
    view = finder.findRequiredView(source, R.id.file_sort, "field 'fileSort'");
    target.fileSort = finder.castView(view, R.id.file_sort, "field 'fileSort'");
    view = finder.findRequiredView(source, R.id.file_search, "field 'fileSearch'");
    target.fileSearch = finder.castView(view, R.id.file_search, "field 'fileSearch'");
  }

  /**
   * All four fields are set to null, so a later use without a new bind reads null.
   */
  @Override
  public void unbind(T target) {
    target.folderCreate = null;
    target.fileUpload = null;
    target.fileSort = null;
    target.fileSearch = null;
  }
}
