/*
 * Binds the four views of a file-message bubble into FileMessageProvider.ViewHolder by resource
 * id, and clears them on unbind. Each lookup is required and each view is cast to its field's
 * type, so a missing id or a view of another type fails as soon as bind runs.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class FileMessageProvider$ViewHolder$$ViewBinder<T extends FileMessageProvider.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_file_Avatar, "field 'ivFileAvatar'");
    target.ivFileAvatar = (RoundImageView) finder.castView(view, R.id.iv_file_Avatar, "field 'ivFileAvatar'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName'");
    target.tvFileName = (TextView) finder.castView(view, R.id.tv_file_name, "field 'tvFileName'");
    view = finder.findRequiredView(source, R.id.ll_file_container, "field 'llFileContainer'");
    target.llFileContainer = (LinearLayout) finder.castView(view, R.id.ll_file_container, "field 'llFileContainer'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tvFileSize'");
    target.tvFileSize = (TextView) finder.castView(view, R.id.tv_file_size, "field 'tvFileSize'");
  }

  /**
   * Unbinding only drops the holder's references; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.ivFileAvatar = null;
    target.tvFileName = null;
    target.llFileContainer = null;
    target.tvFileSize = null;
  }
}
