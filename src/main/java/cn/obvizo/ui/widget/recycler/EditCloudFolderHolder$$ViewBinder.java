/*
 * Fills the checkbox, icon and name views of an EditCloudFolderHolder row from source through the
 * finder, casting each to its field's type. unbind sets the three fields back to null.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class EditCloudFolderHolder$$ViewBinder<T extends EditCloudFolderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first id missing from the layout stops binding and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.chbSelect, "field 'chbSelect'");
    target.chbSelect = finder.castView(view, R.id.chbSelect, "field 'chbSelect'");
    view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
    target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
    view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
  }

  @Override
  public void unbind(T target) {
    target.chbSelect = null;
    target.imgFile = null;
    target.txtFileName = null;
  }
}
