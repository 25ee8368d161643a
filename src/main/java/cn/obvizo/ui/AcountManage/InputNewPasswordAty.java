/*
 * Lets a user who has passed phone verification set a new password and submit it. onCreate reads
 * the phone number from the launching intent's "mobile" extra, then wires up the password field:
 * every text change decides again whether the done button is enabled, and the checkbox switches
 * the field between plain and masked display. Pressing done sends the phone number and the field
 * text to IBOSApi.userRetrievePwd while a progress dialog shows. Service code 0 clears the task
 * and opens LoginAty; any other code shows a failure toast and keeps the user here.
 */
package cn.obvizo.ui.AcountManage;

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

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 输入新密码界面
 */
@ContentView(R.layout.aty_intput_new_password)
public class InputNewPasswordAty extends BaseAty {
    @ViewInject(R.id.btnDoneNewPassword)
    private Button btnDoneNewPassword;
    @ViewInject(R.id.etNewPassword)
    private EditText etNewPassword;
    @ViewInject(R.id.cbShowPassword)
    private CheckBox cbShowPassword;
    /**
     * Holds the text last submitted; it is only set in modifyPassword.
     */
    private String password;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        // 获取手机号
        phone = getIntent().getStringExtra("mobile");
    }

    /**
     * 根据密码输入框的输入情况决定是否激活完成按钮
     *
     * @param text 输入的密码
     */
    private void setBtnActivate(String text) {
        // Spaces are stripped only for this check. "ab c12 3" has 6 characters without spaces, so
        // it enables the button, while "abc 12" has 5 and does not. modifyPassword still submits
        // the unmodified field text.
        String bas = text.replace(" ", "");
        if (TextUtils.isEmpty(bas) || bas.length() < 6) {
            btnDoneNewPassword.setEnabled(false);
        } else {
            btnDoneNewPassword.setEnabled(true);
        }
    }

    private void initView() {
        mContext = this;
        setTitleCustomer(true, false, getString(R.string.cancel), getString(R.string.retrieve_password), null, null);
        // Called once before the watcher is attached so the button starts in the right state,
        // disabled for an empty field; afterTextChanged keeps it in step after that.
        setBtnActivate(etNewPassword.getText().toString());
        // 密码输入框改变后的处理过程
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 输入框内容改变后的处理过程
             */
            @Override
            public void afterTextChanged(Editable s) {
                setBtnActivate(s.toString());
            }
        });

        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                // Hides the soft keyboard tied to the password field before leaving the screen.
                InputWindowUtil.forceHideInputWindow(mContext, etNewPassword);
                onBackPressed();
            }
        });

        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the characters as typed;
                    // PasswordTransformationMethod masks them.
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        password = etNewPassword.getText().toString();
        showOpDialog(mContext, getString(R.string.modify_password_doing));
        // Only serviceCode 0 counts as success; any other code dismisses the dialog and leaves the
        // user here to try again.
        IBOSApi.userRetrievePwd(mContext, phone, password, new RespListener<Integer>() {
            @Override
            public void onResponse(int serviceCode, Integer respObj) {
                if (serviceCode == 0) {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, "修改密码成功！请登录");
                    Intent intent = new Intent(mContext, LoginAty.class);
                    // NEW_TASK combined with CLEAR_TASK removes the activities already in the
                    // task, so pressing back from the login screen does not return to the recovery
                    // screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, "提交新密码失败，请重新操作");
                }
            }
        });
    }

    @OnClick(value={R.id.btnDoneNewPassword})
    private void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.btnDoneNewPassword:// 确定提交
                // 更改密码操作
                modifyPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
