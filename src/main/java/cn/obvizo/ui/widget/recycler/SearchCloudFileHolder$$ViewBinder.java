/*
 * Wires the five views of a SearchCloudFileHolder row from source into the holder: the icon, three
 * text fields and the more button, each cast to its field type. unbind nulls them all so the
 * holder drops its view references.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class SearchCloudFileHolder$$ViewBinder<T extends SearchCloudFileHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // imgFile is cast to the app's RoundImageView, so the layout must use that class under this id
    // or the lookup fails.
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
    view = finder.findRequiredView(source, R.id.txtFileSize, "field 'txtFileSize'");
    target.txtFileSize = finder.castView(view, R.id.txtFileSize, "field 'txtFileSize'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.imgMore, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.imgMore, "field 'imgMore'");
  }

  @Override public void unbind(T target) {
    target.imgFile = null;
    target.txtFileName = null;
    target.txtFileSize = null;
    target.txtTime = null;
    target.imgMore = null;
  }
}
