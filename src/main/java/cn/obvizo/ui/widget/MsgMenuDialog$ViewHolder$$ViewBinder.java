/*
 * Binds the menu holder's five layout fields: bind finds each required view by id in the inflated
 * source and casts it into the matching field, and unbind sets the same five fields back to null.
 * MsgMenuDialog triggers bind through ButterKnife.bind right after it inflates its layout.
 */
package cn.obvizo.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class MsgMenuDialog$ViewHolder$$ViewBinder<T extends MsgMenuDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of the five ids fails here with
   * the quoted field name in the message instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearSendChat, "field 'linearSendChat'");
    target.linearSendChat = finder.castView(view, R.id.linearSendChat, "field 'linearSendChat'");
    view = finder.findRequiredView(source, R.id.linearSearchFriend, "field 'linearSearchFriend'");
    target.linearSearchFriend = finder.castView(view, R.id.linearSearchFriend, "field 'linearSearchFriend'");
    view = finder.findRequiredView(source, R.id.ll_create_note, "field 'llCreateNote'");
    target.llCreateNote = finder.castView(view, R.id.ll_create_note, "field 'llCreateNote'");
    view = finder.findRequiredView(source, R.id.ll_create_schedule, "field 'llCreateSchedule'");
    target.llCreateSchedule = finder.castView(view, R.id.ll_create_schedule, "field 'llCreateSchedule'");
    view = finder.findRequiredView(source, R.id.linearPage, "field 'linearPage'");
    target.linearPage = finder.castView(view, R.id.linearPage, "field 'linearPage'");
  }

  @Override public void unbind(T target) {
    target.linearSendChat = null;
    target.linearSearchFriend = null;
    target.llCreateNote = null;
    target.llCreateSchedule = null;
    target.linearPage = null;
  }
}
