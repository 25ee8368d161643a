/*
 * Collects a phone number for one of several flows (login by code, register, retrieve password,
 * change phone, bind weixin), chosen by the "verification_code" intent extra, and forwards it to
 * InputVerificationCodeAty. onCreate binds views, reads the extras, and then sets the title and
 * hint for the flow. It also wires text listeners that enable the send button only at 11 digits.
 * On send, checkAndGoVerify validates the number, may reject a match with the logged-in number,
 * asks the server whether the number exists, and decides by flow and reply whether to continue.
 * The shared phoneIsCheck flag records a passed format check, and every edit clears it.
 */
package cn.obvizo.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.MobileStatus;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 输入手机号
 */
public class InputPhoneNumberAty extends SwipeBackAty {
    @Bind(value = R.id.etPhoneNum)
    EditText etPhoneNum;
    @Bind(R.id.btnSendCode)
    Button btnSendCode;
    private String password;
    private String phone;
    /**
     * Set by a successful check in the editor-action listener or in verifyPhoneNum, and cleared by
     * every text change, so an edited number is always validated again.
     */
    private AtomicBoolean phoneIsCheck = new AtomicBoolean(false);
    /**
     * Holds one of the IBOSConst VALUE_VERIFICATION_CODE_FROM_* values, and drives the title, the
     * hint and every later branch.
     */
    private int comeFrom = 0; //来源
    /**
     * Holds the isexist value from the last server reply, which is forwarded as "mobile_status".
     */
    private int mobileStatus = 0;

