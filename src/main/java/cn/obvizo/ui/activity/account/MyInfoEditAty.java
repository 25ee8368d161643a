/*
 * Edits one profile field (name, signature, email) or shows the mobile number with a
 * password-gated change flow, chosen by intent extras. initIntent picks the mode. initData fills
 * the input and attaches ContentWatcher, which compares the text with oldText and sets isUpdate
 * and the finish button state. The toolbar right action or btnFinish calls saveInfo, which
 * validates per key, writes the user record locally and in memory, then commitUserinfo pushes to
 * the server and returns result 2001 with the new text. In mobile mode tvChange opens a password
 * dialog, checkPwd verifies with the server, and a later child result is relayed to the caller.
 */
package cn.obvizo.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

/**
 * MyInfoEditAty 更改个人信息
 */
public class MyInfoEditAty extends BaseAty {

	@Bind(R.id.txtRight)
	TextView txtRight;
	@Bind(R.id.editMyInfo)
	EditText editMyInfo;
	@Bind(R.id.imgIcon)
	ImageView imgIcon;
	@Bind(R.id.ll_mainInfo)
	LinearLayout mainInfo;
	@Bind(R.id.ll_otherInfo)
	RelativeLayout otherInfo;
	@Bind(R.id.tvChange)
	TextView tvChange;
	@Bind(R.id.btnFinish)
	TextView btnFinish;
	@Bind(R.id.tvContent)
	TextView tvContent;
	@Bind(R.id.tvTitle)
	TextView tvTitle;
	@Bind(R.id.hint_msgNum)
	TextView hint_msgNum;
	@Bind(R.id.editMySign)
	EditText mySign;

