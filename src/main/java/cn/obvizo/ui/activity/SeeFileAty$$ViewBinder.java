/*
 * Connects the five @Bind fields and the one onClick handler of SeeFileAty to the inflated views.
 * bind finds each required view by id and casts it into its field. It then gives the open,
 * download, share, upload and delete rows a DebouncingOnClickListener, and each listener forwards
 * to target.onClick, which tells the rows apart by view id.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class SeeFileAty$$ViewBinder<T extends SeeFileAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_fileIcon, "field 'ivFileIcon'");
    target.ivFileIcon = finder.castView(view, R.id.iv_fileIcon, "field 'ivFileIcon'");
    view = finder.findRequiredView(source, R.id.tv_fileName, "field 'tvFileName'");
    target.tvFileName = finder.castView(view, R.id.tv_fileName, "field 'tvFileName'");
    view = finder.findRequiredView(source, R.id.tv_fileSize, "field 'tvFileSize'");
    target.tvFileSize = finder.castView(view, R.id.tv_fileSize, "field 'tvFileSize'");
    view = finder.findRequiredView(source, R.id.rl_file_notSee, "field 'rlFileNotSee'");
    target.rlFileNotSee = finder.castView(view, R.id.rl_file_notSee, "field 'rlFileNotSee'");
    view = finder.findRequiredView(source, R.id.iv_fileStyle, "field 'ivFileStyle'");
    target.ivFileStyle = finder.castView(view, R.id.iv_fileStyle, "field 'ivFileStyle'");
    view = finder.findRequiredView(source, R.id.ll_file_open, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until its reset posted to the main thread
    // has run, so a rapid double tap on a row leads to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_download, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_upload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_file_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.ivFileIcon = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.rlFileNotSee = null;
    target.ivFileStyle = null;
  }
}
