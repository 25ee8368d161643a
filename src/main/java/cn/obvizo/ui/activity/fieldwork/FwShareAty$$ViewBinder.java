/*
 * Connects FwShareAty to its layout: bind finds the required share_to_who view and casts it into
 * the target's share field, and unbind sets that field back to null.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.NoScrollGridView;

public class FwShareAty$$ViewBinder<T extends cn.obvizo.ui.activity.fieldwork.FwShareAty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_to_who, "field 'share'");
        target.share = finder.castView(view, R.id.share_to_who, "field 'share'");
    }

    @Override
    public void unbind(T target) {
        target.share = null;
    }
}
