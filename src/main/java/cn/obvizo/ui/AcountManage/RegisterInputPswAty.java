/*
 * Registration form that takes a phone number and password, validates them, asks the server
 * whether the number is already registered, and if not passes both to InputVerificationCodeAty.
 * Each edit stores the text in phone or pwd, clears that field's verified flag, and enables the
 * register button only once both fields reach minimum lengths. VerifyUtil checks run either on the
 * keyboard action, with the outcome kept in the flags, or at submit time. The title's left and
 * right actions leave for password retrieval and login.
 */
package cn.obvizo.ui.AcountManage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 填写密码视图
 */
@ContentView(R.layout.aty_register_psw)
public class RegisterInputPswAty extends BaseAty {
    @ViewInject(R.id.txtLeft)
    private TextView btnLeft;//左间
    @ViewInject(R.id.edtRegPhone)
    private EditText edtRegPhone;   //输入手机号
    @ViewInject(R.id.edtRegPwd)
    private EditText edtRegPwd;  //输入密码
    @ViewInject(R.id.cbShowPsw)
    private CheckBox cbShowPsw; //是否显示登录密码
    @ViewInject(R.id.btnReg)
    private Button btnReg;   //注册

    private Context mContext;

    private String phone;//手机号码
    private String pwd;// 登录密码

