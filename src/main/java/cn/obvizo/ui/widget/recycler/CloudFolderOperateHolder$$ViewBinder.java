/*
 * Connects the folder icon and folder name views of a folder-operation row to its holder and
 * clears them on unbind. Both ids are required; a missing or wrongly typed view makes the Finder
 * throw with the field name quoted.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CloudFolderOperateHolder$$ViewBinder<T extends cn.obvizo.ui.widget.recycler.CloudFolderOperateHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgFolder, "field 'imgFolder'");
    target.imgFolder = finder.castView(view, R.id.imgFolder, "field 'imgFolder'");
    view = finder.findRequiredView(source, R.id.txtFolderName, "field 'txtFolderName'");
    target.txtFolderName = finder.castView(view, R.id.txtFolderName, "field 'txtFolderName'");
  }

  @Override public void unbind(T target) {
    target.imgFolder = null;
    target.txtFolderName = null;
  }
}
