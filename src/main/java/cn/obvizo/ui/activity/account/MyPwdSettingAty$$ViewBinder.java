/*
 * Finds the three views of the password-setting screen in the given source, casts them into the
 * activity's fields, and routes confirm-button clicks to the activity's bindEvent. unbind clears
 * the same three fields.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MyPwdSettingAty$$ViewBinder<T extends cn.obvizo.ui.activity.account.MyPwdSettingAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description text if the id is absent from the layout,
        // so every bound view must exist.
        view = finder.findRequiredView(source, R.id.edtPwdNew, "field 'edtPwdNew'");
        target.edtPwdNew = finder.castView(view, R.id.edtPwdNew, "field 'edtPwdNew'");
        view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'bindEvent'");
        target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap sends only one update request.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.bindEvent(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.cbShowPassword, "field 'cbShowPassword'");
        target.cbShowPassword = finder.castView(view, R.id.cbShowPassword, "field 'cbShowPassword'");
    }

    @Override public void unbind(T target) {
        target.edtPwdNew = null;
        target.btnConfirm = null;
        target.cbShowPassword = null;
    }
}
