/*
 * Binds the two views of InputPhoneNumberAty, the phone EditText and the send-code Button, from
 * the inflated layout into its fields, and clears them again on unbind.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InputPhoneNumberAty$$ViewBinder<T extends InputPhoneNumberAty> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the exception ButterKnife throws when the required id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.etPhoneNum, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.btnSendCode, "field 'btnSendCode'");
    target.btnSendCode = finder.castView(view, R.id.btnSendCode, "field 'btnSendCode'");
  }

  @Override public void unbind(T target) {
    // Nulling both fields stops the activity from holding view references after unbinding.
    target.etPhoneNum = null;
    target.btnSendCode = null;
  }
}
