/*
 * Connects the file-count TextView to a ShareFileBottomNumHolder on bind and drops that reference
 * again on unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.obvizo.R;

public class ShareFileBottomNumHolder$$ViewBinder<T extends ShareFileBottomNumHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and castView fails if the view
    // found there is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_file_num, "field 'tvFileNum'");
    target.tvFileNum = finder.castView(view, R.id.tv_file_num, "field 'tvFileNum'");
  }

  @Override public void unbind(T target) {
    target.tvFileNum = null;
  }
}
