/*
 * Attaches the eight views of a CompanyDepartMemberDepartSortProvider.DepartMemeberHolder. bind
 * finds each required id in the source and casts it to the field's declared widget type: a
 * RoundImageView avatar, TextViews, ImageViews, a CheckBox and a RelativeLayout. unbind resets
 * every one of those fields to null, so a released holder does not keep its views.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class CompanyDepartMemberDepartSortProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartMemberDepartSortProvider.DepartMemeberHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
		// Each lookup fails with its quoted field description if the id is missing, so any layout
		// used with this holder must contain all eight ids.
		target.imgAvatar = finder.<RoundImageView>castView(view, R.id.imgAvatar, "field 'imgAvatar'");
		view = (View) finder.findRequiredView(source, R.id.txtDepartName, "field 'txtDepartName'");
		target.txtDepartName = finder.<TextView>castView(view, R.id.txtDepartName, "field 'txtDepartName'");
		view = (View) finder.findRequiredView(source, R.id.txtDepartNum, "field 'txtDepartNum'");
		target.txtDepartNum = finder.<TextView>castView(view, R.id.txtDepartNum, "field 'txtDepartNum'");
		view = (View) finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
		// tvSort serves as the drag handle in the provider, so it must resolve to a TextView here.
		target.tvSort = finder.<TextView>castView(view, R.id.tv_sort, "field 'tvSort'");
		view = (View) finder.findRequiredView(source, R.id.imgEnter, "field 'imgEnter'");
		target.imgEnter = finder.<ImageView>castView(view, R.id.imgEnter, "field 'imgEnter'");
		view = (View) finder.findRequiredView(source, R.id.boxSelect, "field 'boxSelect'");
		target.boxSelect = finder.<CheckBox>castView(view, R.id.boxSelect, "field 'boxSelect'");
		view = (View) finder.findRequiredView(source, R.id.relDepart, "field 'relDepart'");
		target.relDepart = finder.<RelativeLayout>castView(view, R.id.relDepart, "field 'relDepart'");
		view = (View) finder.findRequiredView(source, R.id.imgNotjoin, "field 'imgNotjoin'");
		target.imgNotjoin = finder.<ImageView>castView(view, R.id.imgNotjoin, "field 'imgNotjoin'");
	}

	@Override
	public void unbind(T target) {
		// Fields are cleared in the same order as bind; after this the holder's view fields stay
		// null until bound again.
		target.imgAvatar = null;
		target.txtDepartName = null;
		target.txtDepartNum = null;
		target.tvSort = null;
		target.imgEnter = null;
		target.boxSelect = null;
		target.relDepart = null;
		target.imgNotjoin = null;
	}
}
