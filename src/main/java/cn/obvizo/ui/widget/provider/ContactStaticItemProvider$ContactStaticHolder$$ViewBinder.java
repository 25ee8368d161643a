/*
 * Fills the view fields of a ContactStaticItemProvider.ContactStaticHolder from a row view and
 * clears them again. bind resolves each id through findRequiredView, which throws when the id is
 * absent. unbind sets every field back to null so the holder no longer references the row's views.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactStaticItemProvider$ContactStaticHolder$$ViewBinder<T extends ContactStaticItemProvider.ContactStaticHolder> implements ButterKnife.ViewBinder<T> {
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
    // msg_count is the only entry that goes through castView, because tvCardFolderMsgCount is
    // typed TextView while the other four fields are plain View.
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
