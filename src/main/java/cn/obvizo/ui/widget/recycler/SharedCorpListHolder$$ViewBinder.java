/*
 * Fills the holder's check box, icon and name fields from the row view in bind, and sets them back
 * to null in unbind. Each view is looked up by id and then cast to its field's type, and a view
 * missing from the row makes bind fail with the field's name.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class SharedCorpListHolder$$ViewBinder<T extends SharedCorpListHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chbSelect, "field 'chbSelect'");
    target.chbSelect = finder.castView(view, R.id.chbSelect, "field 'chbSelect'");
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.chbSelect = null;
    target.imgIcon = null;
    target.txtName = null;
  }
}
