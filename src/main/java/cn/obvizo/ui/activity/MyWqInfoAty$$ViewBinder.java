/*
 * Connects MyWqInfoAty's layout to its fields and its click handler. bind looks up each view by ID
 * in source through the Finder and fills seven typed fields and three plain View fields. It also
 * gives nine views a click listener that passes the clicked view to target.bindEvent. unbind
 * clears the same ten fields, so bind must run before any of them is read.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MyWqInfoAty$$ViewBinder<T extends cn.obvizo.ui.activity.MyWqInfoAty> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description when the ID is absent from source,
		// and castView fails with it when the view is not the field's type, so a layout change
		// breaks here at bind time.
		view = finder.findRequiredView(source, R.id.imgInfoAvatar, "field 'imgInfoAvatar'");
		target.imgInfoAvatar = finder.castView(view, R.id.imgInfoAvatar, "field 'imgInfoAvatar'");
		view = finder.findRequiredView(source, R.id.txtInfoName, "field 'txtInfoName'");
		target.txtInfoName = finder.castView(view, R.id.txtInfoName, "field 'txtInfoName'");
		view = finder.findRequiredView(source, R.id.txtInfoBirthday, "field 'txtInfoBirthday'");
		target.txtInfoBirthday = finder.castView(view, R.id.txtInfoBirthday, "field 'txtInfoBirthday'");
		view = finder.findRequiredView(source, R.id.txtInfoDesc, "field 'txtInfoDesc'");
		target.txtInfoDesc = finder.castView(view, R.id.txtInfoDesc, "field 'txtInfoDesc'");
		view = finder.findRequiredView(source, R.id.txtInfoEmail, "field 'txtInfoEmail'");
		target.txtInfoEmail = finder.castView(view, R.id.txtInfoEmail, "field 'txtInfoEmail'");
		view = finder.findRequiredView(source, R.id.txtInfoSex, "field 'txtInfoSex'");
		target.txtInfoSex = finder.castView(view, R.id.txtInfoSex, "field 'txtInfoSex'");
		view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
		target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
		// These three views are both stored in a field and made clickable. bindEvent switches on
		// v.getId(), so one handler serves every ID; rl_profession_history and
		// rl_education_history have no case there and fall into its default branch.
		view = finder.findRequiredView(source, R.id.rl_scancard, "field 'vScancard' and method 'bindEvent'");
		target.vScancard = view;
		// ButterKnife's DebouncingOnClickListener ignores further taps until the current click's
		// frame has passed, so a fast double tap runs bindEvent once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_profession_history, "field 'rlProfessionHis' and method 'bindEvent'");
		target.rlProfessionHis = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_education_history, "field 'rlEducation' and method 'bindEvent'");
		target.rlEducation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		// The relInfo rows only get a listener and no field, which is why unbind has nothing to
		// clear for them.
		view = finder.findRequiredView(source, R.id.relInfoAvatar, "method 'bindEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.relInfoName, "method 'bindEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.relInfoBirthday, "method 'bindEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.relInfoDesc, "method 'bindEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.relInfoEmail, "method 'bindEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.relInfoSex, "method 'bindEvent'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bindEvent(p0);
			}
		});
	}

	/**
	 * Only the field references are released; the click listeners stay on the views, which still
	 * point at target.
	 */
	@Override public void unbind(T target) {
		target.imgInfoAvatar = null;
		target.txtInfoName = null;
		target.txtInfoBirthday = null;
		target.txtInfoDesc = null;
		target.txtInfoEmail = null;
		target.txtInfoSex = null;
		target.txtLeft = null;
		target.vScancard = null;
		target.rlProfessionHis = null;
		target.rlEducation = null;
	}
}
