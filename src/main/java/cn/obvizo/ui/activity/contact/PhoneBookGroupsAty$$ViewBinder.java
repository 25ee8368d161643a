/*
 * Connects PhoneBookGroupsAty's annotated view fields to the inflated layout and detaches them
 * again. bind looks up each view by id through the ButterKnife Finder and casts it to the field's
 * type. For the search view and the three join/share rows, it also installs a debouncing click
 * listener that forwards to target.clickEvent. unbind nulls every field that bind set.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class PhoneBookGroupsAty$$ViewBinder<T extends PhoneBookGroupsAty> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails with the quoted description when the id is absent, so every one
		// of these ids must exist in the inflated layout.
		view = finder.findRequiredView(source, R.id.head, "field 'head'");
		target.head = view;
		view = finder.findRequiredView(source, R.id.view_search, "field 'vSearch' and method 'clickEvent'");
		target.vSearch = view;
		// Debouncing listeners drop clicks that come in rapid succession, so a quick double tap
		// starts clickEvent once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.clickEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.not_join, "field 'nJoin' and method 'clickEvent'");
		target.nJoin = finder.castView(view, R.id.not_join, "field 'nJoin'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.clickEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.not_share, "field 'nShare' and method 'clickEvent'");
		target.nShare = finder.castView(view, R.id.not_share, "field 'nShare'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.clickEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.hasjoin_share, "field 'hShare' and method 'clickEvent'");
		target.hShare = finder.castView(view, R.id.hasjoin_share, "field 'hShare'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.clickEvent(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.pd_group_bottom, "field 'll_bottom'");
		target.ll_bottom = finder.castView(view, R.id.pd_group_bottom, "field 'll_bottom'");
		view = finder.findRequiredView(source, R.id.Did_not_join, "field 'll_yet'");
		target.ll_yet = finder.castView(view, R.id.Did_not_join, "field 'll_yet'");
		view = finder.findRequiredView(source, R.id.pb_group_list, "field 'listView'");
		target.listView = finder.castView(view, R.id.pb_group_list, "field 'listView'");
		view = finder.findRequiredView(source, R.id.share_text, "field 'txtshare'");
		target.txtshare = finder.castView(view, R.id.share_text, "field 'txtshare'");
	}

	@Override
	public void unbind(T target)
	{
		// Must mirror bind field for field; a field set in bind but not cleared here keeps its
		// view referenced after unbind.
		target.head = null;
		target.vSearch = null;
		target.nJoin = null;
		target.nShare = null;
		target.hShare = null;
		target.ll_bottom = null;
		target.ll_yet = null;
		target.listView = null;
		target.txtshare = null;
	}
}
