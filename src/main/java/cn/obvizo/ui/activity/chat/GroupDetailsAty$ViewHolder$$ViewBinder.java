/*
 * Binder for GroupDetailsAty.ViewHolder. It finds the delete badge, the delete text, the avatar
 * and the name inside one item view and assigns them to the holder's fields, failing if any is
 * missing. unbind nulls the four fields. The holder's groupName is bound to group_name, a
 * different id from the one used for the activity's own groupName field.
 */
package cn.obvizo.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class GroupDetailsAty$ViewHolder$$ViewBinder<T extends GroupDetailsAty.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.badge_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.badge_delete, "field 'imgDelete'");
    view = finder.findRequiredView(source, R.id.txt_delete, "field 'txtDelete'");
    target.txtDelete = finder.castView(view, R.id.txt_delete, "field 'txtDelete'");
    view = finder.findRequiredView(source, R.id.button_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.button_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
  }

  @Override public void unbind(T target) {
    target.imgDelete = null;
    target.txtDelete = null;
    target.avatar = null;
    target.groupName = null;
  }
}
