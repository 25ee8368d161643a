/*
 * Connects RegisterUserInfoAty's view fields to the views found by id in the given source, and
 * sends clicks on the avatar image and the finish button to its clickEvent method. unbind clears
 * the same seven fields, so the activity stops holding references to those views.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class RegisterUserInfoAty$$ViewBinder<T extends RegisterUserInfoAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error findRequiredView raises when the id is missing
    // from the inflated layout, so a layout without imgAvatar fails here rather than later.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'clickEvent'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a fast double
    // tap on the avatar opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPhoneNum, "field 'tvPhoneNum'");
    target.tvPhoneNum = finder.castView(view, R.id.tvPhoneNum, "field 'tvPhoneNum'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvUserPassword, "field 'tvUserPassword'");
    target.tvUserPassword = finder.castView(view, R.id.tvUserPassword, "field 'tvUserPassword'");
    view = finder.findRequiredView(source, R.id.cbShowPassword, "field 'cbShowPassword'");
    target.cbShowPassword = finder.castView(view, R.id.cbShowPassword, "field 'cbShowPassword'");
    view = finder.findRequiredView(source, R.id.tvVCode, "field 'tvVCode'");
    target.tvVCode = finder.castView(view, R.id.tvVCode, "field 'tvVCode'");
    // The layout id btnRegisterComplete is stored in a field named btnComplete. The activity's
    // clickEvent switches on this id, not on the field name.
    view = finder.findRequiredView(source, R.id.btnRegisterComplete, "field 'btnComplete' and method 'clickEvent'");
    target.btnComplete = finder.castView(view, R.id.btnRegisterComplete, "field 'btnComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Setting the fields to null here is the counterpart of bind; any code that runs after unbind
   * and uses them will get null.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.tvPhoneNum = null;
    target.tvUserName = null;
    target.tvUserPassword = null;
    target.cbShowPassword = null;
    target.tvVCode = null;
    target.btnComplete = null;
  }
}
