/*
 * Binds the crumb RecyclerView of a CompanyCrumbsItemProvider.CrumbHolder to R.id.rv_crumb on
 * bind, and drops the reference on unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanyCrumbsItemProvider$CrumbHolder$$ViewBinder<T extends CompanyCrumbsItemProvider.CrumbHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.rv_crumb, "field 'rvCrumb'");
		// The explicit RecyclerView type argument makes castView return the field's type; a view
		// of another class fails with the field description.
		target.rvCrumb = finder.<RecyclerView>castView(view, R.id.rv_crumb, "field 'rvCrumb'");
	}

	@Override
	public void unbind(T target) {
		target.rvCrumb = null;
	}
}
