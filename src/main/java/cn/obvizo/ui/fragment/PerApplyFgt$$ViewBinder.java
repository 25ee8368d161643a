/*
 * Connects PerApplyFgt's grid view field to the layout's gridApply view on bind, and clears that
 * field on unbind.
 */
package cn.obvizo.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class PerApplyFgt$$ViewBinder<T extends PerApplyFgt> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is required, so a layout without gridApply fails here and the field is never
        // left unset.
        view = finder.findRequiredView(source, R.id.gridApply, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridApply, "field 'gridView'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
    }
}
