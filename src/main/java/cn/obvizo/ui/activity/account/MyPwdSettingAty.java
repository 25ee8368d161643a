/*
 * Lets the user set a new password. The old password arrives in the starting intent under
 * "key_pwd", and the confirm click sends it with the typed value through IBOSApi.userUpdatePwd. A
 * text watcher on the input enables or disables the confirm button, and a checkbox switches the
 * input between masked and plain display. On success, the dialog's button posts message 0 to the
 * handler, which opens LoginAty in a cleared task and closes this screen.
 */
package cn.obvizo.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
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
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

/**
 * @desc 设置密码Activity
 */
public class MyPwdSettingAty extends BaseAty {

    @Bind(R.id.edtPwdNew)
    EditText edtPwdNew;
    @Bind(R.id.btnConfirm)
    Button btnConfirm;
    @Bind(R.id.cbShowPassword)
    CheckBox cbShowPassword;
    private String oldpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_pwd_setting);
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        // The handler is created before any request can be sent, because the success dialog posts
        // to it.
        initHandler();
        initView();
    }


    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            oldpwd = bundle.getString("key_pwd");
            // Without a "key_pwd" extra, no title, watcher or checkbox listener is set up, and
            // oldpwd stays null.
            if (null != oldpwd) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                setTitleCustomer(true, false, "", getResources().getString(R.string.pwd_set_title), null, 0);
                edtPwdNew.addTextChangedListener(new ContentWatcher());
                cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // HideReturnsTransformationMethod hides only carriage returns, so
                            // typed characters show as entered.
                            edtPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            edtPwdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                });
            }
        }
    }


    @OnClick(R.id.btnConfirm)
    public void bindEvent(View view) {
        updatePwd();
    }


    /**
     * 修改密码
     */
    public void updatePwd() {
        String newpwd = edtPwdNew.getText().toString();
        // A value rejected by VerifyUtil.checkPasswd shows a toast and sends no request.
        if (!VerifyUtil.checkPasswd(newpwd)) {
            Tools.openToastShort(getApplicationContext(), R.string.pwd_error_tip);
        } else {
            showOpDialog(this, "更新中...", false);
            IBOSApi.userUpdatePwd(this, oldpwd, newpwd, new RespListener<String>() {
                @Override
                public void onResponse(int code, String t) {
                    // The progress dialog is dismissed before branching, so every response code
                    // clears it.
                    dismissOpDialog();
                    if (code == IBOSConst.CODE_SUCCESS) {
                        new AlertDialog(MyPwdSettingAty.this).builder()
                                .setCanceledOnTouchOutside(false)
                                .setTitle("\n密码设置成功，请重新登录!\n").setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Navigation goes through message 0 of the handler built in
                                // initHandler.
                                handler.sendEmptyMessage(0);
                            }
                        }).setBackOnclickListener().show();
                    } else if (code == -1005) {
                        // This response code gets its own toast saying the old password is wrong.
                        // Every other non-success code falls through to a generic failure toast.
                        Tools.openToastShort(MyPwdSettingAty.this, "旧密码错误");
                    } else {
                        Tools.openToastShort(MyPwdSettingAty.this, "修改失败");
                    }
                }
            });
        }
    }


    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Tools.openToastShort(MyPwdSettingAty.this,R.string.notice_update_pwd);
                        Intent intent = new Intent(mContext, LoginAty.class);
                        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so
                        // Back from the login screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //监听输入的内容
    private class ContentWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled for six or more characters: "abcde" (length 5) disables it and
            // "abcdef" enables it. The check runs on every edit, including deletions.
            if (s.length() > 5) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
