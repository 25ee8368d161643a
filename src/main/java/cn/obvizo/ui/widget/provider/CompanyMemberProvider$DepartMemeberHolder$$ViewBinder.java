/*
 * Fills the seven view fields of the member row holder from the inflated row, and clears them
 * again. bind finds each id in source through the finder and casts it to the field's type. unbind
 * nulls the same fields so the holder releases its views. The field list must match the holder's
 * annotations in both methods, or a view is left unbound or kept after unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

/**
 * T is bounded by the member holder so its package-private fields can be assigned here.
 */
public class CompanyMemberProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyMemberProvider.DepartMemeberHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks any of these ids, findRequiredView throws with the field description
    // and holder creation fails.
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
   * Every field set in bind is cleared here, so the binder keeps no view from the row.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtDepartName = null;
    target.txtDepartNum = null;
    target.imgEnter = null;
    target.boxSelect = null;
    target.relDepart = null;
    target.imgNotjoin = null;
  }
}
