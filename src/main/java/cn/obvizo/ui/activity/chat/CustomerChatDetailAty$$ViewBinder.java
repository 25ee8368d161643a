/*
 * Connects the four views that CustomerChatDetailAty needs to its fields by resource id, and
 * clears them again on unbind.
 */
package cn.obvizo.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CustomerChatDetailAty$$ViewBinder<T extends CustomerChatDetailAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView is followed by castView on the same id, so a missing view or one of the
   * wrong widget type fails during binding, not on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAPPLogo, "field 'imgAPPLogo'");
    target.imgAPPLogo = finder.castView(view, R.id.imgAPPLogo, "field 'imgAPPLogo'");
    view = finder.findRequiredView(source, R.id.txtCustomerDesc, "field 'appDesc'");
    target.appDesc = finder.castView(view, R.id.txtCustomerDesc, "field 'appDesc'");
    view = finder.findRequiredView(source, R.id.btnReceiverMsg, "field 'btnReciverMsg'");
    target.btnReciverMsg = finder.castView(view, R.id.btnReceiverMsg, "field 'btnReciverMsg'");
    view = finder.findRequiredView(source, R.id.btnNotify, "field 'btnNotify'");
    target.btnNotify = finder.castView(view, R.id.btnNotify, "field 'btnNotify'");
  }

  /**
   * Nulls every field set in bind so the target stops holding view references after unbind.
   */
  @Override public void unbind(T target) {
    target.imgAPPLogo = null;
    target.appDesc = null;
    target.btnReciverMsg = null;
    target.btnNotify = null;
  }
}
