/*
 * Connects LabelShareMemberAddHolder's avatar, delete badge and name fields to the row's views and
 * clears them on unbind. The holder's fields are package-private, so this class can assign them
 * directly.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class LabelShareMemberAddHolder$$ViewBinder<T extends LabelShareMemberAddHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar view must be a RoundImageView, not just any ImageView, or castView throws naming
    // the field.
    view = finder.findRequiredView(source, R.id.button_avatar, "field 'buttonAvatar'");
    target.buttonAvatar = finder.castView(view, R.id.button_avatar, "field 'buttonAvatar'");
    view = finder.findRequiredView(source, R.id.badge_delete, "field 'badgeDelete'");
    target.badgeDelete = finder.castView(view, R.id.badge_delete, "field 'badgeDelete'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.buttonAvatar = null;
    target.badgeDelete = null;
    target.groupName = null;
  }
}
