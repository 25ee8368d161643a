/*
 * Connects each field of an AddressAdp.ViewHolder to its view in a row layout and releases those
 * references again. bind looks up every view by resource id and casts the image and text views to
 * their field types, while unbind clears the same six fields.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AddressAdp$ViewHolder$$ViewBinder<T extends AddressAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so the row layout
    // must hold all six ids.
    view = finder.findRequiredView(source, R.id.imgAddressRight, "field 'imgAddressRight'");
    target.imgAddressRight = finder.castView(view, R.id.imgAddressRight, "field 'imgAddressRight'");
    view = finder.findRequiredView(source, R.id.txtAddressName, "field 'txtAddressName'");
    target.txtAddressName = finder.castView(view, R.id.txtAddressName, "field 'txtAddressName'");
    view = finder.findRequiredView(source, R.id.txtAddressOther, "field 'txtAddressOther'");
    target.txtAddressOther = finder.castView(view, R.id.txtAddressOther, "field 'txtAddressOther'");
    view = finder.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.viewTop = view;
    view = finder.findRequiredView(source, R.id.viewH, "field 'viewH'");
    target.viewH = view;
    view = finder.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    target.viewBottom = view;
  }

  @Override public void unbind(T target) {
    target.imgAddressRight = null;
    target.txtAddressName = null;
    target.txtAddressOther = null;
    target.viewTop = null;
    target.viewH = null;
    target.viewBottom = null;
  }
}
