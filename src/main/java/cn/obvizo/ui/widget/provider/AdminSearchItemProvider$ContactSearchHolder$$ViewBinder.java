/*
 * Wires the search view of an AdminSearchItemProvider.ContactSearchHolder: bind looks up
 * R.id.v_search in the source and stores it, and unbind clears the field again.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AdminSearchItemProvider$ContactSearchHolder$$ViewBinder<T extends AdminSearchItemProvider.ContactSearchHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description if the source has no v_search
		// view.
		view = (View) finder.findRequiredView(source, R.id.v_search, "field 'vSearch'");
		target.vSearch = view;
	}

	@Override
	public void unbind(T target) {
		target.vSearch = null;
	}
}
