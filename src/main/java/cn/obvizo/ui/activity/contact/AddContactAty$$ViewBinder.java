/*
 * Connects the add-contact screen's three row layouts to their fields. bind looks each one up in
 * source, casts it and stores it on the target, and unbind clears the same three fields.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AddContactAty$$ViewBinder<T extends AddContactAty> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing view makes ButterKnife raise an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lookingFriend, "field 'mFindFriendLayout'");
    target.mFindFriendLayout = finder.castView(view, R.id.lookingFriend, "field 'mFindFriendLayout'");
    view = finder.findRequiredView(source, R.id.joinCorp, "field 'mJoinCorp'");
    target.mJoinCorp = finder.castView(view, R.id.joinCorp, "field 'mJoinCorp'");
    view = finder.findRequiredView(source, R.id.createCrop, "field 'mCreateCorp'");
    target.mCreateCorp = finder.castView(view, R.id.createCrop, "field 'mCreateCorp'");
  }

  /**
   * After this the fields are null, so the screen must not touch them.
   */
  @Override public void unbind(T target) {
    target.mFindFriendLayout = null;
    target.mJoinCorp = null;
    target.mCreateCorp = null;
  }
}
