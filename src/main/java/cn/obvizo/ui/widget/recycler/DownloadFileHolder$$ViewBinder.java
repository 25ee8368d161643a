/*
 * Fills the five views of a DownloadFileHolder row from source, looking up each id through the
 * finder and casting it to the field's type. unbind sets the same fields back to null, so the
 * holder keeps no link to the row's views after release. A missing or wrongly typed id makes the
 * finder fail at bind time, not later during display.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class DownloadFileHolder$$ViewBinder<T extends DownloadFileHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
    view = finder.findRequiredView(source, R.id.txtFileSize, "field 'txtFileSize'");
    target.txtFileSize = finder.castView(view, R.id.txtFileSize, "field 'txtFileSize'");
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    // tvLabel is the section header that DownloadFileHolder.bindView shows on some rows and hides
    // on others.
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  @Override
  public void unbind(T target) {
    target.imgFile = null;
    target.txtFileName = null;
    target.txtFileSize = null;
    target.ivRight = null;
    target.tvLabel = null;
  }
}
