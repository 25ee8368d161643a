/*
 * Lets a user who is resetting a password enter a new one for the phone number passed in the
 * launching Intent. The done button is enabled only while the trimmed entry has at least six
 * characters, and a checkbox switches between masked and plain display. Tapping done hides the
 * keyboard, shows a progress dialog and submits the phone and password. Success leads to a dialog
 * that signs out of the IM client and restarts at the login screen; failure shows a toast.
 */
package cn.obvizo.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;

/**
 * 设置新密码
 */
public class InputNewPasswordAty extends BaseAty {

    @Bind(R.id.etNewPassword)
    EditText etNewPassword;
    @Bind(R.id.btnDoneNewPassword)
    Button btnDoneNewPassword;
    @Bind(R.id.cbShowPassword)
    CheckBox cbShowPassword;

    /**
     * Phone number from the "mobile" extra; it is null if the Intent lacks that extra, and it is
     * passed to the reset call unchanged.
     */
    private String phone;

    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_intput_new_password);
        ButterKnife.bind(this);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        phone = getIntent().getStringExtra("mobile");
    }

    /**
     * Trims before measuring, so surrounding spaces don't count: "  abc12 " trims to 5 characters
     * and leaves the button disabled, while "abc123" enables it.
     */
    private void setBtnActivate(String str) {
        str = str.trim();
        if (!TextUtils.isEmpty(str) && str.length() >= 6) {
            btnDoneNewPassword.setEnabled(true);
        } else {
            btnDoneNewPassword.setEnabled(false);
        }
    }

    private void initView() {
        setTitleCustomer(true, false, "", "设置新密码", "", 0);

        // Sets the initial button state, since the watcher only fires on later edits.
        setBtnActivate(etNewPassword.getText().toString());
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnActivate(s.toString());
            }
        });

        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // HideReturnsTransformationMethod shows the text plainly;
                // PasswordTransformationMethod masks it as dots.
                if (isChecked) {
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    @OnClick({R.id.btnDoneNewPassword})
    public void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.btnDoneNewPassword:
                modifyPassword();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        // Hides the keyboard, then shows the progress dialog, which is dismissed on both outcomes
        // of the reset call.
        InputWindowUtil.forceHideInputWindow(mContext, etNewPassword);
        password = etNewPassword.getText().toString();
        showOpDialog(mContext, getString(R.string.modify_password_doing), false);
        IBOSApi.userRetrievePwd(mContext, phone, password, new RespListener<Integer>() {
            @Override
            public void onResponse(int errorNo, Integer integer) {
                if (errorNo == IBOSConst.CODE_SUCCESS) {
                    dismissOpDialog();
                    reLogin();
                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, "提交新密码失败，请重新操作");
                }
            }
        });
    }

    /**
     * 密码修改成功后重新登录提示
     *
     */
    private void reLogin() {
        // setCancelable(false) forces the user through the OK button, which is the only path to
        // the login screen.
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setMsg("密码设置成功，请登录！").setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends any IM session before returning to login; this step is skipped when no
                // client exists.
                if (app.getIMClient() != null) {
                    app.getIMClient().logout();
                    app.getIMClient().disconnect();
                }
                Intent in = new Intent(mContext, LoginAty.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
                // pressing Back from login cannot return to this flow.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
        }).setCancelable(false).show();
    }
}
