/*
 * Attaches the invited-company screen's views to its fields by resource id, and routes taps on the
 * join text to the screen's onClick; unbind clears the same fields. Each lookup is required, so a
 * layout lacking any of these ids fails at bind time with the quoted description naming the field.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class InviteMeCorpAty$$ViewBinder<T extends InviteMeCorpAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.tv_groupid, "field 'mTvGroupId'");
    target.mTvGroupId = finder.castView(view, R.id.tv_groupid, "field 'mTvGroupId'");
    view = finder.findRequiredView(source, R.id.tv_domain, "field 'mTvDomain'");
    target.mTvDomain = finder.castView(view, R.id.tv_domain, "field 'mTvDomain'");
    view = finder.findRequiredView(source, R.id.tv_simplename, "field 'mTvSimgpleName'");
    target.mTvSimgpleName = finder.castView(view, R.id.tv_simplename, "field 'mTvSimgpleName'");
    view = finder.findRequiredView(source, R.id.tv_allname, "field 'mTvAllName'");
    target.mTvAllName = finder.castView(view, R.id.tv_allname, "field 'mTvAllName'");
    view = finder.findRequiredView(source, R.id.tv_region, "field 'mTvRegion'");
    target.mTvRegion = finder.castView(view, R.id.tv_region, "field 'mTvRegion'");
    // The description names both the field and the onClick method because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.tv_join, "field 'mTvJoin' and method 'onClick'");
    target.mTvJoin = finder.castView(view, R.id.tv_join, "field 'mTvJoin'");
    // Clicks pass through ButterKnife's debouncing wrapper before reaching target.onClick; any
    // later setOnClickListener on this view replaces the wrapper.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind set, so the screen stops holding these views after unbinding.
    target.mIvLogo = null;
    target.mTvGroupId = null;
    target.mTvDomain = null;
    target.mTvSimgpleName = null;
    target.mTvAllName = null;
    target.mTvRegion = null;
    target.mTvJoin = null;
  }
}