    /***
     * 登录界面跳转
     * @param mContext
     */
    public static Intent getInputPhoneNumberIntent(Context mContext) {
        Intent intent = new Intent(mContext, InputPhoneNumberAty.class);
        Bundle bd = new Bundle();
        // Presets the login flow, the same value getIntentData falls back to when the extra is
        // missing.
        bd.putInt("verification_code", IBOSConst.VALUE_VERIFICATION_CODE_FROM_LOGIN);
        intent.putExtras(bd);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_retriever_password);
        // Binding must precede initTitleAndUI and initView, which use etPhoneNum and btnSendCode,
        // and getIntentData must precede initTitleAndUI because its switch reads comeFrom.
        ButterKnife.bind(this);
        getIntentData();
        initTitleAndUI();
        initView();
    }

    private void getIntentData() {
        comeFrom = getIntent().getIntExtra("verification_code", IBOSConst.VALUE_VERIFICATION_CODE_FROM_LOGIN);
        // The password extra is read only for the change-phone flow, and toInputVerificationCode
        // forwards it only when it is non-null.
        if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE)
            password = getIntent().getStringExtra("password");
    }

    /**
     * 初始化title
     */
    private void initTitleAndUI() {
        switch (comeFrom) {
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_REGISTER://注册
                setTitleCustomer(true, false, "", getString(R.string.welcome_register_str), "", 0);
                etPhoneNum.setHint(R.string.register_input_phone);
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_RETRIEVE://找回密码
                setTitleCustomer(true, false, "", getString(R.string.retrieve_password), null, 0);
                etPhoneNum.setHint(R.string.mobile_verify_moblie);
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE://修改手机
                setTitleCustomer(true, false, getString(R.string.cancel), getString(R.string.phone_number_change), null, false);
                etPhoneNum.setHint(R.string.old_phone_number_notice);
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_LOGIN://其他情况，如登录
                setTitleCustomer(true, false, "", getString(R.string.login_by_code), "", 0);
                etPhoneNum.setHint(R.string.register_input_phone);
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN://绑定微信
                setTitleCustomer(true, false, "", getString(R.string.weixin_bind_phone), "", 0);
                etPhoneNum.setHint(R.string.register_input_phone);
                break;
            default:
                // An unknown value is rewritten to login. checkAndGoVerify then sends it straight
                // to code entry, instead of through checkAlikePhone and the server check.
                comeFrom = IBOSConst.VALUE_VERIFICATION_CODE_FROM_LOGIN;
                setTitleCustomer(true, false, "", getString(R.string.login_by_code), "", 0);
                etPhoneNum.setHint(R.string.register_input_phone);
                break;
        }
    }

    //设置btn状态
    private void setSendBtnActivate(String phone) {
        // The argument arrives already stripped of non-digits, so "123 4567 8901" gives 11 digits
        // and enables the button, while 10 or 12 digits disable it. The full format rule is
        // applied later by VerifyUtil.
        if (TextUtils.isEmpty(phone) || phone.length() != 11)
            btnSendCode.setEnabled(false);
        else
            btnSendCode.setEnabled(true);

    }

    /**
     * 对输入框的内容监听
     */
    private void initView() {
        // The button starts disabled because no text change has fired yet.
        btnSendCode.setEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        etPhoneNum.setFocusable(true);
        etPhoneNum.requestFocus();
        // The PhoneNumberFormattingTextWatcher constructor taking a country code needs API 21.
        // Older devices get IbosTextWatcher without formatting, and both afterTextChanged bodies
        // do the same work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etPhoneNum.addTextChangedListener(new PhoneNumberFormattingTextWatcher("CN") {

                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    phoneIsCheck.set(false);
                    // The formatting watcher inserts separators, so these are stripped before the
                    // length is counted.
                    setSendBtnActivate(s.toString().replaceAll("[^\\d]", ""));
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    super.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                }
            });
        } else {
            etPhoneNum.addTextChangedListener(new IbosTextWatcher() {
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    phoneIsCheck.set(false);
                    setSendBtnActivate(s.toString().replaceAll("[^\\d]", ""));
                }
            });
        }

        etPhoneNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // event is null for soft-keyboard actions, hence the guard before reading its key
                // code.
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//Soft Keyboard
                    if (!VerifyUtil.checkPhone(v.getText().toString())) {
                        Tools.openToastShort(v.getContext(), getString(R.string.register_verifyphone_error));
                        phoneIsCheck.set(false);
                    } else
                        phoneIsCheck.set(true);
                }
                // Returning true for every action consumes it, whether or not the number passed.
                return true;
            }
        });
    }

    /**
     * 获取屏幕上输入的手机号码
     */
    private boolean verifyPhoneNum() {
        boolean flag = false;
        // phone is reset first, so an empty input leaves it empty and not holding a stale earlier
        // number.
        phone = "";
        String iphone = etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(iphone)) {
            Tools.openToastShort(InputPhoneNumberAty.this, getString(R.string.register_notphone_error));
        } else {
            // For example, "123 4567 8901" becomes "12345678901", and this digit string is what
            // the server check and the next screen receive.
            phone = iphone.replaceAll("[^\\d]", ""); // "\\d的意思是：0-9的数字"
            // Once a check has passed, later taps skip VerifyUtil and accept the stripped digits
            // as they are, until the number is edited.
            if (!phoneIsCheck.get()) { // 判断 " 电话 " 输入格式 是否规范
                if (!VerifyUtil.checkPhone(phone)) {
                    Tools.openToastShort(InputPhoneNumberAty.this, getString(R.string.register_verifyphone_error));
                    phoneIsCheck.set(false);
                } else {
                    phoneIsCheck.set(true);
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 判断是否与登录时填写的手机号码一致
     */
    private boolean checkAlikePhone() {
        boolean alike = false;
        switch (comeFrom) {
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE://登录成功后修改手机
                // In the change-phone flow, entering the same number as the logged-in user is
                // refused.
                if (phone.equals(IBOSApp.user.userinfo.userMobile)) {
                    Tools.openToastShort(mContext, "您输入的手机号码与当前登录手机号码相同");
                    // The button stays disabled until the next edit, when the text watcher
                    // evaluates it again.
                    btnSendCode.setEnabled(false);
                    alike = false;
                } else
                    alike = true;
                break;
            default:
                alike = true;
                break;
        }
        return alike;
    }

    /**
     * 检查手机号是否已注册
     */
    private void checkRegister() {
        // The progress dialog is dismissed first in the callback, before any branch runs.
        showOpDialog(this, getString(R.string.verification_phone), false);
        IBOSApi.userCheckmobile(mContext, phone, new RespListener<MobileStatus>() {
            @Override
            public void onResponse(int responseCode, MobileStatus status) {
                dismissOpDialog();
                // An empty or null reply only shows an error, and no navigation happens.
                if (!ObjectUtil.isNotEmpty(status))
                    Tools.openToastLong(mContext, R.string.register_check_error);
                else {
                    mobileStatus = status.getIsexist();
                    // The login flow never reaches this point. With status 2, retrieve continues,
                    // change-phone and register stop with a toast, and bind-weixin asks for
                    // confirmation first when isbindwx is 1.
                    if (mobileStatus == 2) {
                        //如果是已经注册的手机号，并且来源是绑定手机，提示用户已经注册
                        if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_RETRIEVE)
                            toInputVerificationCode();
                        else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE) {
                            Tools.openToastShort(mContext, R.string.register_been);
                        } else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_REGISTER) {
                            Tools.openToastShort(mContext, R.string.register_been);
                        }else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN){
                            if ( status.getIsbindwx() == 1)
                                showConfirmDialog();
                            else toInputVerificationCode();
                        }
                    } else {
                        // For any status other than 2, retrieve stops (1 gets its own message),
                        // and change-phone, register and bind-weixin continue to code entry.
                        if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_RETRIEVE) {
                            if (mobileStatus == 1)//账户未激活
                                Tools.openToastShort(mContext, "该号码未激活");
                            else
                                Tools.openToastLong(mContext, R.string.register_check_unregister);
                        } else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE) {//若手机号唯一，并且修改手机时，则跳转到验证码输入界面
                            toInputVerificationCode();
                        } else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_REGISTER) {//注册时，也跳转到验证码界面
                            toInputVerificationCode();
                        }else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN) {//微信绑定
                            toInputVerificationCode();
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到输入验证码的界面
     */
    private void toInputVerificationCode() {
        // The inherited bundle field is replaced on each call, so no extras from an earlier
        // attempt carry over.
        bundle = new Bundle();
        bundle.putString("mobile", phone);
        bundle.putInt("verification_code", comeFrom);
        bundle.putInt("mobile_status", mobileStatus);
        if (password != null)
            bundle.putString("password", password);
        Tools.changeActivity(mContext, InputVerificationCodeAty.class, bundle);
    }

    /**
     * 绑定微信的验证
     */
    private void showConfirmDialog() {
        new AlertDialog(this)
                .builder()
                .setTitle("绑定到当前微信账号")
                .setMsg("该手机号已绑定其它微信账号，验证以绑定到当前微信账号？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button continues to code entry. The negative button
                        // has no listener attached.
                        toInputVerificationCode();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Each flow is dispatched only after verifyPhoneNum succeeds. Login skips the server check,
     * register and bind-weixin always run it, and retrieve and change-phone run it only if
     * checkAlikePhone passes.
     */
    public void checkAndGoVerify(View v) {
        if (verifyPhoneNum()) {
            if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_LOGIN)
                toInputVerificationCode();
            else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_REGISTER)
                checkRegister();
            else if (comeFrom == IBOSConst.VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN)//微信绑定手机，直接检查是否已注册
                checkRegister();
            else if (checkAlikePhone())
                checkRegister();
        }
    }


}
