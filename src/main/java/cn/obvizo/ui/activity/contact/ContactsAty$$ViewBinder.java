/*
 * Binds the six view fields that ContactsAty uses from its layout, and clears them again. bind
 * finds each required view through the ButterKnife finder by resource id and casts it to the
 * field's declared type. unbind sets the same six fields to null. ContactsAty.onCreate reaches
 * bind through ButterKnife.bind(this), right after setContentView, so the fields are set before
 * initView touches them.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactsAty$$ViewBinder<T extends ContactsAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the inflated layout, and the quoted
        // field name goes into that error message.
        view = finder.findRequiredView(source, R.id.lsvAddress, "field 'lsvAddress'");
        target.lsvAddress = finder.castView(view, R.id.lsvAddress, "field 'lsvAddress'");
        view = finder.findRequiredView(source, R.id.edtPageSearch, "field 'edtPageSearch'");
        target.edtPageSearch = finder.castView(view, R.id.edtPageSearch, "field 'edtPageSearch'");
        view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
        target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
        target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared here; the listeners that initView attached to these
        // views are not removed.
        target.lsvAddress = null;
        target.edtPageSearch = null;
        target.sidebar = null;
        target.txtTitle = null;
        target.txtLeft = null;
        target.header = null;
    }
}
