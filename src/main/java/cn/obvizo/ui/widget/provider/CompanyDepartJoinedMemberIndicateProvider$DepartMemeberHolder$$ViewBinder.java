/*
 * Fills the header text and divider fields of a
 * CompanyDepartJoinedMemberIndicateProvider.DepartMemeberHolder from R.id.txtHead and R.id.line,
 * and nulls both again on unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanyDepartJoinedMemberIndicateProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartJoinedMemberIndicateProvider.DepartMemeberHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.txtHead, "field 'txtHead'");
		target.txtHead = finder.castView(view, R.id.txtHead, "field 'txtHead'");
		// line is typed View, so the found view is assigned without castView; txtHead above is
		// checked against TextView.
		view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
		target.line = view;
	}

	@Override
	public void unbind(T target) {
		target.txtHead = null;
		target.line = null;
	}
}
