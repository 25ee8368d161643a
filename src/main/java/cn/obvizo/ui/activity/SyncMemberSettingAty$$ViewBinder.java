/*
 * ButterKnife binder that finds the auto-sync switch and the sync-now text by id and assigns them
 * to the activity's fields, throwing if either is missing. unbind nulls both fields after use.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SyncMemberSettingAty$$ViewBinder<T extends SyncMemberSettingAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_auto_sync, "field 'mSbAutoSync'");
    target.mSbAutoSync = finder.castView(view, R.id.sb_auto_sync, "field 'mSbAutoSync'");
    view = finder.findRequiredView(source, R.id.tv_sync_now, "field 'mTvSyncNow'");
    target.mTvSyncNow = finder.castView(view, R.id.tv_sync_now, "field 'mTvSyncNow'");
  }

  @Override public void unbind(T target) {
    target.mSbAutoSync = null;
    target.mTvSyncNow = null;
  }
}
