/*
 * Assigns the ten views of the selectable contact row, including the checkbox, to the holder's
 * fields by id, and unbind nulls all ten. findRequiredView throws when an id is missing from the
 * inflated layout, and castView throws when a view does not match the field's declared type. The
 * layout must therefore provide each id with a compatible widget.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.sticky.SwipeItemLayout;

public class ContactSelectKuContactItemProvider$ContactKuHolder$$ViewBinder<T extends ContactSelectKuContactItemProvider.ContactKuHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single variable carries each lookup result to the assignment that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.ll_label, "field 'vLabel'");
    target.vLabel = (View) view;
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.item_contact_swipe_root, "field 'vSwipe'");
    target.vSwipe = finder.castView(view, R.id.item_contact_swipe_root, "field 'vSwipe'");
    view = finder.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms'");
    target.tvSendSms = finder.castView(view, R.id.tv_send_sms, "field 'tvSendSms'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tv_call, "field 'tvCall'");
    view = finder.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg'");
    target.tvSendMsg = finder.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'");
    view = finder.findRequiredView(source, R.id.rl_front, "field 'vFront'");
    target.vFront = (View) view;
    // The checkbox lookup comes last, so if cb_select is absent the exception leaves the earlier
    // nine fields already assigned.
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
  }

  /**
   * Clearing every field, cbSelect included, drops the holder's view references until bind is
   * called again.
   */
  @Override
  public void unbind(T target) {
    target.vLabel = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLetter = null;
    target.vSwipe = null;
    target.tvSendSms = null;
    target.tvCall = null;
    target.tvSendMsg = null;
    target.vFront = null;
    target.cbSelect = null;
  }
}
