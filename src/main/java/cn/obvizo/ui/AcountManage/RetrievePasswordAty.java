/*
 * Screen where the user enters a phone number, either to retrieve a password or to change the
 * bound phone, chosen by the intent's verification_code extra. The send button is enabled only for
 * 11-character input. Tapping it runs a format check, then the same-phone check in the change
 * case, then a server lookup of whether the number is registered. That answer and the mode decide
 * whether to open the verification code screen with the phone and mode, or to show a toast.
 * phoneIsCheck keeps a format check done from the keyboard so the tap can skip repeating it.
 */
package cn.obvizo.ui.AcountManage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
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
 * xUtils annotations name the layout and the views to inject. onCreate uses etPhoneNum right after
 * super.onCreate, so the views must be bound by then.
 */
@ContentView(R.layout.aty_retriever_password)
public class RetrievePasswordAty extends BaseAty {
    @ViewInject(R.id.etPhoneNum)
    private EditText etPhoneNum;
    @ViewInject(R.id.btnSendCode)
    private Button btnSendCode;

    private String phone;
    /**
     * Reset on every text change, so a true value always refers to the current text.
     */
    private AtomicBoolean phoneIsCheck = new AtomicBoolean(false); // 手机验证通过

    /**
     * 2 sets up password retrieval and 3 sets up phone change, as initTitleAndUI shows; any other
     * value leaves the title and hint unset.
     */
    private int comeFrom = 0; // 验证码的来源
    /**
     * True only in mode 3, where back just closes this screen.
     */
    private boolean isChangePhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initTitleAndUI();
        initView();
    }


    private void getIntentData() {
        // Without the extra, the screen opens in mode 2.
        comeFrom = getIntent().getIntExtra("verification_code", 2);
    }

    private void initTitleAndUI() {
        if (comeFrom == 2) {
            setTitleCustomer(true, false, getString(R.string.cancel), getString(R.string.retrieve_password), null, null);
            etPhoneNum.setHint(R.string.mobile_verify_moblie);
        } else if (comeFrom == 3) {
            isChangePhone = true;
            setTitleCustomer(true, false, getString(R.string.cancel), getString(R.string.phone_number_change), null, null);
            etPhoneNum.setHint(R.string.old_phone_number_notice);
        }
    }

    private void setSendBtnActivate(String text) {
        // Checks only that there are exactly 11 characters; the format is checked when the button
        // is tapped.
        if (TextUtils.isEmpty(text) || text.length() != 11)
            btnSendCode.setEnabled(false);
        else
            btnSendCode.setEnabled(true);
    }

    private void initView() {
        mContext = this;
        // Sets the button state for any prefilled text before the watcher starts tracking edits.
        setSendBtnActivate(etPhoneNum.getText().toString());
        etPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneIsCheck.set(false);
                setSendBtnActivate(s.toString());
            }
        });
        etPhoneNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Validates on the keyboard's next action or on Enter. Returning true for every
                // action consumes it, so the default handling, such as moving focus, does not run.
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!VerifyUtil.checkPhone(v.getText().toString())) {
                        Tools.openToastShort(v.getContext(), getString(R.string.register_verifyphone_error));
                        phoneIsCheck.set(false);
                    } else {
                        phoneIsCheck.set(true);
                    }
                }
                return true;
            }
        });
        // Hides the keyboard before going back so it does not stay open over the next screen.
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                InputWindowUtil.forceHideInputWindow(mContext, etPhoneNum);
                onBackPressed();
            }
        });
    }


    private boolean verifyPhoneNum() {
        boolean isOk = false;
        phone = "";
        // phone is re-read on every tap, and the later checks and the server call use it.
        phone = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Tools.openToastShort(this, getString(R.string.register_notphone_error));
        } else {
            // 若经过 onEditorAction验证已经通过
            if (!phoneIsCheck.get()) {
                if (!VerifyUtil.checkPhone(phone)) {
                    Tools.openToastShort(this, getString(R.string.register_verifyphone_error));
                    phoneIsCheck.set(false);
                } else {
                    phoneIsCheck.set(true);
                    isOk = true;
                }
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    private boolean checkAlikePhone() {
        boolean isOk = false;

        switch (comeFrom) {
            case 3:

                // Rejects the number the logged-in user already has. The button stays disabled
                // until the text changes and the watcher enables it again.
                if (phone.equals(IBOSApp.user.userinfo.userMobile)) {
                    Tools.openToastShort(mContext, "您输入的手机号码与当前登录手机号码相同");
                    btnSendCode.setEnabled(false);
                } else {
                    isOk = true;
                }
                break;
            default:
                isOk = true;
                break;
        }
        return isOk;

    }

    private void checkRegister() {
        showOpDialog(this, getString(R.string.verification_phone));
        // The dialog closes on the response before the result is read; a result that ObjectUtil
        // treats as empty is reported as a failed check.
        IBOSApi.userCheckmobile(mContext, phone, new RespListener<Boolean>() {
            @Override
            public void onResponse(int requestCode, Boolean isRegister) {
                dismissOpDialog();
                if (ObjectUtil.isNotEmpty(isRegister)) {
                    if (isRegister) {
                        // 手机号已经注册了
                        if (comeFrom == 2) {
                            // 已经注册, 可以重设密码
                            toInputVerificationCode();
                        } else if (comeFrom == 3) {
                            // 但是你的手机已经绑定了其它的账号了
                            Tools.openToastShort(mContext, R.string.register_been);
                        }
                    } else {
                        // 手机没被注册
                        if (comeFrom == 2) {
                            // 现在那个手机号依然没有被任何用户使用, 不能找回密码, 请试试注册
                            Tools.openToastLong(mContext, R.string.register_check_unregister);
                        } else if (comeFrom == 3) {
                            // 未注册, 可以绑定该手机号
                            toInputVerificationCode();
                        }
                    }
                } else {
                    // 失败
                    Tools.openToastLong(mContext, R.string.register_check_error);
                }
            }

        });
    }

    private void toInputVerificationCode() {
        // Replaces the inherited bundle field; the next screen gets the mobile number and the same
        // mode.
        bundle = new Bundle();
        bundle.putString("mobile", phone);
        bundle.putInt("verification_code", comeFrom);
        Tools.changeActivity(mContext, InputVerificationCodeAty.class, bundle);
    }

    private void checkAndGoVerify() {
        // The same-phone check and the server call run only after the format check passes.
        if (verifyPhoneNum() && checkAlikePhone()) {
            checkRegister();
        }
    }

    @OnClick(value = {R.id.btnSendCode})
    private void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.btnSendCode:
                checkAndGoVerify();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In mode 3, back only closes this screen; otherwise it opens the login screen and then
        // closes this one.
        if (isChangePhone) {
            finish();
        } else {
            startJump(LoginAty.class);
            super.onBackPressed();
        }
    }

}
