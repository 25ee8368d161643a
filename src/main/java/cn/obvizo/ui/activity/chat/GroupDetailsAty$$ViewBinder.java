/*
 * ButterKnife binder for the group details screen. It looks up nine required views by id and
 * assigns them to the activity's fields of the same names, throwing if any is absent. Three of
 * them, the exit row, the group-name row and the block-messages row, also get a debouncing click
 * listener that passes the clicked view to the activity's single clickEvent method, so that method
 * receives clicks from all three. unbind nulls all nine fields.
 */
package cn.obvizo.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class GroupDetailsAty$$ViewBinder<T extends GroupDetailsAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.switchBtnNotify, "field 'switchBtnNotify'");
    target.switchBtnNotify = finder.castView(view, R.id.switchBtnNotify, "field 'switchBtnNotify'");
    view = finder.findRequiredView(source, R.id.saveToContacts, "field 'saveToContacts'");
    target.saveToContacts = finder.castView(view, R.id.saveToContacts, "field 'saveToContacts'");
    view = finder.findRequiredView(source, R.id.relExit, "field 'relExit' and method 'clickEvent'");
    target.relExit = finder.castView(view, R.id.relExit, "field 'relExit'");
    // The debouncing listener lets a rapid double tap on the row reach clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtExit, "field 'txtExit'");
    target.txtExit = finder.castView(view, R.id.txtExit, "field 'txtExit'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
    // The error text names both the field and the method, so a missing view is reported for both
    // bindings.
    view = finder.findRequiredView(source, R.id.rl_group_name, "field 'rl_group_name' and method 'clickEvent'");
    target.rl_group_name = finder.castView(view, R.id.rl_group_name, "field 'rl_group_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_save_group, "field 'rl_save_group'");
    target.rl_save_group = finder.castView(view, R.id.rl_save_group, "field 'rl_save_group'");
    // Third view routed to clickEvent; the clicked view is passed on so the handler can tell the
    // rows apart.
    view = finder.findRequiredView(source, R.id.rl_switch_block_groupmsg, "field 'rl_switch_block_groupmsg' and method 'clickEvent'");
    target.rl_switch_block_groupmsg = finder.castView(view, R.id.rl_switch_block_groupmsg, "field 'rl_switch_block_groupmsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Clears only the fields; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.gridview = null;
    target.switchBtnNotify = null;
    target.saveToContacts = null;
    target.relExit = null;
    target.txtExit = null;
    target.groupName = null;
    target.rl_group_name = null;
    target.rl_save_group = null;
    target.rl_switch_block_groupmsg = null;
  }
}
