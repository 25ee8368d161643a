/*
 * Fills the view fields of a ContactStaticSingleSelectItemProvider.ContactStaticHolder from a row
 * view and clears them again. bind uses findRequiredView, which throws on a missing id. unbind
 * nulls every field so the holder drops its references to the views.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactStaticSingleSelectItemProvider$ContactStaticHolder$$ViewBinder<T extends ContactStaticSingleSelectItemProvider.ContactStaticHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_group_chat, "field 'vGroupChat'");
    target.vGroupChat = view;
    view = finder.findRequiredView(source, R.id.ll_roster, "field 'vRoster'");
    target.vRoster = view;
    view = finder.findRequiredView(source, R.id.ll_phone_contact, "field 'vPhoneContact'");
    target.vPhoneContact = view;
    view = finder.findRequiredView(source, R.id.ll_card_folder, "field 'vCardFolder'");
    target.vCardFolder = view;
    view = finder.findRequiredView(source, R.id.msg_count, "field 'tvCardFolderMsgCount'");
    // Only msg_count needs castView, since tvCardFolderMsgCount is a TextView and the other four
    // fields are plain View.
    target.tvCardFolderMsgCount = finder.castView(view, R.id.msg_count, "field 'tvCardFolderMsgCount'");
  }

  @Override public void unbind(T target) {
    target.vGroupChat = null;
    target.vRoster = null;
    target.vPhoneContact = null;
    target.vCardFolder = null;
    target.tvCardFolderMsgCount = null;
  }
}
