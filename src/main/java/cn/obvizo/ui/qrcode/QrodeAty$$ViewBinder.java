/*
 * Looks up the avatar, name and QR image views by resource id in the given source and assigns them
 * to the target's fields, then clears those fields again on unbind.
 */
package cn.obvizo.ui.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class QrodeAty$$ViewBinder<T extends cn.obvizo.ui.qrcode.QrodeAty>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;

		// The quoted field description is what ButterKnife reports if the view is missing;
		// castView then converts the found view to the field's declared type.
		view = finder.findRequiredView(source, cn.obvizo.R.id.avatar_qr,
				"field 'avatarview'");

		target.avatarview = finder
				.castView(
						view,
						cn.obvizo.R.id.avatar_qr,
						"field 'avatarview'");

		view = finder.findRequiredView(source, cn.obvizo.R.id.name_qr,
				"field 'realName'");

		target.realName = finder
				.castView(
						view,
						cn.obvizo.R.id.name_qr,
						"field 'realName'");

		view = finder.findRequiredView(source, cn.obvizo.R.id.qrcode_iv,
				"field 'qrcode_iv'");

		target.qrcode_iv = finder
				.castView(
						view,
						cn.obvizo.R.id.qrcode_iv,
						"field 'qrcode_iv'");

	}

	@Override
	public void unbind(T target) {
		// Dropping the references means the target no longer holds on to views from its old
		// layout.
		target.avatarview = null;
		target.realName = null;
		target.qrcode_iv = null;
	}

}
