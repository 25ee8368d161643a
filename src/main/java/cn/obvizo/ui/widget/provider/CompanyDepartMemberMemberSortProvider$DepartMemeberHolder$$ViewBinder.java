/*
 * Connects each view field of the sort list's row holder to its view in the inflated row, and
 * later clears those fields again. bind looks up every field by its resource id in the source and
 * casts it to the field's declared type. unbind sets the same eight fields back to null, so a
 * field added to the holder has to be added to both methods.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

// Generated code from Butter Knife. Do not modify!
public class CompanyDepartMemberMemberSortProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartMemberMemberSortProvider.DepartMemeberHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a row layout that lacks one of these ids fails
   * here, with the quoted field description, instead of leaving a null field behind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txtDepartName, "field 'txtDepartName'");
    target.txtDepartName = finder.castView(view, R.id.txtDepartName, "field 'txtDepartName'");
    view = finder.findRequiredView(source, R.id.txtDepartNum, "field 'txtDepartNum'");
    target.txtDepartNum = finder.castView(view, R.id.txtDepartNum, "field 'txtDepartNum'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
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
   * Dropping these references keeps the holder from pointing at views of a row layout that is no
   * longer in use.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtDepartName = null;
    target.txtDepartNum = null;
    target.tvSort = null;
    target.imgEnter = null;
    target.boxSelect = null;
    target.relDepart = null;
    target.imgNotjoin = null;
  }
}
