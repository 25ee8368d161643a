/*
 * Looks up LabelShareMemberHolder's avatar, delete badge and name views in the row and stores them
 * in its package-private fields; unbind sets all three back to null.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class LabelShareMemberHolder$$ViewBinder<T extends LabelShareMemberHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws, and the message quotes the field; a view of the wrong type also throws
    // when castView casts it to RoundImageView.
    view = finder.findRequiredView(source, R.id.button_avatar, "field 'buttonAvatar'");
    target.buttonAvatar = finder.castView(view, R.id.button_avatar, "field 'buttonAvatar'");
    view = finder.findRequiredView(source, R.id.badge_delete, "field 'badgeDelete'");
    target.badgeDelete = finder.castView(view, R.id.badge_delete, "field 'badgeDelete'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
  }

  /**
   * After unbind the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.buttonAvatar = null;
    target.badgeDelete = null;
    target.groupName = null;
  }
}
