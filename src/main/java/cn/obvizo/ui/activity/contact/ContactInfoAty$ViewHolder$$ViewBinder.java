/*
 * Connects the four TextViews of one inflated company page to a ContactInfoAty.ViewHolder, and
 * nulls them on unbind. ContactInfoAty.showCorps calls ButterKnife.bind(holder, view) once per
 * company, so this binder runs once for each page of the registered_contact_msg layout.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactInfoAty$ViewHolder$$ViewBinder<T extends ContactInfoAty.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the inflated page rather than the activity, so the ids are looked up only
   * inside that page.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtdepartment, "field 'txtdepartment'");
    target.txtdepartment = finder.castView(view, R.id.txtdepartment, "field 'txtdepartment'");
    view = finder.findRequiredView(source, R.id.txtjob, "field 'txtjob'");
    target.txtjob = finder.castView(view, R.id.txtjob, "field 'txtjob'");
    view = finder.findRequiredView(source, R.id.txtWorkMobile, "field 'txtWorkMobile'");
    target.txtWorkMobile = finder.castView(view, R.id.txtWorkMobile, "field 'txtWorkMobile'");
    view = finder.findRequiredView(source, R.id.txtWorkEmail, "field 'txtWorkEmail'");
    target.txtWorkEmail = finder.castView(view, R.id.txtWorkEmail, "field 'txtWorkEmail'");
  }

  @Override public void unbind(T target) {
    target.txtdepartment = null;
    target.txtjob = null;
    target.txtWorkMobile = null;
    target.txtWorkEmail = null;
  }
}
