/*
 * Fills the nine view fields of a workbench corporation row holder from its row layout by resource
 * id, and clears them all in unbind. Text and toggle fields are cast to their declared types,
 * while the four container fields typed as plain View take the found view directly.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class WorkCorpHolder$$ViewBinder<T extends WorkCorpHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The toggle field is bound to the id iv_openindicate, whose name differs from the
        // field's. The description string in each call names the field, so a missing id reports
        // which field failed.
        view = finder.findRequiredView(source, R.id.iv_openindicate, "field 'tbCheck'");
        target.tbCheck = finder.castView(view, R.id.iv_openindicate, "field 'tbCheck'");
        view = finder.findRequiredView(source, R.id.tv_corpname, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_corpname, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_manager, "field 'tvManager'");
        target.tvManager = finder.castView(view, R.id.tv_manager, "field 'tvManager'");
        view = finder.findRequiredView(source, R.id.ll_corp, "field 'vCorpContainer'");
        // No castView call is needed because the field type is View itself.
        target.vCorpContainer = view;
        view = finder.findRequiredView(source, R.id.ll_nobind, "field 'vNoBinding'");
        target.vNoBinding = view;
        view = finder.findRequiredView(source, R.id.ll_bindcontainer, "field 'vBinding'");
        target.vBinding = view;
        view = finder.findRequiredView(source, R.id.ll_isbinding_or_nopm, "field 'vIsBindingOrNoPm'");
        target.vIsBindingOrNoPm = view;
        view = finder.findRequiredView(source, R.id.ll_notbinded, "field 'vNotBindingOrNoPmContainer'");
        target.vNotBindingOrNoPmContainer = view;
        view = finder.findRequiredView(source, R.id.tv_isbinding_or_nopm, "field 'tvIsBindingOrNoPm'");
        target.tvIsBindingOrNoPm = finder.castView(view, R.id.tv_isbinding_or_nopm, "field 'tvIsBindingOrNoPm'");
    }

    @Override
    public void unbind(T target) {
        target.tbCheck = null;
        target.tvName = null;
        target.tvManager = null;
        target.vCorpContainer = null;
        target.vNoBinding = null;
        target.vBinding = null;
        target.vIsBindingOrNoPm = null;
        target.vNotBindingOrNoPmContainer = null;
        target.tvIsBindingOrNoPm = null;
    }
}