    /**
     * Set on the IME actions and in submitRegister, and reset whenever the field's text is edited.
     * Once true, submitRegister skips VerifyUtil for that field.
     */
    private AtomicBoolean phoneIsCheck = new AtomicBoolean(false);// 手机号码是否检验通过
    private AtomicBoolean pswIsCheck = new AtomicBoolean(false);// 输入的密码是否验证通过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindEvent();
    }

    private void initView() {
        setTitleCustomer(true, true, getString(R.string.retrieve_password),
                getString(R.string.app_name), getString(R.string.welcome_login_str), false);
        mContext = this;
        // Starts disabled because both fields are empty; checkInputLength enables it later.
        btnReg.setEnabled(false);
    }

    @OnClick(R.id.btnReg)
    public void clickBtn(View v) {
        switch (v.getId()) {
            case R.id.btnReg:
                submitRegister(v);
                break;
        }
    }

    private void bindEvent() {

        edtRegPhone.setOnEditorActionListener(editActionListener);
        edtRegPwd.setOnEditorActionListener(editActionListener);
        cbShowPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtRegPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtRegPwd
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        setOnClickLeft(new OnClickLeft() {

            @Override
            public void onClickLeft() {
                // Hides the keyboard first so it does not stay over the next screen, then replaces
                // this screen with RetrievePasswordAty.
                InputWindowUtil.forceHideInputWindow(mContext, edtRegPhone);
                bundle = new Bundle();
                bundle.putInt("verification_code", 2);
                Tools.changeActivity(mContext, RetrievePasswordAty.class, bundle);
                finish();
            }
        });

        setOnClickRight(new OnClickRight() {

            @Override
            public void onClickRight() {
                InputWindowUtil.forceHideInputWindow(mContext, edtRegPhone);
                startJump(LoginAty.class);
                finish();
            }
        });
        inputListener();
    }

    /**
     * 输入监听
     */
    private void inputListener() {
        edtRegPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // Any edit invalidates an earlier successful check, so an edited number is
                // verified again at submit.
                phoneIsCheck.set(false);
                checkInputLength();
            }
        });
        edtRegPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwd = s.toString();
                pswIsCheck.set(false);
                checkInputLength();
            }
        });

    }

    /**
     * 检查输入，控制注册按钮可点或不可点
     */
    private void checkInputLength() {
        // Only a length gate, with format checks left to VerifyUtil: a 10-digit phone with
        // password abcdef stays disabled, one more digit making 11 enables it, and shortening the
        // password to 5 characters disables it again.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            btnReg.setEnabled(false);
        } else if (phone.length() >= 11 && pwd.length() >= 6) {
            btnReg.setEnabled(true);
        } else {
            btnReg.setEnabled(false);
        }
    }

    /**
     * Validates a field when its keyboard action fires: NEXT or Enter on the phone field, DONE or
     * Enter on the password field. A failure shows a toast and leaves the flag false. Returning
     * true marks every action on these fields as handled, so the keyboard's default behaviour,
     * such as moving focus, is not performed.
     */
    TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (v.getId()) {
                case R.id.edtRegPhone:
                    if ((actionId == EditorInfo.IME_ACTION_NEXT)
                            || ((event != null)
                            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        String _phone = v.getText().toString();
                        if (!VerifyUtil.checkPhone(_phone)) {
                            Tools.openToastShort(mContext,
                                    getString(R.string.register_verifyphone_error));
                            phoneIsCheck.set(false);
                        } else {
                            phoneIsCheck.set(true);
                        }
                    }
                    break;
                case R.id.edtRegPwd:
                    if ((actionId == EditorInfo.IME_ACTION_DONE)
                            || ((event != null)
                            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        String _pwd = v.getText().toString();
                        if (!VerifyUtil.checkPasswd(_pwd)) {
                            Tools.openToastShort(mContext,
                                    getString(R.string.register_verifypsw_error));
                            pswIsCheck.set(false);
                        } else {
                            pswIsCheck.set(true);
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 提交并检验电话号码，密码
     */
    private void submitRegister(View v) {
        // Empty fields are rejected first, each with its own message. The format checks that
        // follow stop at the first failure, so no network request is made for an invalid number or
        // password.
        if (TextUtils.isEmpty(phone)) {
            Tools.openToastShort(mContext, getString(R.string.register_notphone_error));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Tools.openToastShort(mContext, getString(R.string.register_notpsw_error));
            return;
        }
        if (!phoneIsCheck.get()) {
            if (!VerifyUtil.checkPhone(phone)) {
                Tools.openToastShort(mContext, getString(R.string.register_verifyphone_error));
                phoneIsCheck.set(false);
                return;
            } else {
                phoneIsCheck.set(true);
            }
        }
        if (!pswIsCheck.get()) {
            if (!VerifyUtil.checkPasswd(pwd)) {
                Tools.openToastShort(mContext, getString(R.string.register_verifypsw_error));
                pswIsCheck.set(false);
                return;
            } else {
                pswIsCheck.set(true);
            }
        }
        checkRegister();
    }

    private void checkRegister() {
        // The dialog is dismissed before the result is examined, and only result decides the
        // branch. True means the number is already registered and the user stays here. False
        // continues to the code screen. A result that ObjectUtil.isNotEmpty rejects shows a
        // check-error toast.
        showOpDialog(RegisterInputPswAty.this, "正在验证手机号码");
        IBOSApi.userCheckmobile(mContext, phone, new RespListener<Boolean>() {

            @Override
            public void onResponse(int reqCode, Boolean result) {
                dismissOpDialog();
                if (ObjectUtil.isNotEmpty(result)) {
                    if (result == true) {
                        Tools.openToastShort(mContext, R.string.register_been);
                        return;
                    } else {
                        toInputVerificationCode();
                    }
                } else {
                    Tools.openToastLong(mContext, R.string.register_check_error);
                }
            }
        });
    }

    /**
     * 跳转到输入验证码界面
     */
    private void toInputVerificationCode() {
        // Hands the number and password to InputVerificationCodeAty and finishes this activity, so
        // back does not return to the form.
        Bundle bundle = new Bundle();
        bundle.putString("mobile", phone);
        bundle.putString("password", pwd);
        bundle.putInt("verification_code", 1);// 输入短信验证码来源 1
        // 注册，2忘记密码
        Tools.changeActivity(mContext, InputVerificationCodeAty.class, bundle);
        finish();
    }

}
