/*
 * Butter Knife binder for AppSettingAty: bind looks up the required R.id.listView view in source,
 * casts it and stores it in target.listView; unbind clears that field again.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AppSettingAty$$ViewBinder<T extends AppSettingAty> implements ButterKnife.ViewBinder<T> {
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
		target.listView = finder.castView(view, R.id.listView, "field 'listView'");
	}

	public void unbind(T target) {
		target.listView = null;
	}
}
