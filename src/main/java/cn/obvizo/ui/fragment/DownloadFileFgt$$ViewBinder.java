/*
 * Finds the required RecyclerView with id rvFileList in the source and assigns it to the
 * DownloadFileFgt target's field; unbind sets that field back to null.
 */
package cn.obvizo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class DownloadFileFgt$$ViewBinder<T extends DownloadFileFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFileList, "field 'rvFileList'");
    target.rvFileList = finder.castView(view, R.id.rvFileList, "field 'rvFileList'");
  }

  @Override public void unbind(T target) {
    target.rvFileList = null;
  }
}
