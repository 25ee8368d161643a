/*
 * Wires each field of the contact row holder to its view in the inflated item layout. bind looks
 * up every id in source through the Finder and stores the result on target, and unbind clears the
 * same nine fields. findRequiredView throws when an id is absent, and castView throws when the
 * view is not of the field's declared type, so the layout must contain all nine ids with matching
 * widget types.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.sticky.SwipeItemLayout;

public class ContactKuContactItemProvider$ContactKuHolder$$ViewBinder<T extends ContactKuContactItemProvider.ContactKuHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each findRequiredView call overwrites
    // it before the next field is assigned.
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
  }

  /**
   * Nulling every field drops the holder's references to the views, so the fields must not be read
   * again until bind runs.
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
  }
}
