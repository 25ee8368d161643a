/*
 * Fills the four views of an invitation row by layout id. Each lookup fails with the field's
 * description when the view is missing, and the view is cast to its field's type.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteMeListAdapter$InviteListHolder$$ViewBinder<T extends cn.obvizo.ui.widget.adapter.InviteMeListAdapter.InviteListHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Nulling the same four fields lets the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvStatus = null;
  }
}
