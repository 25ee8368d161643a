/*
 * Looks up the txtFileName view of a SearchCloudFolderHolder row, casts it to TextView and stores
 * it in the holder; unbind sets the field back to null.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SearchCloudFolderHolder$$ViewBinder<T extends SearchCloudFolderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
  }

  @Override public void unbind(T target) {
    target.txtFileName = null;
  }
}
