/*
 * Connects the fourteen view fields of the multi-select row holder to views in the inflated row,
 * and releases them again. bind resolves each field by resource id in the source. unbind nulls the
 * same fields, so the two lists have to stay in step whenever the holder's fields change.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanyDepartMemberMultiSelectProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartMemberMultiSelectProvider.DepartMemeberHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails, with the quoted field description, when the row layout lacks an id,
     * so every id listed here has to exist in the layout the provider inflates. castView then
     * converts the found view to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtHead, "field 'txtHead'");
        target.txtHead = finder.castView(view, R.id.txtHead, "field 'txtHead'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        // line, vEnterContainer and vSelectAll are declared as plain View, so they are assigned
        // directly without castView.
        target.line = view;
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
        target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
        // The id imgAvatar is bound to the field ivAvatar. The description string names the field
        // rather than the id, and that field name is what appears in a failure message.
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.imgAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.txtDepartName, "field 'txtDepartName'");
        target.txtDepartName = finder.castView(view, R.id.txtDepartName, "field 'txtDepartName'");
        view = finder.findRequiredView(source, R.id.txtDepartNum, "field 'txtDepartNum'");
        target.txtDepartNum = finder.castView(view, R.id.txtDepartNum, "field 'txtDepartNum'");
        view = finder.findRequiredView(source, R.id.imgEnter, "field 'imgEnter'");
        target.imgEnter = finder.castView(view, R.id.imgEnter, "field 'imgEnter'");
        view = finder.findRequiredView(source, R.id.buttomline, "field 'buttomline'");
        target.buttomline = finder.castView(view, R.id.buttomline, "field 'buttomline'");
        view = finder.findRequiredView(source, R.id.relDepart, "field 'relDepart'");
        target.relDepart = finder.castView(view, R.id.relDepart, "field 'relDepart'");
        view = finder.findRequiredView(source, R.id.imgNotjoin, "field 'imgNotjoin'");
        target.imgNotjoin = finder.castView(view, R.id.imgNotjoin, "field 'imgNotjoin'");
        view = finder.findRequiredView(source, R.id.txtNoDepartment, "field 'txtNoDepartment'");
        target.txtNoDepartment = finder.castView(view, R.id.txtNoDepartment, "field 'txtNoDepartment'");
        view = finder.findRequiredView(source, R.id.ll_enter, "field 'vEnterContainer'");
        target.vEnterContainer = view;
        view = finder.findRequiredView(source, R.id.ll_select_all, "field 'vSelectAll'");
        target.vSelectAll = view;
        view = finder.findRequiredView(source, R.id.cb_selectall, "field 'cbSelectAll'");
        target.cbSelectAll = finder.castView(view, R.id.cb_selectall, "field 'cbSelectAll'");
    }

    /**
     * Clearing every field after unbinding keeps the holder from holding on to the views of a
     * discarded row.
     */
    @Override
    public void unbind(T target) {
        target.txtHead = null;
        target.line = null;
        target.cbSelect = null;
        target.ivAvatar = null;
        target.txtDepartName = null;
        target.txtDepartNum = null;
        target.imgEnter = null;
        target.buttomline = null;
        target.relDepart = null;
        target.imgNotjoin = null;
        target.txtNoDepartment = null;
        target.vEnterContainer = null;
        target.vSelectAll = null;
        target.cbSelectAll = null;
    }
}
