/*
 * Binds the holder's single RecyclerView field to the rv_module view of its layout, failing if
 * that id is missing, and clears the field in unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class WorkTopHolder$$ViewBinder<T extends WorkTopHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_module, "field 'rvModule'");
        target.rvModule = finder.castView(view, R.id.rv_module, "field 'rvModule'");
    }

    @Override
    public void unbind(T target) {
        target.rvModule = null;
    }
}
