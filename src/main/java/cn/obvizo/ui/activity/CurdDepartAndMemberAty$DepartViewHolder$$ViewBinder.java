/*
 * Fills a DepartViewHolder from the inflated department form. bind finds each of the five required
 * views in source by id, casts it and assigns the matching holder field, and unbind nulls the same
 * five fields. The holder's constructor starts this binding through ButterKnife.bind, so the
 * fields are set before the activity attaches listeners or sets text.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CurdDepartAndMemberAty$DepartViewHolder$$ViewBinder<T extends CurdDepartAndMemberAty.DepartViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etDepartName, "field 'etDepartName'");
    target.etDepartName = finder.castView(view, R.id.etDepartName, "field 'etDepartName'");
    view = finder.findRequiredView(source, R.id.linearChoiceDepart, "field 'linearChoiceDepart'");
    target.linearChoiceDepart = finder.castView(view, R.id.linearChoiceDepart, "field 'linearChoiceDepart'");
    view = finder.findRequiredView(source, R.id.txtChoiceDepart, "field 'txtChoiceDepart'");
    target.txtChoiceDepart = finder.castView(view, R.id.txtChoiceDepart, "field 'txtChoiceDepart'");
    // linearDeletePart is the container the activity makes visible when editing, and
    // linearDeleteDepart, bound next, is the row that receives the delete click.
    view = finder.findRequiredView(source, R.id.linearDeletePart, "field 'linearDeletePart'");
    target.linearDeletePart = finder.castView(view, R.id.linearDeletePart, "field 'linearDeletePart'");
    view = finder.findRequiredView(source, R.id.linearDeleteDepart, "field 'linearDeleteDepart'");
    target.linearDeleteDepart = finder.castView(view, R.id.linearDeleteDepart, "field 'linearDeleteDepart'");
  }

  @Override public void unbind(T target) {
    target.etDepartName = null;
    target.linearChoiceDepart = null;
    target.txtChoiceDepart = null;
    target.linearDeletePart = null;
    target.linearDeleteDepart = null;
  }
}
