/*
 * Binds and clears the single avatar view of an AdminSuperRemoveProvider.DeleteHolder, looking up
 * R.id.iv_avatar in the source and casting it to the field's ImageView type.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AdminSuperRemoveProvider$DeleteHolder$$ViewBinder<T extends AdminSuperRemoveProvider.DeleteHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing iv_avatar view, or one that is not an ImageView, fails here with the quoted
		// field description.
		view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
		target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
	}

	@Override
	public void unbind(T target) {
		target.ivAvatar = null;
	}
}
