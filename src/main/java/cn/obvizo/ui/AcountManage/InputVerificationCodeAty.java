/*
 * Drives the SMS code step shared by registration, password recovery and phone-number change; the
 * integer extra "verification_code" (1, 2 or 3) chooses the flow. On creation it reads the phone
 * and password extras and immediately requests a code; a successful send starts a 60-second
 * countdown before resending is offered. Digits from a custom keypad collect in mList and show in
 * four boxes, and the next button is enabled only while four digits are present. A code the server
 * accepts goes through the main-thread handler (message 999) to toNextStep, which registers the
 * user, forwards to InputNewPasswordAty, or commits the new phone. Registration then chains
 * database setup (messages 101/102) and a background save of credentials (message 0) before
 * opening RealNameAty.
 */
package cn.obvizo.ui.AcountManage;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.bo.VerifyCodeResult;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.SplashAty;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.KeyboardEnum;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入界面
 * <li> 注册： 获取验证码 --> 输入验证码 --> 注册 --> 实名认证
 * <li> 找回密码： 获取验证码 --> 输入验证码 -->下一步，输入新密码--> 登录
 * <li> 修改手机号：获取验证码 --> 输入验证码 --> 修改成功
 *
 */
@ContentView(R.layout.aty_input_code)
public class InputVerificationCodeAty extends BaseAty {

	/* 下一步按钮 */
	@ViewInject(R.id.btnNextStep)
	private Button btnNextStep;
	/* 提示手机号信息 */
	@ViewInject(R.id.tvSendTip)
	private TextView tvSendTip;
	/* 重新发送文案 */
	@ViewInject(R.id.re_send)
	private TextView re_send;
	/* 手机号 */
	private String phone;
	/* 密码 */
	private String password;
	/* 验证码 */
	private String verificationCode;
	/* 验证码输入框 */
	@ViewInject(R.id.txt_boxOne)
	private TextView box1;
	@ViewInject(R.id.txt_boxTwo)
	private TextView box2;
	@ViewInject(R.id.txt_boxThree)
	private TextView box3;
	@ViewInject(R.id.txt_boxFour)
	private TextView box4;
	/* 键盘布局 */
	@ViewInject(R.id.pay_keyboard_one)
	private LinearLayout one;
	@ViewInject(R.id.pay_keyboard_two)
	private LinearLayout two;
	@ViewInject(R.id.pay_keyboard_three)
	private LinearLayout three;
	@ViewInject(R.id.pay_keyboard_four)
	private LinearLayout four;
	@ViewInject(R.id.pay_keyboard_five)
	private LinearLayout five;
	@ViewInject(R.id.pay_keyboard_sex)
	private LinearLayout sex;
	@ViewInject(R.id.pay_keyboard_seven)
	private LinearLayout seven;
	@ViewInject(R.id.pay_keyboard_eight)
	private LinearLayout eight;
	@ViewInject(R.id.pay_keyboard_nine)
	private LinearLayout nine;
	@ViewInject(R.id.pay_keyboard_zero)
	private LinearLayout zero;
	@ViewInject(R.id.pay_keyboard_del)
	private LinearLayout del;
	@ViewInject(R.id.llReSendCode)
	private LinearLayout llReSendCode;
	@ViewInject(R.id.tvTimeOver)
	private TextView tvTimeOver;
	/**
	 * Entered digits in order, at most four. parseActionType enforces that limit and updateInputUi
	 * copies the list into box1 to box4.
	 */
	private List<String> mList = new ArrayList<String>();

	/**
	 * 来自注册/找回密码/修改手机号提示
	 * 1:来自注册页面，2:来自忘记密码，3:来自修改手机号
	 */
	private int comeFrom;

