/*
 * Connects the nine view fields of the department list row holder to the inflated row, and later
 * clears them. bind finds each field by resource id in the source and casts it to the field's
 * type, except line, which is kept as a plain View. unbind nulls the same nine fields.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

// Generated code from Butter Knife. Do not modify!
public class CompanyDepartMemberProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartMemberProvider.DepartMemeberHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout missing any of these ids makes findRequiredView fail with the quoted field
   * description, so this list has to match the layout the provider inflates.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtHead, "field 'txtHead'");
    target.txtHead = finder.castView(view, R.id.txtHead, "field 'txtHead'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txtDepartName, "field 'txtDepartName'");
    target.txtDepartName = finder.castView(view, R.id.txtDepartName, "field 'txtDepartName'");
    view = finder.findRequiredView(source, R.id.txtDepartNum, "field 'txtDepartNum'");
    target.txtDepartNum = finder.castView(view, R.id.txtDepartNum, "field 'txtDepartNum'");
    view = finder.findRequiredView(source, R.id.imgEnter, "field 'imgEnter'");
    target.imgEnter = finder.castView(view, R.id.imgEnter, "field 'imgEnter'");
    view = finder.findRequiredView(source, R.id.boxSelect, "field 'boxSelect'");
    target.boxSelect = finder.castView(view, R.id.boxSelect, "field 'boxSelect'");
    view = finder.findRequiredView(source, R.id.relDepart, "field 'relDepart'");
    target.relDepart = finder.castView(view, R.id.relDepart, "field 'relDepart'");
    view = finder.findRequiredView(source, R.id.imgNotjoin, "field 'imgNotjoin'");
    target.imgNotjoin = finder.castView(view, R.id.imgNotjoin, "field 'imgNotjoin'");
  }

  /**
   * Every field set in bind is cleared here, so the holder no longer refers to the views of a
   * discarded row.
   */
  @Override public void unbind(T target) {
    target.txtHead = null;
    target.line = null;
    target.imgAvatar = null;
    target.txtDepartName = null;
    target.txtDepartNum = null;
    target.imgEnter = null;
    target.boxSelect = null;
    target.relDepart = null;
    target.imgNotjoin = null;
  }
}
