/*
 * Binds the four email EditText fields of CoworkerEmailInviteAtyAty from its layout, and clears
 * them again. bind finds each required view by id through the ButterKnife finder and casts it to
 * EditText. unbind nulls the same four fields. The activity calls ButterKnife.bind(this) right
 * after setContentView, so bind runs before sendEmail reads the fields.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CoworkerEmailInviteAtyAty$$ViewBinder<T extends CoworkerEmailInviteAtyAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the error that findRequiredView raises when the id is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.edtInviteEmail, "field 'edtInviteEmail'");
        target.edtInviteEmail = finder.castView(view, R.id.edtInviteEmail, "field 'edtInviteEmail'");
        view = finder.findRequiredView(source, R.id.edtInviteEmail1, "field 'edtInviteEmail1'");
        target.edtInviteEmail1 = finder.castView(view, R.id.edtInviteEmail1, "field 'edtInviteEmail1'");
        view = finder.findRequiredView(source, R.id.edtInviteEmail2, "field 'edtInviteEmail2'");
        target.edtInviteEmail2 = finder.castView(view, R.id.edtInviteEmail2, "field 'edtInviteEmail2'");
        view = finder.findRequiredView(source, R.id.edtInviteEmail3, "field 'edtInviteEmail3'");
        target.edtInviteEmail3 = finder.castView(view, R.id.edtInviteEmail3, "field 'edtInviteEmail3'");
    }

    @Override
    public void unbind(T target) {
        target.edtInviteEmail = null;
        target.edtInviteEmail1 = null;
        target.edtInviteEmail2 = null;
        target.edtInviteEmail3 = null;
    }
}
