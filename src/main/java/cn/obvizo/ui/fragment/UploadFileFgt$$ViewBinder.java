/*
 * Points the upload list fragment's rvFileList field at the required view with id rvFileList, and
 * sets it back to null on unbind.
 */
package cn.obvizo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class UploadFileFgt$$ViewBinder<T extends UploadFileFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFileList, "field 'rvFileList'");
    target.rvFileList = finder.castView(view, R.id.rvFileList, "field 'rvFileList'");
  }

  @Override public void unbind(T target) {
    target.rvFileList = null;
  }
}
