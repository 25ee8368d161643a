/*
 * Fills an AdminHolder's ivAvatar and tvName from the views with ids iv_avatar and tv_name,
 * through Butter Knife's Finder; findRequiredView fails if either view is missing, naming the
 * field.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AdminProvider$AdminHolder$$ViewBinder<T extends AdminProvider.AdminHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
		target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
		view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
	}

	@Override
	public void unbind(T target) {
		// Clearing both fields drops the holder's references to the row's views.
		target.ivAvatar = null;
		target.tvName = null;
	}
}
