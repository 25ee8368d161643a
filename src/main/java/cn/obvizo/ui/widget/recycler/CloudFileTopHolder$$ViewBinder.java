/*
 * Connects the four action areas, the sort icon and the divider of a cloud file list's top bar to
 * its holder, and clears them on unbind. The four areas and the divider are stored as plain Views
 * with no cast; only fileSort is cast to its field type.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CloudFileTopHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CloudFileTopHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids throws here with the field
    // name.
    view = finder.findRequiredView(source, R.id.rl_folder_create, "field 'vFolderCreate'");
    target.vFolderCreate = view;
    view = finder.findRequiredView(source, R.id.rl_file_upload, "field 'vFileUpload'");
    target.vFileUpload = view;
    view = finder.findRequiredView(source, R.id.rl_file_sort, "field 'vFileSort'");
    target.vFileSort = view;
    view = finder.findRequiredView(source, R.id.rl_file_search, "field 'vFileSearch'");
    target.vFileSearch = view;
    view = finder.findRequiredView(source, R.id.file_sort, "field 'fileSort'");
    target.fileSort = finder.castView(view, R.id.file_sort, "field 'fileSort'");
    view = finder.findRequiredView(source, R.id.h_spilt, "field 'hSpilt'");
    target.hSpilt = view;
  }

  @Override public void unbind(T target) {
    target.vFolderCreate = null;
    target.vFileUpload = null;
    target.vFileSort = null;
    target.vFileSearch = null;
    target.fileSort = null;
    target.hSpilt = null;
  }
}
