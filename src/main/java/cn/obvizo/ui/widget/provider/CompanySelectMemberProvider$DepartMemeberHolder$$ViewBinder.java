/*
 * Binds the four views of the batch-selection member holder and nulls them on unbind. The
 * selection view is cast to Button to match the holder's field type, and the field cbSelect is
 * bound to id cb_select. A missing id, or a view that is not a Button, makes bind throw with that
 * field's description.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class CompanySelectMemberProvider$DepartMemeberHolder$$ViewBinder<T extends CompanySelectMemberProvider.DepartMemeberHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.txtDepartName, "field 'txtDepartName'");
    target.txtDepartName = finder.castView(view, R.id.txtDepartName, "field 'txtDepartName'");
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.relDepart, "field 'relDepart'");
    target.relDepart = finder.castView(view, R.id.relDepart, "field 'relDepart'");
  }

  /**
   * Clearing all four fields lets the holder release its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtDepartName = null;
    target.cbSelect = null;
    target.relDepart = null;
  }
}
