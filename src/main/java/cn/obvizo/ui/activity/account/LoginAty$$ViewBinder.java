/*
 * Fills the view fields of a LoginAty from a view hierarchy and clears them again. bind looks up
 * each of the seventeen ids in source through the ButterKnife Finder and stores the result in the
 * matching field of target; unbind sets the same seventeen fields back to null. The fields are
 * written directly, so they must stay non-private and this class must stay in the same package as
 * LoginAty. Every id, field name and view type here has to match both the layout and the field
 * declarations, or binding fails at run time.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class LoginAty$$ViewBinder<T extends cn.obvizo.ui.activity.account.LoginAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is absent from source. castView then converts the View to the declared field type, so a layout
   * that swaps a widget type breaks here rather than later. Each lookup and assignment pair is
   * independent and reuses the local view variable, so their order does not matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.login_line, "field 'login_line'");
    // login_line is declared as a plain View, so it needs no cast; LoginAty later makes it
    // focusable to pull focus away from the text fields.
    target.login_line = view;
    view = finder.findRequiredView(source, R.id.imgHead, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.imgHead, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.lay_null, "field 'layNull'");
    target.layNull = finder.castView(view, R.id.lay_null, "field 'layNull'");
    view = finder.findRequiredView(source, R.id.loginHead, "field 'loginHead'");
    target.loginHead = finder.castView(view, R.id.loginHead, "field 'loginHead'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.llOtherLogin, "field 'llOtherLogin'");
    target.llOtherLogin = finder.castView(view, R.id.llOtherLogin, "field 'llOtherLogin'");
    view = finder.findRequiredView(source, R.id.layLogin, "field 'layLogin'");
    target.layLogin = finder.castView(view, R.id.layLogin, "field 'layLogin'");
    view = finder.findRequiredView(source, R.id.edtLoginNum, "field 'edtLoginNum'");
    target.edtLoginNum = finder.castView(view, R.id.edtLoginNum, "field 'edtLoginNum'");
    view = finder.findRequiredView(source, R.id.edtLoginPsw, "field 'edtLoginPsw'");
    target.edtLoginPsw = finder.castView(view, R.id.edtLoginPsw, "field 'edtLoginPsw'");
    view = finder.findRequiredView(source, R.id.btnLoginByCode, "field 'btnLoginByCode'");
    target.btnLoginByCode = finder.castView(view, R.id.btnLoginByCode, "field 'btnLoginByCode'");
    view = finder.findRequiredView(source, R.id.btnLoginByWeixin, "field 'btnLoginByWeixin'");
    target.btnLoginByWeixin = finder.castView(view, R.id.btnLoginByWeixin, "field 'btnLoginByWeixin'");
    view = finder.findRequiredView(source, R.id.txtRegisterAccount, "field 'txtRegisterAccount'");
    target.txtRegisterAccount = finder.castView(view, R.id.txtRegisterAccount, "field 'txtRegisterAccount'");
    view = finder.findRequiredView(source, R.id.txtForgetPwd, "field 'txtForgetPwd'");
    target.txtForgetPwd = finder.castView(view, R.id.txtForgetPwd, "field 'txtForgetPwd'");
    view = finder.findRequiredView(source, R.id.cbShowPassword, "field 'cbShowPassword'");
    target.cbShowPassword = finder.castView(view, R.id.cbShowPassword, "field 'cbShowPassword'");
    view = finder.findRequiredView(source, R.id.switchBtnNotify, "field 'switchBtnNotify'");
    target.switchBtnNotify = finder.castView(view, R.id.switchBtnNotify, "field 'switchBtnNotify'");
  }

  /**
   * Nulls every bound field so the target no longer holds its views; any use of them after unbind
   * sees null.
   */
  @Override public void unbind(T target) {
    target.txtLeft = null;
    target.txtRight = null;
    target.login_line = null;
    target.imgHead = null;
    target.layNull = null;
    target.loginHead = null;
    target.btnLogin = null;
    target.llOtherLogin = null;
    target.layLogin = null;
    target.edtLoginNum = null;
    target.edtLoginPsw = null;
    target.btnLoginByCode = null;
    target.btnLoginByWeixin = null;
    target.txtRegisterAccount = null;
    target.txtForgetPwd = null;
    target.cbShowPassword = null;
    target.switchBtnNotify = null;
  }
}
