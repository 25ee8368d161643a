/*
 * Binds InvitationAty's logo, inviter text, organization name and join button to its fields, sends
 * join-button clicks to onClick through a debouncing listener, and clears those four fields in
 * unbind.
 */
package cn.obvizo.ui.activity.note;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class InvitationAty$$ViewBinder<T extends InvitationAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_organization_logo, "field 'img_organization_logo'");
    target.img_organization_logo = finder.castView(view, R.id.img_organization_logo, "field 'img_organization_logo'");
    view = finder.findRequiredView(source, R.id.tv_invite_people, "field 'tv_invite_people'");
    target.tv_invite_people = finder.castView(view, R.id.tv_invite_people, "field 'tv_invite_people'");
    view = finder.findRequiredView(source, R.id.tv_organization_name, "field 'tv_organization_name'");
    target.tv_organization_name = finder.castView(view, R.id.tv_organization_name, "field 'tv_organization_name'");
    // Only the join button gets a click listener; the other three views are bound for display
    // alone.
    view = finder.findRequiredView(source, R.id.btn_join_now, "field 'btn_join_now' and method 'onClick'");
    target.btn_join_now = finder.castView(view, R.id.btn_join_now, "field 'btn_join_now'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.img_organization_logo = null;
    target.tv_invite_people = null;
    target.tv_organization_name = null;
    target.btn_join_now = null;
  }
}
