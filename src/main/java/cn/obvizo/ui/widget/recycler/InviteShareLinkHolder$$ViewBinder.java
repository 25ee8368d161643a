/*
 * Connects InviteShareLinkHolder's four share-option views and its tips text to the row's views,
 * and clears all five on unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteShareLinkHolder$$ViewBinder<T extends InviteShareLinkHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The four option fields are plain View, so they need no cast; a missing id still throws with
    // the field name in the message.
    view = finder.findRequiredView(source, R.id.ll_group_chat, "field 'vGroupChat'");
    target.vGroupChat = view;
    view = finder.findRequiredView(source, R.id.ll_roster, "field 'vRoster'");
    target.vRoster = view;
    view = finder.findRequiredView(source, R.id.ll_phone_contact, "field 'vPhoneContact'");
    target.vPhoneContact = view;
    view = finder.findRequiredView(source, R.id.ll_card_folder, "field 'vCardFolder'");
    target.vCardFolder = view;
    // Only tvTips is cast, and this throws if the view under that id is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  @Override public void unbind(T target) {
    target.vGroupChat = null;
    target.vRoster = null;
    target.vPhoneContact = null;
    target.vCardFolder = null;
    target.tvTips = null;
  }
}
