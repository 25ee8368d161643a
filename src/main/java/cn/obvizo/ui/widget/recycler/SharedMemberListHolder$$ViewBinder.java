/*
 * Finds the checkbox, avatar and name views in a delete-share-member row and assigns them to
 * SharedMemberListHolder's fields; unbind nulls all three.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class SharedMemberListHolder$$ViewBinder<T extends SharedMemberListHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chbSelect, "field 'chbSelect'");
    target.chbSelect = finder.castView(view, R.id.chbSelect, "field 'chbSelect'");
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    // The ids and types match the department row binder, since both holders are built from
    // item_delete_share_member.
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
