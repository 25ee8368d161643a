/*
 * Binds the same five folder-row views as ShareFolderHolder's binder, but into
 * SharedFolderOperateHolder's fields, and clears them again on unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class SharedFolderOperateHolder$$ViewBinder<T extends SharedFolderOperateHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgFolder, "field 'imgFolder'");
    // Both holders are built from item_share_folder, so these ids and imgFolder's RoundImageView
    // type must stay in step with that one layout for both classes.
    target.imgFolder = finder.castView(view, R.id.imgFolder, "field 'imgFolder'");
    view = finder.findRequiredView(source, R.id.txtFolderName, "field 'txtFolderName'");
    target.txtFolderName = finder.castView(view, R.id.txtFolderName, "field 'txtFolderName'");
    view = finder.findRequiredView(source, R.id.txtCreator, "field 'txtCreator'");
    target.txtCreator = finder.castView(view, R.id.txtCreator, "field 'txtCreator'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    // findRequiredView fails when an id is absent, so imgMore must be present in the layout even
    // though the holder hides it.
    view = finder.findRequiredView(source, R.id.imgMore, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.imgMore, "field 'imgMore'");
  }

  @Override public void unbind(T target) {
    target.imgFolder = null;
    target.txtFolderName = null;
    target.txtCreator = null;
    target.txtTime = null;
    target.imgMore = null;
  }
}
