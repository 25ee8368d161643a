/*
 * Connects InputNewPasswordAty's password field, done button and show-password checkbox to their
 * layout ids, failing with the quoted description if any of these views is absent. The done button
 * also gets a DebouncingOnClickListener that forwards clicks to bindEvent, so rapid repeat taps
 * are dropped. unbind nulls the three fields, but the click listener stays on the view.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class InputNewPasswordAty$$ViewBinder<T extends cn.obvizo.ui.activity.account.InputNewPasswordAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.etNewPassword, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.btnDoneNewPassword, "field 'btnDoneNewPassword' and method 'bindEvent'");
    target.btnDoneNewPassword = finder.castView(view, R.id.btnDoneNewPassword, "field 'btnDoneNewPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cbShowPassword, "field 'cbShowPassword'");
    target.cbShowPassword = finder.castView(view, R.id.cbShowPassword, "field 'cbShowPassword'");
  }

  @Override public void unbind(T target) {
    target.etNewPassword = null;
    target.btnDoneNewPassword = null;
    target.cbShowPassword = null;
  }
}
