/*
 * Wires the settings screen's views into its activity. bind looks up the two clickable rows, the
 * checkbox and the cache-size label in the given source, stores them in the target's fields, and
 * routes clicks on both rows to the target's onClick. unbind clears those fields again.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MySettingAty$$ViewBinder<T extends MySettingAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting this description, when the view is absent, so a layout
    // lacking either row stops binding.
    view = finder.findRequiredView(source, 2131624684, "field 'mVFileSetting' and method 'onClick'");
    target.mVFileSetting = view;
    // Debouncing keeps rapid repeat taps from reaching onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624686, "field 'mVCacheSetting' and method 'onClick'");
    target.mVCacheSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCbFileDown = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_filedown, "field 'mCbFileDown'"), R.id.cb_filedown, "field 'mCbFileDown'");
    target.mTvCacheSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cachesize, "field 'mTvCacheSize'"), R.id.tv_cachesize, "field 'mTvCacheSize'");
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mVFileSetting = null;
    target.mVCacheSetting = null;
    target.mCbFileDown = null;
    target.mTvCacheSize = null;
  }
}
