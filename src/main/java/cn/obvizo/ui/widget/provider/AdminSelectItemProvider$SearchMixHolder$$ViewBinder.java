/*
 * Connects the five views of an AdminSelectItemProvider.SearchMixHolder to their layout ids: bind
 * finds each id in the source, casts it where the field is narrower than View, and assigns it.
 * unbind sets every field back to null so the holder keeps no views.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AdminSelectItemProvider$SearchMixHolder$$ViewBinder<T extends AdminSelectItemProvider.SearchMixHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// vLabel is typed View, so the found view is stored as is without castView.
		view = (View) finder.findRequiredView(source, R.id.ll_label, "field 'vLabel'");
		target.vLabel = view;
		view = (View) finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
		// castView checks the found view against the field's type, ImageView here, and fails with
		// the same field description on a mismatch.
		target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
		view = (View) finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
		view = (View) finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
		target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
		view = (View) finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
		target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
	}

	@Override
	public void unbind(T target) {
		target.vLabel = null;
		target.ivAvatar = null;
		target.tvName = null;
		target.tvLetter = null;
		target.cbSelect = null;
	}
}
