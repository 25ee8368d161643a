/*
 * Fills the five views of an EditCloudFileHolder row from source: a checkbox, a file icon, the
 * name, the size and the time. The finder finds each id and casts it to the field's type, failing
 * with the quoted field name if an id is absent. unbind sets every field back to null.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class EditCloudFileHolder$$ViewBinder<T extends EditCloudFileHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The checkbox is looked up first, so a layout missing it fails before any other field is set.
    view = finder.findRequiredView(source, R.id.chbSelect, "field 'chbSelect'");
    target.chbSelect = finder.castView(view, R.id.chbSelect, "field 'chbSelect'");
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
    view = finder.findRequiredView(source, R.id.txtFileSize, "field 'txtFileSize'");
    target.txtFileSize = finder.castView(view, R.id.txtFileSize, "field 'txtFileSize'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
  }

  @Override
  public void unbind(T target) {
    target.chbSelect = null;
    target.imgFile = null;
    target.txtFileName = null;
    target.txtFileSize = null;
    target.txtTime = null;
  }
}
