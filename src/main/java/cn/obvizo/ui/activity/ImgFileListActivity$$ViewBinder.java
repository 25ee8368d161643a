/*
 * ButterKnife binder that looks up the folder list and the image grid by id and assigns them to
 * the activity's fields, throwing if either view is missing. unbind clears both references so the
 * views are not kept after unbinding.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ImgFileListActivity$$ViewBinder<T extends ImgFileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_img_folder, "field 'mLvFolder'");
    target.mLvFolder = finder.castView(view, R.id.lv_img_folder, "field 'mLvFolder'");
    view = finder.findRequiredView(source, R.id.gv_img_file, "field 'mGvFile'");
    target.mGvFile = finder.castView(view, R.id.gv_img_file, "field 'mGvFile'");
  }

  @Override public void unbind(T target) {
    target.mLvFolder = null;
    target.mGvFile = null;
  }
}
