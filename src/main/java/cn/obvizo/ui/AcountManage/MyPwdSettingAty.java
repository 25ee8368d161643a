/*
 * Changes the password using old, new and repeated fields. ContentWatcher keeps the confirm button
 * enabled only while all three are non-empty. updatePwd checks each value with checkPasswd and the
 * repeat for equality before calling userUpdatePwd. On success it logs out on the server and
 * locally, then a handler message shows a notice, opens LoginAty with type "logout" and closes
 * this screen.
 */
package cn.obvizo.ui.AcountManage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码
 * @category 界面
 */
@ContentView(R.layout.my_pwd_setting)
public class MyPwdSettingAty extends BaseAty {

	/**
	 * Enabled only while all three fields hold text, as tracked by ContentWatcher.
	 */
	@ViewInject(R.id.btnConfirm)
	private Button btnConfirm;
	/**
	 * Fetched on each confirm click, before updatePwd and the handler use it.
	 */
	private LoadingDialog loading;
	@ViewInject(R.id.ll_PwdPart)
	private LinearLayout ll_PwdPart;
	@ViewInject(R.id.edtPwdOld)
	private EditText edtPwdOld;
	@ViewInject(R.id.edtPwdNew)
	private EditText edtPwdNew;
	@ViewInject(R.id.edtPwdAgain)
	private EditText edtPwdAgain;

	/**
	 * Per-field non-empty flags, each set by the watcher with the matching type.
	 */
	private boolean isOld;
	private boolean isNew;
	private boolean isAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigns the inherited handler before the first request can complete.
		initHandler();
		initView();
	}

	private void initView() {
		setTitleCustomer(true, false, getString(R.string.my_account), getString(R.string.update_pwd), null, null);
		ll_PwdPart.setVisibility(View.VISIBLE);
		edtPwdOld.addTextChangedListener(new ContentWatcher(1));
		edtPwdNew.addTextChangedListener(new ContentWatcher(2));
		edtPwdAgain.addTextChangedListener(new ContentWatcher(3));
		setOnClickLeft(new OnClickLeft(){
			@Override public void onClickLeft() {
				finish();
			}
		});
	}
	@OnClick(value={R.id.btnConfirm})
	private void bindEvent(View v) {
		// Must run before updatePwd, which shows this dialog right away.
		loading = LoadingDialog.getInstance();
		updatePwd();
	}
	
	public void updatePwd() {
		String oldpwd = edtPwdOld.getText().toString();
		String newpwd = edtPwdNew.getText().toString();
		String pwdAgain = edtPwdAgain.getText().toString();

		// Fields are checked in order; the first failure shows a toast and sends no request.
		if (!VerifyUtil.checkPasswd(oldpwd)) {
			Tools.openToastShort(getApplicationContext(),  R.string.pwd_error_tip);
			return;
		}
		if (!VerifyUtil.checkPasswd(newpwd)) {
			Tools.openToastShort(getApplicationContext(),  R.string.pwd_error_tip);
			return;
		}
		if (!VerifyUtil.checkPasswd(pwdAgain)) {
			Tools.openToastShort(getApplicationContext(), R.string.pwd_error_tip);
			return;
		}
		// The match is checked only after all three pass the format check.
		if (!newpwd.equals(pwdAgain)) {
			Tools.openToastShort(getApplicationContext(), R.string.pwd_error_again);
			return;
		} else {
			loading.showCancele(this, "更新中...");
			IBOSApi.userUpdatePwd(this, oldpwd, newpwd, new RespListener<String>() {
				@Override public void onResponse(int code, String data) {
					if (code == 0) {
						loading.dismiss();
						// After a successful change the current token is logged out on the server;
						// local logout and navigation follow whatever status that returns.
						IBOSApi.userLogout(MyPwdSettingAty.this, IBOSApp.user.account.userToken, new RespListener<Integer>() {
							@Override
							public void onResponse(int statusCode, Integer result) {
								UserService.logout();
								// handler处理，发送成功跳转
								handler.sendEmptyMessage(0);
							}
						});
					} else if(code == -1005){
						Tools.openToastShort(MyPwdSettingAty.this, "旧密码错误");
						loading.dismiss();
					}else {
						Tools.openToastShort(MyPwdSettingAty.this, "修改失败");
						loading.dismiss();
					}
				}
			});
		}
	}

	// 修改密码成功后跳转到登录页，并关闭自身
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0: // 修改密码
						Tools.openToastShort(MyPwdSettingAty.this, R.string.notice_update_pwd);
						loading.dismiss();
						bundle = new Bundle();
						bundle.putString("type", "logout");
						Intent mIntent = new Intent(MyPwdSettingAty.this, LoginAty.class);
						// The login screen starts with NEW_TASK and SINGLE_TOP flags and the extra
						// type = "logout".
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
						finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 判断密码输入框
	 */
	private class ContentWatcher implements TextWatcher {
		private int type;

		public ContentWatcher(int type) {
			super();
			this.type = type;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Types 1, 2 and 3 belong to the old, new and repeat fields.
			switch (type) {
				case 1:
					isOld = !TextUtils.isEmpty(s);
					break;
				case 2:
					isNew = !TextUtils.isEmpty(s);
					break;
				case 3:
					isAgain = !TextUtils.isEmpty(s);
					break;
			}
			if (isOld && isNew && isAgain) {
				btnConfirm.setEnabled(true);
			} else {
				btnConfirm.setEnabled(false);
			}
		}
	}
	@Override
	public void finish() {
		// Hides the keyboard through the inherited txtRight view before closing.
		InputWindowUtil.forceHideInputWindow(this, txtRight);		
		super.finish();
	}
}