	/**
	 * Set by userRegister on success and read on the worker thread in saveTokenAndCheckSync. Guid,
	 * token and phone are stored there only when it is non-empty.
	 */
	private UserToken mToken = null;
	/**
	 * Passed unchanged to IBOSApi.userRegister; nothing here assigns it.
	 */
	private String openid = "";
    /**
     * Filled in saveTokenAndCheckSync from phone and password, but only while it is still empty.
     */
    private String auth = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before any request finishes because it creates the handler that later
		// callbacks post to.
		initData();
		initView();
		//进入页面后获取验证码
		initMsgVerify();
	}

	private void initData() {
		setTitleCustomer(true, false, getString(R.string.back), getString(R.string.input_code_hint), null, null);
		mContext = this;
		comeFrom = getIntent().getIntExtra("verification_code", 0);
		phone = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		if (TextUtils.isEmpty(phone)) {
			Tools.openToastShort(mContext, getString(R.string.send_verify_code_error));
			// finish() only asks for the activity to close; the rest of onCreate still runs after
			// it.
			finish();
		}
	}

	private void initView() {
		tvSendTip.setText(getString(R.string.mobile_verify_desc) + phone);
        initHandler();
		btnNextStep.setEnabled(false);
		// Starts with the resend link showing and the countdown hidden; a successful send switches
		// to the countdown.
		hideDownTimer();
		setOnClickLeft(new OnClickLeft() {
			@Override
			public void onClickLeft() {
				onBackPressed();
			}
		});
	}

	/**
	 * 根据来源转到下一步
	 */
	private void toNextStep() {

		// Any other value, including 0 when the extra is missing, does nothing.
		switch (comeFrom) {
		case 1:// 点击注册，跳过来的
			// 注册
			userRegister();
			break;
		case 2:// 找回密码,跳过来的
			// Only the phone number is forwarded, under the "mobile" key that InputNewPasswordAty
			// reads; the entered code is not passed on.
			bundle = new Bundle();
			bundle.putString("mobile", phone);
			Tools.changeActivity(mContext, InputNewPasswordAty.class, bundle);
			finish();
			break;
		case 3:// 点击修改手机号码，跳过来的
			commitUserinfo();
			break;
		}

	}


	/**
	 * 用户注册
	 */
	private void userRegister() {
		// Stores phone and password in the app-wide cache before the request is sent.
		IBOSApp.mCache.put("mobile", phone);
		IBOSApp.mCache.put("password", password);
		// 保存好提交的手机号码
		updateUserPhone();
		showOpDialog(mContext, getString(R.string.register_doing));
		IBOSApi.userRegister(mContext, phone, password, openid, new RespListener<UserToken>() {
			@Override
			public void onResponse(int serviceCode, final UserToken respObj) {
				dismissOpDialog();
				// Only codes 0 and -1004 are handled; any other code closes the dialog without a
				// message.
				if (serviceCode == 0) {
					mToken = respObj;
					LogUtils.s(InputVerificationCodeAty.class, getString(R.string.enterprise_title));
                    registerSuccess(respObj);
				} else if (serviceCode == -1004) {
					Tools.openToastShort(mContext, getString(R.string.register_fail));
				}
			}

		});
	}

    private void registerSuccess(UserToken respObj) {
        // 注册成功后初始化数据库，结果通过handler返回
        if (ObjectUtil.isNotEmpty(respObj)) {
            showOpDialog(mContext, "正在初始化数据，请稍候...");
            // Database setup for the new guid reports back on handler with 101 for success or 102
            // for failure. The progress dialog stays open until one of them arrives.
            DbCusUtils.initDatabaseWithHandler(mContext, respObj.getGuid(), 1, handler, "");
        }
    }

    /**
	 * 注册成功后保存登录信息
	 */
	private void saveTokenAndCheckSync() {
		// The body runs on a worker thread and reaches the UI only through handler message 0. That
		// message is sent only when mToken is non-empty.
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
                if (TextUtils.isEmpty(auth)) {
                    auth = UserService.getAuth(phone, password, "YOUR_AUTH_KEY");
                }
				UserService.setAuth(auth);
				UserService.setAccount(phone);
				if (ObjectUtil.isNotEmpty(mToken)) {
					UserService.setGuid(mToken.getGuid());
					// Also keeps the guid in the "ibosUserInfo" preferences so it is still
					// available outside UserService.
					SharedPreferencesUtil.setParam(mContext, "ibosUserInfo", "guid", mToken.getGuid());
					UserService.setToken(mToken);
                    //注册成功后更新手机号
				    updateUserPhone();
					// Reloaded after guid, token and phone are written, so the in-memory user
					// matches what was stored.
					IBOSApp.user = UserService.getUser();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

    /**
     * Marks the user record for a "put" sync, writes the phone into the stored user info, and
     * patches the in-memory user so the two agree.
     */
    private void updateUserPhone() {
        SyncService.saveUserUpdate("put");
        UserService.updateUserInfoField(Param.PARAM_USER_MOBILE, phone);
        IBOSApp.user.userinfo.userMobile = phone;
    }

    private void initHandler() {
        // Bound to the main looper so that messages from the worker thread and from server
        // callbacks update views on the UI thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The codes used here are: 0 once credentials are saved, 999 and 998 for the
                // verification result, and 101 and 102 for database setup.
                switch (msg.what) {
                    case 0:
                        // 同步完成后
                        dismissOpDialog();
                        // 跳转到实名界面
                        startJump(RealNameAty.class);
                        finish();
                        break;

                    case 999: // 验证成功
                        Tools.openToastShort(InputVerificationCodeAty.this, "验证成功");
                        toNextStep();
                        break;

                    case 998:// 验证失败
                        Tools.openToastLong(getApplicationContext(), "验证失败");
                        hideDownTimer();
                        break;
                    case 101:
                        //初始化成功
                        saveTokenAndCheckSync();
                        break;
                    case 102: //初始化失败
                        dismissOpDialog();
                        Tools.openToastLong(mContext, R.string.database_init_error);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
	 * 提交修改手机号
	 */
	private void commitUserinfo() {
		showOpDialog(mContext, getString(R.string.notice_update_phone));
		// Sends the entered code and the password from the intent together with the new phone
		// number.
		IBOSApi.userModifyPhone(mContext, phone, verificationCode, password, new RespListener<Integer>() {
			@Override
			public void onResponse(int serviceCode, Integer respObj) {
				dismissOpDialog();
				if (serviceCode == 0) {
					// 保存手机号
					saveUserInfo();
					Tools.openToastLong(mContext, getString(R.string.notice_modify_phone_done));
					LogUtils.s(SplashAty.class, "手机号修改成功!");
					// After a successful change the user is sent to the login screen and this
					// activity closes.
					startJump(LoginAty.class);
					finish();
				} else {
					Tools.openToastShort(mContext, R.string.notice_modify_phone_error);
				}
			}
		});
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		// Does the same three updates as updateUserPhone, with the sync mark last.
		UserService.updateUserInfoField(Param.PARAM_USER_MOBILE, phone);
		// 更新内存
		IBOSApp.user.userinfo.userMobile = phone;
        SyncService.saveUserUpdate("put");
	}

	@OnClick(value = { R.id.btnNextStep,
                        R.id.re_send,
                        R.id.pay_keyboard_one,
                        R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five,
                        R.id.pay_keyboard_sex, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight,
                        R.id.pay_keyboard_nine, R.id.pay_keyboard_zero, R.id.pay_keyboard_del })
	private void bindEvent(View v) {
		// Digit and delete keys all go through parseActionType; a long press on delete is handled
		// in onLongClick.
		switch (v.getId()) {
		case R.id.btnNextStep:// 下一步
			submitVerify();
			break;
		case R.id.re_send:// 重新发送
			getVerificationCode();
			break;
		case R.id.pay_keyboard_one:
			parseActionType(KeyboardEnum.one);
			break;
		case R.id.pay_keyboard_two:
			parseActionType(KeyboardEnum.two);
			break;
		case R.id.pay_keyboard_three:
			parseActionType(KeyboardEnum.three);
			break;
		case R.id.pay_keyboard_four:
			parseActionType(KeyboardEnum.four);
			break;
		case R.id.pay_keyboard_five:
			parseActionType(KeyboardEnum.five);
			break;
		case R.id.pay_keyboard_sex:
			parseActionType(KeyboardEnum.sex);
			break;
		case R.id.pay_keyboard_seven:
			parseActionType(KeyboardEnum.seven);
			break;
		case R.id.pay_keyboard_eight:
			parseActionType(KeyboardEnum.eight);
			break;
		case R.id.pay_keyboard_nine:
			parseActionType(KeyboardEnum.nine);
			break;
		case R.id.pay_keyboard_zero:
			parseActionType(KeyboardEnum.zero);
			break;
		case R.id.pay_keyboard_del:
			parseActionType(KeyboardEnum.del);
			break;
		}
	}

	@OnLongClick(value = { R.id.pay_keyboard_del })
	public boolean onLongClick(View v) {
		parseActionType(KeyboardEnum.longdel);
		// Returning false leaves the long press unconsumed. A delete click that may follow then
		// finds mList empty and changes nothing.
		return false;
	}

	/**
	 * 根据KeyboardEnum对象，决定输入的类型（按键）所带来的操作(添加，删除，单个删除)
	 * 
	 * @param enu
	 *            KeyboardEnum对象
	 */
	private void parseActionType(KeyboardEnum enu) {
		// The size is read before any change. For example, with three digits entered, pressing 7
		// adds a fourth and the check below enables next. A fifth press returns at the guard, so
		// the button stays enabled.
		int size = mList.size();

		if (enu.getType() == KeyboardEnum.ActionEnum.add) {
			// 如果是添加
			if (size >= 4) {// 当数大于4时，不能再添加
				return;
			}
			mList.add(enu.getValue());
			// 更新数字到输入框上
			updateInputUi();
		} else if (enu.getType() == KeyboardEnum.ActionEnum.delete) {
			// 如果是删除
			if (size > 0) {
				// 因为删除是一个一个的删除，所以每次都只删除mList中的最后一个
				mList.remove(size - 1);
				// 更新数字到输入框上
				updateInputUi();
			}
		} else if (enu.getType() == KeyboardEnum.ActionEnum.longClick) {
			// 如果是长按全部删除
			mList.clear();
			// 更新数字到输入框上
			updateInputUi();
		}
		// Checked again after every key, so deleting from four digits to three disables next
		// again.
		if (mList.size() >= 4) {
			btnNextStep.setEnabled(true);
		} else {
			btnNextStep.setEnabled(false);
		}

	}

	/**
	 * 更新数字到输入框上,通过每个输入框的text是否为空，判断输入状态
	 */
	private void updateInputUi() {
		// parseActionType caps mList at four, so the default branch is not reached.
		switch (mList.size()) {
		case 0:
			box1.setText("");
			box2.setText("");
			box3.setText("");
			box4.setText("");
			break;
		case 1:
			box1.setText(mList.get(0));
			box2.setText("");
			box3.setText("");
			box4.setText("");
			break;
		case 2:
			box1.setText(mList.get(0));
			box2.setText(mList.get(1));
			box3.setText("");
			box4.setText("");
			break;
		case 3:
			box1.setText(mList.get(0));
			box2.setText(mList.get(1));
			box3.setText(mList.get(2));
			box4.setText("");
			break;
		case 4:
			box1.setText(mList.get(0));
			box2.setText(mList.get(1));
			box3.setText(mList.get(2));
			box4.setText(mList.get(3));
			break;
		default:
			break;
		}
	}

	/**
	 * 解析验证码输入结果
	 */
	private void parseVerificationCode() {
		// verificationCode is assigned only when all four boxes are filled, for example 1, 2, 3
		// and 4 give "1234". Otherwise it keeps its previous value, which is null at first.
		if (!TextUtils.isEmpty(box1.getText()) && !TextUtils.isEmpty(box2.getText())
				&& !TextUtils.isEmpty(box3.getText()) && !TextUtils.isEmpty(box4.getText())) {
			verificationCode = box1.getText().toString() + box2.getText().toString() + box3.getText().toString()
					+ box4.getText().toString();
		}
	}

	/**
	 * 提交数据，并验证
	 */
	private void submitVerify() {

		parseVerificationCode();
		// 验证输入的验证码，并进行后续跳转
		showOpDialog(mContext, getString(R.string.send_code));
		// Success needs both serviceCode 0 and result.isChecked(). The next step runs through
		// handler message 999, not directly in this callback.
		IBOSApi.userVerifyCode(mContext, phone, verificationCode, new RespListener<VerifyCodeResult>() {
			@Override
			public void onResponse(int serviceCode, VerifyCodeResult result) {
				dismissOpDialog();
				if (serviceCode == 0) {
					if (result.isChecked()) {
						handler.sendEmptyMessage(999);
						return;
					}
				}
					// Reached for a nonzero code or for a code the server did not accept.
					Tools.openToastShort(mContext, getString(R.string.verify_error));
			}
		});
	}

	/**
	 * 初始化获取验证信息
	 */
	private void initMsgVerify() {
		btnNextStep.setEnabled(false);
		getVerificationCode();
	}

	/**
	 * 发送验证
	 */
	private void getVerificationCode() {
		showOpDialog(mContext, getString(R.string.send_code));
		IBOSApi.userSendCode(mContext, phone, new RespListener<VerifyCodeResult>() {
			@Override
			public void onResponse(int serviceCode, VerifyCodeResult result) {
				dismissOpDialog();
				if (serviceCode == 0) {
					// Only a reported send starts the countdown. Every other outcome falls through
					// to the failure toast and shows the resend link again.
					if (result.isIssend()) {
						// 60s后才可重新发送短信
						showDownTimer();
						return;
					}
				}
					Tools.openToastShort(mContext, getString(R.string.verification_send_fail));
					hideDownTimer();
			}
		});
	}
	/**
	 * Counts 60 s in 1 s ticks and shows whole seconds left, so 45300 ms displays (45). onFinish
	 * swaps the countdown back for the resend link.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			String tip = getString(R.string.resend_verify_code) + " (" + millisUntilFinished / 1000 + ")";
			tvTimeOver.setText(tip);
		}

		@Override
		public void onFinish() {
			tvTimeOver.setVisibility(View.GONE);
			llReSendCode.setVisibility(View.VISIBLE);
		}
	};
	private void showDownTimer() {
		llReSendCode.setVisibility(View.GONE);
		tvTimeOver.setVisibility(View.VISIBLE);
		if (timer!=null)timer.start();
	}
	private void hideDownTimer() {
		llReSendCode.setVisibility(View.VISIBLE);
		tvTimeOver.setVisibility(View.GONE);
		if(timer!=null)timer.cancel();
	}
	@Override
	protected void onDestroy() {
		// Cancelled so that no tick or finish callback touches views after the activity is
		// destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// Starts LoginAty first, then lets the default back handling close this activity.
		startJump(LoginAty.class);
		super.onBackPressed();
	}
}
