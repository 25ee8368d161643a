/*
 * Finds four required child views in the given source and stores each, cast to its field's type,
 * in the target's fields; unbind sets the same four fields back to null so the target no longer
 * holds those views.
 */
package cn.obvizo.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class IbosSearchView$$ViewBinder<T extends IbosSearchView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each pair looks up a required view by id, failing with the quoted field name if it is
		// absent, then casts it to the declared type of that field.
		View view;
		view = finder.findRequiredView(source, 2131624168, "field 'etSearch'");
		target.etSearch = finder.castView(view, 2131624168, "field 'etSearch'");
		view = finder.findRequiredView(source, 2131624169, "field 'tvCancel'");
		target.tvCancel = finder.castView(view, 2131624169, "field 'tvCancel'");
		view = finder.findRequiredView(source, R.id.ll_edit, "field 'mContentView'");
		target.mContentView = finder.castView(view, R.id.ll_edit, "field 'mContentView'");
		view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
		target.rvSearch = finder.castView(view, R.id.rv_search, "field 'rvSearch'");
	}

	@Override
	public void unbind(T target) {
		target.etSearch = null;
		target.tvCancel = null;
		target.mContentView = null;
		target.rvSearch = null;
	}
}
