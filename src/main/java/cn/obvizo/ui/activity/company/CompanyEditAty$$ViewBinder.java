/*
 * Copies four views from a layout source into the matching fields of a CompanyEditAty: each is
 * looked up by its id and then cast to the field's declared type. bind must run before the target
 * reads these fields, and unbind clears the same four fields.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanyEditAty$$ViewBinder<T extends cn.obvizo.ui.activity.company.CompanyEditAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: a required lookup by id, then a cast. The quoted field
   * description names the field in the error raised if the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.editCorp, "field 'editCorp'");
    target.editCorp = (EditText) finder.castView(view, R.id.editCorp, "field 'editCorp'");
    view = (View) finder.findRequiredView(source, R.id.tvCorp, "field 'tvCorp'");
    target.tvCorp = (TextView) finder.castView(view, R.id.tvCorp, "field 'tvCorp'");
    view = (View) finder.findRequiredView(source, R.id.txtCode, "field 'txtCode'");
    target.txtCode = (TextView) finder.castView(view, R.id.txtCode, "field 'txtCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_domain_name, "field 'tv_domain_name'");
    target.tv_domain_name = (TextView) finder.castView(view, R.id.tv_domain_name, "field 'tv_domain_name'");
  }

  /**
   * Setting all four fields to null drops the target's references to views bound earlier.
   */
  @Override public void unbind(T target) {
    target.editCorp = null;
    target.tvCorp = null;
    target.txtCode = null;
    target.tv_domain_name = null;
  }
}
