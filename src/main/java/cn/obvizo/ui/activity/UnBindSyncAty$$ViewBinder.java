/*
 * ButterKnife binder for UnBindSyncAty. bind finds the tv_syncmember and tv_unbind text views by
 * id and assigns them to the activity's fields, failing with the quoted field description if
 * either is missing. unbind clears both references.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class UnBindSyncAty$$ViewBinder<T extends UnBindSyncAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null; castView types the view to the TextView
    // fields.
    view = finder.findRequiredView(source, R.id.tv_syncmember, "field 'mTvSyncMember'");
    target.mTvSyncMember = finder.castView(view, R.id.tv_syncmember, "field 'mTvSyncMember'");
    view = finder.findRequiredView(source, R.id.tv_unbind, "field 'mTvUnBind'");
    target.mTvUnBind = finder.castView(view, R.id.tv_unbind, "field 'mTvUnBind'");
  }

  @Override public void unbind(T target) {
    target.mTvSyncMember = null;
    target.mTvUnBind = null;
  }
}
