/*
 * Fills a MemberViewHolder from the inflated member form. bind finds eleven required views in
 * source, casts each one and stores it in the holder, and unbind nulls the same eleven fields. The
 * holder's constructor starts this binding, so every field is ready before the activity attaches
 * listeners, toggles visibility or writes text.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CurdDepartAndMemberAty$MemberViewHolder$$ViewBinder<T extends CurdDepartAndMemberAty.MemberViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.imgAddMember, "field 'imgAddMember'");
    target.imgAddMember = finder.castView(view, R.id.imgAddMember, "field 'imgAddMember'");
    view = finder.findRequiredView(source, R.id.etMemberName, "field 'etMemberName'");
    target.etMemberName = finder.castView(view, R.id.etMemberName, "field 'etMemberName'");
    view = finder.findRequiredView(source, R.id.txtDepartName, "field 'txtDepartName'");
    target.txtDepartName = finder.castView(view, R.id.txtDepartName, "field 'txtDepartName'");
    // The field linearChoiceDepart is bound to R.id.linearChoice, not R.id.linearChoiceDepart. The
    // activity's click switch uses this id to run the member path without the createDepart flag.
    view = finder.findRequiredView(source, R.id.linearChoice, "field 'linearChoiceDepart'");
    target.linearChoiceDepart = finder.castView(view, R.id.linearChoice, "field 'linearChoiceDepart'");
    view = finder.findRequiredView(source, R.id.etJop, "field 'etJop'");
    target.etJop = finder.castView(view, R.id.etJop, "field 'etJop'");
    view = finder.findRequiredView(source, R.id.etWorkTel, "field 'etWorkTel'");
    target.etWorkTel = finder.castView(view, R.id.etWorkTel, "field 'etWorkTel'");
    view = finder.findRequiredView(source, R.id.etWorkEmail, "field 'etWorkEmail'");
    target.etWorkEmail = finder.castView(view, R.id.etWorkEmail, "field 'etWorkEmail'");
    // linearDeletePart wraps the delete row and is shown or hidden by role, while
    // linearDeleteMember, bound next, carries the click.
    view = finder.findRequiredView(source, R.id.linearDeletePart, "field 'linearDeletePart'");
    target.linearDeletePart = finder.castView(view, R.id.linearDeletePart, "field 'linearDeletePart'");
    view = finder.findRequiredView(source, R.id.linearDeleteMember, "field 'linearDeleteMember'");
    target.linearDeleteMember = finder.castView(view, R.id.linearDeleteMember, "field 'linearDeleteMember'");
    // linearInvite is made visible only in the add-member form, where it opens the coworker invite
    // screen.
    view = finder.findRequiredView(source, R.id.linearInvite, "field 'linearInvite'");
    target.linearInvite = finder.castView(view, R.id.linearInvite, "field 'linearInvite'");
  }

  /**
   * Nulling every field lets the holder release its references to the view tree.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.imgAddMember = null;
    target.etMemberName = null;
    target.txtDepartName = null;
    target.linearChoiceDepart = null;
    target.etJop = null;
    target.etWorkTel = null;
    target.etWorkEmail = null;
    target.linearDeletePart = null;
    target.linearDeleteMember = null;
    target.linearInvite = null;
  }
}