	/**
	 * title and name come from the same extra; title may get a prefix for the toolbar, while name
	 * keeps the raw label used in toast messages. oldText is the baseline for change detection.
	 */
	private String title = "",name = "", key="", oldText = "";
	private String upTitle, auth;
	/**
	 * isUpdate is driven by ContentWatcher; updateName and isUpdateSign are set once in initData
	 * and select the name and signature branches.
	 */
	private boolean isUpdate, updateName, isUpdateSign;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_edit);
		ButterKnife.bind(this);

		initIntent();
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void initIntent() {
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			title = bundle.getString("info_key_title");
			name = bundle.getString("info_key_title");
			key = bundle.getString("info_key");
			// The default keeps oldText non-null when the extra is missing, which the equals calls
			// later rely on.
			oldText = bundle.getString("info_key_old_text", "");
		}
		if (!TextUtils.isEmpty(title)) {
			if (title.equals("mobile")) {
				upTitle = bundle.getString("upTitle");
				initMobile();
				
			}else {
				// Opens the keyboard at once and resizes the layout so the input stays visible.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				mainInfo.setVisibility(View.VISIBLE);
				otherInfo.setVisibility(View.GONE);
				// The signature label is shown as is; every other label is prefixed with the
				// change wording.
				if (!title.equals("个性签名")){
					title = "更改" + title;
				}
				// initData runs before bindEvent, so isUpdate starts false and the right action
				// only closes until text is edited.
				setTitleCustomer(true, false, "", title, null, 0);
				initData();
				bindEvent();
			}
			

		}

	}

	private void bindEvent() {
		setOnClickRight(new ToolbarBuilder.OnClickRight() {
			@Override
			public void onClickRight() {
				// Saves only if the watcher saw a change; otherwise it just closes.
				if (isUpdate) {
					saveInfo();
				} else {
					MyInfoEditAty.this.finish();
				}
			}
		});
	}

	/**
	 * 初始化手机号码显示界面
	 */
	private void initMobile() {
		txtRight.setVisibility(View.GONE);
		mainInfo.setVisibility(View.GONE);
		otherInfo.setVisibility(View.VISIBLE);
		setTitleCustomer(true, false, "", "手机号验证", null, 0);
		tvTitle.setText("手机：");
		tvContent.setText(IBOSApp.user.userinfo.userMobile);
		tvChange.setText("更换手机号");// 这里写死了，如果title为添加手机，那么应该改为"添加手机号"
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// With an empty oldText none of this runs: no watcher is attached, isUpdate stays false,
		// and the right action only closes.
		if (!TextUtils.isEmpty(oldText)) {
			if ("name".equals(key)) {
				
				updateName = true;
				editMyInfo.setHint("请输入姓名");
				editMyInfo.setText(oldText);
				
			} else if ("desc".equals(key)) {
				
				isUpdateSign = true;
				btnFinish.setVisibility(View.VISIBLE);
				// Disabled until the watcher sees text different from oldText.
				btnFinish.setEnabled(false);
				editMyInfo.setVisibility(View.GONE);
				hint_msgNum.setVisibility(View.VISIBLE);
				mySign.setVisibility(View.VISIBLE);
				// The not-filled placeholder counts as empty; oldText is reset to "" so an
				// untouched blank field compares equal to it.
				if (oldText!= null && !oldText.equals("未填写")) {
					mySign.setText(oldText);
				}else {
					oldText = "";
					mySign.setText("");
				}
				
				
				mySign.setHint("请输入个性签名");
		        mySign.setSingleLine(false);
		        ViewGroup.LayoutParams lp = mySign.getLayoutParams();
		        lp.height = DisplayUtil.dip2px(this, 100);
		        mySign.setLayoutParams(lp);
		        mySign.setGravity(Gravity.TOP);
		        int padding = DisplayUtil.dip2px(this, 10);
		        mySign.setPadding(padding, padding, padding, padding);
		        // Remaining count against a 20-character limit, e.g. oldText of length 5 shows 15.
		        hint_msgNum.setText("还可以输入" + (20 - oldText.length()) + "个字");
				if( oldText.length() > 0 ){
					mySign.setSelection(oldText.length());
				}
				mySign.addTextChangedListener(new ContentWatcher());
		        // Returning here keeps the watcher off editMyInfo, which is hidden in signature
		        // mode.
		        return;
		        
			}else if("email".equals(key)){
				
				editMyInfo.setHint("请输入邮箱");
				btnFinish.setVisibility(View.VISIBLE);
				if (oldText!= null && !oldText.equals("未填写")) {
					editMyInfo.setText(oldText);
				}else {
					oldText = "";
					editMyInfo.setText("");
				}
				
			} else {
				// Unknown keys only get an error toast, then still fall through and get the
				// watcher.
				Tools.openToastLong(getApplicationContext(), "数据错误");
			}
			editMyInfo.addTextChangedListener(new ContentWatcher());
			if (editMyInfo != null && editMyInfo.length()>0) {
				// Puts the cursor at the end; the field was just set to oldText, so the lengths
				// match.
				editMyInfo.setSelection(oldText.length());
			}
		}
	}

	private void saveInfo() {
		String edit = editMyInfo.getText().toString();

		if ("name".equals(key)) {// 姓名更改                    
			// Only the name is trimmed, so a name of spaces alone fails the empty check.
			edit = edit.trim();
			if (showNullTip(edit, name)) {
				// E.g. 21 characters shows the length toast and nothing is saved.
				if (edit.length() <= 20) {
					// 本地数据更改
					UserService.updateUserInfoField(Param.PARAM_USER_REALNAME,
							edit);
					IBOSApp.user.userinfo.userName = edit;
					commitUserinfo();

				} else {
					Tools.openToastLong(getApplicationContext(), name
							+ "长度不能大于20字");
				}
			}

		} else if ("birthday".equals(key)) {// 生日更改
			if (showNullTip(edit, name)) {
				// The text is parsed by DateUtil and stored in string form, both in memory and in
				// the local field.
				IBOSApp.user.userinfo.userBirthday = DateUtil.string2date(edit) + "";
				UserService.updateUserInfoField(Param.PARAM_USER_BIRTHDAY,
						IBOSApp.user.userinfo.userBirthday);
				commitUserinfo();
				
			}
		} else if ("desc".equals(key)) {// 个性签名更改
			String sign = mySign.getText().toString();
			// An unchanged signature closes without any local write or server request.
			if (oldText.equals(sign)){			//如果个性签名没有改变就直接finish()
				this.finish();
				return;
			}
			// An empty signature is allowed and clears it; only more than 20 characters is
			// rejected.
			if (!TextUtils.isEmpty(sign) && sign.length() > 20) {
				Tools.openToastLong(getApplicationContext(), name + "长度不能大于20字");
			}else {
				UserService.updateUserInfoField(Param.PARAM_USER_SIGNATURE, sign);
				IBOSApp.user.userinfo.userSignature = sign;
				commitUserinfo();
			}
		} else if ("email".equals(key)) {// 邮箱更改，此处非空就会验证格式是否正确
			// An unchanged email closes without saving.
			if (oldText.equals(edit)){			//如果邮箱没有改变就直接finish()
				this.finish();
				return;
			}
			// Empty is accepted to clear the email; non-empty text must pass checkEmail.
			if (TextUtils.isEmpty(edit) || VerifyUtil.checkEmail(edit)) {
				UserService.updateUserInfoField(Param.PARAM_USER_EMAIL, edit);
				IBOSApp.user.userinfo.userEmail = edit;
				commitUserinfo();
				
			} else {
				Tools.openToastLong(getApplicationContext(), name + "格式错误");
			}
		}

	}

	/**
	 * 点击按钮时，调用的响应方法
	 */
	@OnClick({ R.id.tvChange, R.id.btnFinish })
	public void clickEvent(View view) {
		// Both ids reach here through the generated binder's click listeners.
		switch (view.getId()) {
		case R.id.tvChange:
			updateMobile();
			break;
		case R.id.btnFinish:
			saveInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * 更改手机号点击事件，需要输入密码验证
	 */
	private void updateMobile() {
		dialog = new AlertDialog(MyInfoEditAty.this).builder()
				.setCanceledOnTouchOutside(false);
		dialog.setTitle("账号安全认证").showPwdEditText(true)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The value callback is registered on the positive click and hands the
						// entered password to checkPwd.
						dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {

							@Override
							public void responseValue(String value) {
								checkPwd(value);

							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}

	private void checkPwd(final String value) {
		// 如果密码为空，直接返回
		if (TextUtils.isEmpty(value)) {
			// The dialog is closed, so the user must tap tvChange again to retry.
			Tools.openToastShort(MyInfoEditAty.this, "密码不能为空");
			dialog.dismiss();
			return;
		}
		if (!VerifyUtil.checkPasswd(value)) {
			Tools.openToastShort(MyInfoEditAty.this,
					getResources().getString(R.string.register_verifypsw_error));
			dialog.dismiss();
			return;
		}
		showOpDialog(MyInfoEditAty.this, "验证中，请稍候", false);
		// Only the MD5 hash is sent for verification; the raw value is kept for the next screen.
		IBOSApi.userVervifyPassword(MyInfoEditAty.this, MD5.getMD5(value),
				new RespListener<Integer>() {

					@Override
					public void onResponse(int responseCode, Integer status) {
						dismissOpDialog();
						dialog.dismiss();
						// 验证正确
						if (responseCode == IBOSConst.CODE_SUCCESS && status == 1) {
							// Success needs both CODE_SUCCESS and status 1; the flag and password
							// go to InputPhoneNumberAty.
							Bundle bundle = new Bundle();
							bundle.putInt("verification_code", IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE);
							bundle.putString("password", value);
							Tools.changeActivity(MyInfoEditAty.this,InputPhoneNumberAty.class, bundle);
						} else {
							Tools.showWithOtherIconToast(MyInfoEditAty.this,"密码错误", R.drawable.icon_action_hint);
							
						}
					}
				});
	}

	@Override
	public void finish() {
		// 关闭前先隐藏键盘
		InputWindowUtil.forceHideInputWindow(MyInfoEditAty.this, txtRight);
		super.finish();
	}
	
	/**
	 * 将更改的个人信息提交到服务器上
	 */
	private void commitUserinfo(){
		// The pending update is recorded with SyncService before the network call.
		SyncService.saveUserUpdate("put");
		IBOSApi.userUpdate(this, new RespListener<String>() {

			@Override
			public void onResponse(int responseCode, String t) {
				// Only a successful response returns a result and closes. Otherwise a failure
				// message is shown and the screen stays open with the entered value.
				if (responseCode == IBOSConst.CODE_SUCCESS) {
					Tools.openToastLong(getApplicationContext(), name +"修改成功");
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					bundle.putString("info_key", key);
					if ( isUpdateSign ) {
						bundle.putString("info_key_now_text", mySign.getText().toString());
					} else {
						bundle.putString("info_key_now_text", editMyInfo.getText().toString());
					}
					
					
					intent.putExtras(bundle);
					// The caller receives result code 2001 with info_key and info_key_now_text,
					// taken from mySign in signature mode and from editMyInfo otherwise.
					setResult(2001, intent);
					// Only name edits broadcast the update action.
					if (updateName) {
					  sendBroadcast(new Intent("action_myinfo_update"));
					}	
					finish();
				} else {
					Tools.openToastLong(getApplicationContext(), name + "修改失败");
				}
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key release closes through the overridden finish so the keyboard is hidden; super
		// still receives the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	private boolean showNullTip(String edit, String tip) {
		// Returns false and prompts for the field when the text is empty.
		if (!ObjectUtil.isNotEmpty(edit)) {
			Tools.openToastLong(getApplicationContext(), "请输入" + tip);
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result carrying extras is forwarded unchanged as 2001 and this screen closes,
		// so the result reaches this screen's own caller.
		if (ObjectUtil.isNotEmpty(data)
				&& ObjectUtil.isNotEmpty(data.getExtras())) {
			setResult(2001, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 内容监听器，判断用户的输入是否是修改状态
	 */
	private class ContentWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: with oldText "abc", typing "abcd" enables the button; deleting back to
			// "abc" disables it again.
			if (oldText.equals(""+s)) {
				btnFinish.setEnabled(false);
				isUpdate = false;	
			} else {
				isUpdate = true;
				btnFinish.setEnabled(true);
			}
			if ( isUpdateSign ) {
				// Counts the current text, e.g. 22 characters shows -2 while still allowing input.
				hint_msgNum.setText("还可以输入" + (20 - s.length()) + "个字");
			}else if ( updateName && s.length() == 0 ) {
				btnFinish.setEnabled(false);
				isUpdate = false;
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
