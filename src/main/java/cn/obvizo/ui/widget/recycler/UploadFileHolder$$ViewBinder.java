/*
 * Finds the file icon, name, size text, right-hand action icon and section label in a transfer row
 * and assigns them to UploadFileHolder's fields; unbind nulls all five.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class UploadFileHolder$$ViewBinder<T extends UploadFileHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
    view = finder.findRequiredView(source, R.id.txtFileSize, "field 'txtFileSize'");
    target.txtFileSize = finder.castView(view, R.id.txtFileSize, "field 'txtFileSize'");
    // ivRight must be an ImageView and imgFile a RoundImageView in the layout, or castView fails.
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    // The row's tv_right text view has no field here; the holder looks it up with findViewById on
    // each bind.
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  @Override public void unbind(T target) {
    target.imgFile = null;
    target.txtFileName = null;
    target.txtFileSize = null;
    target.ivRight = null;
    target.tvLabel = null;
  }
}
