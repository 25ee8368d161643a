/*
 * Fills the seven view fields of the department row holder from the inflated row, and clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * declared type. unbind nulls the same seven fields so the holder stops holding those views. Both
 * methods must cover the same fields as the holder's annotations, or a field is left unset or
 * keeps a stale view.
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
 * T is bounded by the department holder so bind can write its package-private fields directly.
 */
public class CompanyDepartProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartProvider.DepartMemeberHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so a layout
    // missing any of these ids fails as soon as a holder is created.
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
