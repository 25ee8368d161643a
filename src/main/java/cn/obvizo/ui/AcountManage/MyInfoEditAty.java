/*
 * Edits one profile field chosen by the intent extras: name, signature ("desc") or email, or, when
 * the title extra is "mobile", shows the current mobile number with a link that asks for the
 * password before moving on to RetrievePasswordAty. ContentWatcher compares the live text with
 * oldText to set isUpdate and enable btnFinish. saveInfo validates the field for its key, writes
 * it through UserService, mirrors it into IBOSApp.user.userinfo, then commitUserinfo uploads. On
 * code 0 the screen returns result 2001 with the key and the new text; onActivityResult forwards
 * any result carrying extras the same way.
 */
package cn.obvizo.ui.AcountManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.SplashAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 编辑 个人信息 其中之一
 * @category 界面
 */
@ContentView(R.layout.my_info_edit)
public class MyInfoEditAty extends BaseAty {

	@ViewInject(R.id.editMyInfo)
	private EditText editMyInfo;
	@ViewInject(R.id.hint_msgNum)
	private TextView hint_msgNum;
	@ViewInject(R.id.editMySign)
	private EditText mySign;
	@ViewInject(R.id.btnFinish)
	private TextView btnFinish;
	@ViewInject(R.id.ll_mainInfo)
	private LinearLayout mainInfo;
	@ViewInject(R.id.ll_otherInfo)
	private RelativeLayout otherInfo;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.txtRight)
	private TextView txtRight;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvChange)
	private TextView tvChange;
	@ViewInject(R.id.imgIcon)
	private ImageView imgIcon;
	/**
	 * Left title text for the mobile screen, read from the "upTitle" extra only in that mode.
	 */
	private String upTitle;
	/**
	 * title becomes the header (with the "更改" prefix), while name keeps the raw label used in
	 * toasts such as "请输入" + name or name + "修改成功".
	 */
	private String title = "";
	private String name = "";
	/**
	 * Selects the field: initData sets up "name", "desc" and "email", and saveInfo also handles
	 * "birthday".
	 */
	private String key = "";
	/**
	 * Starting value, compared with the current text to decide whether anything changed; desc and
	 * email replace the "未填写" placeholder with "".
	 */
	private String oldText = "";
	/**
	 * Set by ContentWatcher; the right title button uploads only when this is true and otherwise
	 * just closes.
	 */
	private boolean isUpdate;
	/**
	 * Signature mode, which edits mySign instead of editMyInfo for the counter, the save and the
	 * returned text.
	 */
	private boolean isUpdateSign;
	/**
	 * Makes ContentWatcher treat an empty name as no change, so it cannot be saved blank.
	 */
	private boolean updateName;
	/**
	 * Kept as a field so checkPwd can dismiss the password dialog after the callback returns.
	 */
	private AlertDialog dialog;
	private String auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntent();
	}

	//获取上页数据
	private void initIntent() {
		// Without extras title stays "", nothing below runs and the layout keeps its defaults.
		Bundle b = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(b)) {
			title = b.getString("info_key_title");
			name = b.getString("info_key_title");
			key = b.getString("info_key");
			oldText = b.getString("info_key_old_text","");
		}
		// The mobile branch skips initData and bindEvent, so no watcher and no right-button save
		// exist in that mode.
		if (!TextUtils.isEmpty(title)) {
			if (title.equals("mobile")) {
				upTitle = b.getString("upTitle");
				initMobile();
			} else {
				mainInfo.setVisibility(View.VISIBLE);
				otherInfo.setVisibility(View.GONE);
				// Any label other than "个性签名" is prefixed, e.g. "邮箱" becomes "更改邮箱".
				if (!title.equals("个性签名"))
				{title = "更改" + title;}
				setTitleCustomer(true, false, "个人信息", title, null, null);
				initData();
				bindEvent();
			}
		}
	}

	// 监听标题栏两侧按钮事件
	private void bindEvent(){
		// Saves only after ContentWatcher saw a real change; an untouched field closes without a
		// request.
		setOnClickRight(new OnClickRight() {
			@Override public void onClickRight(){
				if (isUpdate) {
					saveInfo();
				} else {
					finish();
				}
			}
		});
		setOnClickLeft(new OnClickLeft(){
			@Override public void onClickLeft() {
				finish();
			}
		});

	}

	//初始化“更换手机”布局的数据
	private void initMobile() {
		txtRight.setVisibility(View.GONE);
		mainInfo.setVisibility(View.GONE);
		otherInfo.setVisibility(View.VISIBLE);
		setTitleCustomer(true, false, upTitle, "手机号验证", null, null);
		tvTitle.setText("手机：");
		tvContent.setText(IBOSApp.user.userinfo.userMobile);
		tvChange.setText("更换手机号");
	}

	// 初始化界面的数据
	private void initData() {
		// With no old value no view is set up and no watcher is attached, so isUpdate stays false
		// and the right button only closes.
		if (TextUtils.isEmpty(oldText)) { // 旧值是空，无法修改
		} else {
			if ("name".equals(key)) {
				{
					updateName = true;
					editMyInfo.setHint("请输入姓名");
				}
				// The watcher is added after this setText, so filling in the old value does not
				// mark the field as changed.
				editMyInfo.setText(oldText);
			} else if ("desc".equals(key)) {
				isUpdateSign = true;
				btnFinish.setVisibility(View.VISIBLE); // 提交按钮
				btnFinish.setEnabled(false); // 置灰HINT
				editMyInfo.setVisibility(View.GONE); // 隐藏编辑框
				hint_msgNum.setVisibility(View.VISIBLE); // 提示剩余字数
				mySign.setVisibility(View.VISIBLE); // 个性签名
				// Turning the placeholder into "" lets the counter and the change check work on
				// real text.
				if (oldText==null || oldText.equals("未填写")) {
					oldText="";
					mySign.setText("");
				}else {
					mySign.setText(oldText);
				}
				mySign.setHint("请输入个性签名");
				mySign.setSingleLine(false); // 可输入多行
				ViewGroup.LayoutParams lp = mySign.getLayoutParams();
				lp.height = DisplayUtil.dip2px(this, 100.0F); //修改高为固定值
				mySign.setLayoutParams(lp);
				mySign.setGravity(Gravity.TOP); // 设置重力位置
				int padding = DisplayUtil.dip2px(this, 10.0F);
				mySign.setPadding(padding, padding, padding, padding);
				// For example an 8-character signature shows 12 left; saveInfo rejects anything
				// over 20.
				hint_msgNum.setText("还可以输入" + (20 - oldText.length()) + "个字");
				if (oldText.length()>0) {
					mySign.setSelection(oldText.length()); //将光标指向文本的最后
				}
				mySign.addTextChangedListener(new ContentWatcher()); // 监听文本变化，更新按钮状态
				// Returns early because the signature watcher and cursor are on mySign, not
				// editMyInfo.
				return;
			} else if ("email".equals(key)) {
				{
					editMyInfo.setHint("请输入邮箱");
				}
				btnFinish.setVisibility(View.VISIBLE);
				if (oldText==null || oldText.equals("未填写")) {
					oldText="";
					editMyInfo.setText("");
				}else {
					editMyInfo.setText(oldText);
				}
			} else {
				// An unknown key only shows a toast; the watcher below is still attached.
				Tools.openToastLong(getApplicationContext(), "数据错误");
			}
			editMyInfo.addTextChangedListener(new ContentWatcher());
			// The box was just filled with oldText, so its length is the end of the text.
			if (editMyInfo!=null && editMyInfo.length()>0) {
				editMyInfo.setSelection(oldText.length());
			}
		}
	}

	private void saveInfo() {
		// Read for every key, but the desc branch uses mySign instead.
		String edit = editMyInfo.getText().toString();
		if ("name".equals(key)) {
			// Empty input gives "请输入" + name; over 20 characters gives a toast; otherwise local
			// store, in-memory user, then upload, in that order.
			if (showNullTip(edit,name)) { // 提示输入为空
				if (edit.length()<=20) { // 限制字符
						UserService.updateUserInfoField(Param.PARAM_USER_REALNAME, edit);
						IBOSApp.user.userinfo.userName = edit;
						commitUserinfo();
				}else {
					Tools.openToastLong(getApplicationContext(),name+"长度不能大于20字");
				}
			}
		} else if ("birthday".equals(key)) {
			if (showNullTip(edit,name)) {
				// The text is parsed by DateUtil.string2date and stored as the string form of the
				// result.
				IBOSApp.user.userinfo.userBirthday = DateUtil.string2date(edit) + "";
				UserService.updateUserInfoField(Param.PARAM_USER_BIRTHDAY, IBOSApp.user.userinfo.userBirthday);
				commitUserinfo();
			}
		} else if ("desc".equals(key)) { // 个性签名编辑框
			String sign = mySign.getText().toString();
			// An unchanged value closes with no request; an empty signature is allowed and clears
			// it.
			if (oldText.equals(sign)){// 没有进行修改
				finish();
			}else{
				if (!TextUtils.isEmpty(sign)&&sign.length()>20) { // 限制字符
					Tools.openToastLong(getApplicationContext(),name+"长度不能大于20字");
				}else {
					UserService.updateUserInfoField(Param.PARAM_USER_SIGNATURE, sign);
					IBOSApp.user.userinfo.userSignature = sign;
					commitUserinfo();
				}
			}
		} else if ("email".equals(key)) {
			if (oldText.equals(edit)) {// 没有进行修改
				finish();
			}else {
				// An empty email is accepted to clear the field; a non-empty one must pass
				// checkEmail.
				if (!TextUtils.isEmpty(edit)&&!VerifyUtil.checkEmail(edit)) {
					Tools.openToastLong(getApplicationContext(),name+"格式错误");
				}else {
					UserService.updateUserInfoField(Param.PARAM_USER_EMAIL, edit);
					IBOSApp.user.userinfo.userEmail = edit;
					commitUserinfo();
				}
			}
		}

	}
	@OnClick(value={R.id.btnFinish,R.id.tvChange})
	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.btnFinish:
				saveInfo();
				break;
			case R.id.tvChange:
				updateMobile();
				break;
		}
	}
	private void updateMobile() {
		// The dialog cannot be dismissed by touching outside it.
		dialog = new AlertDialog(this).builder().setCanceledOnTouchOutside(false);
		dialog.setTitle("账号安全认证").showPwdEditText(true)
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only registers the callback; the entered password reaches checkPwd
				// through responseValue.
				dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {
					@Override
					public void responseValue(String value) {
						checkPwd(value);
					}

				});
			}
		}).setNegativeButton("取消", null).show();
	}
	// 验证密码的合法性
	private void checkPwd(String value) {
		// Empty or malformed input closes the dialog, so the user must tap tvChange again.
		if (TextUtils.isEmpty(value)) {
			Tools.openToastShort(this, "密码不能为空");
			dialog.dismiss();
			return;
		}
		if (!VerifyUtil.checkPasswd(value)) {
			Tools.openToastShort(this, getResources().getString(R.string.register_verifypsw_error));
			dialog.dismiss();
		} else {
			showOpDialog(this, "验证中，请稍候");
			// Only the MD5 hash is sent; success needs code 0 and data 1, then both dialogs close
			// and RetrievePasswordAty opens with verification_code 3.
			IBOSApi.userVervifyPassword(this, MD5.getMD5(value), new RespListener<Integer>() {
				@Override
				public void onResponse(int code, Integer data) {
					if (code == 0&&data==1) { //验证通过
						dismissOpDialog();
						dialog.dismiss();
						Bundle bundle = new Bundle();
						bundle.putInt("verification_code", 3);
						Tools.changeActivity(MyInfoEditAty.this, RetrievePasswordAty.class, bundle);
					} else {
						// On failure only the progress dialog closes; the password dialog stays
						// open.
						dismissOpDialog();
						Tools.openToastShort(MyInfoEditAty.this, "验证失败");
					}
				}
			});
		}
	}
	/**
	 * 编辑框内容变化，更新保存按钮的状态
	 * **/
	private class ContentWatcher implements TextWatcher {
		@Override public void afterTextChanged(Editable s) { }
		@Override public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		@Override public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// The whole text is compared, so typing the original value back disables the button
			// again.
			if (oldText.equals(""+s)) {
				btnFinish.setEnabled(false);
				isUpdate = false;
			} else {
				isUpdate = true;
				btnFinish.setEnabled(true);
			}
			if (isUpdateSign) {
				// For example 15 characters shows 5 left.
				hint_msgNum.setText("还可以输入"+ (20-s.length()) + "个字");
			}else {
				// An empty name differs from oldText but is still treated as not saveable.
				if (updateName&&s.length()==0) { //姓名 非空验证
					btnFinish.setEnabled(false);
					isUpdate = false;
				}
			}
		}
	}
	/** 提交修改结果，通知列表更新 **/
	private void commitUserinfo(){
		// The local update is recorded before the upload. If the response code is not 0, a failure
		// message is shown and the screen stays open.
		SyncService.saveUserUpdate("put");
		IBOSApi.userUpdate(MyInfoEditAty.this, new RespListener<String>() {
			@Override public void onResponse(int code, String data) {
				if (code == 0) {
					Tools.openToastLong(getApplicationContext(),name+"修改成功");
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("info_key", key);
					// The returned text comes from the same view the user edited in this mode.
					if (isUpdateSign) {
						b.putString("info_key_now_text", mySign.getText().toString());
					} else {
						b.putString("info_key_now_text", editMyInfo.getText().toString());
					}
					intent.putExtras(b);
					// 2001 is also the code forwarded from onActivityResult, so the caller gets
					// one code for both paths.
					setResult(2001, intent);
					finish();
					LogUtils.s(SplashAty.class, "上传用户信息成功!");
				} else {
					Tools.openToastLong(getApplicationContext(),name+"修改失败");
				}
			}
		});
	}

	@Override
	public void finish() {
		// Every close path, including the back key and both title buttons, hides the soft keyboard
		// first.
		InputWindowUtil.forceHideInputWindow(this, txtRight);
		super.finish();
	}

	/** 通过键盘按键关闭界面 **/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == 4) { // 返回键
			// finish is called on back key-up, and super.onKeyUp still runs afterwards.
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Returns false and shows "请输入" + tip when ObjectUtil reports the text empty, otherwise true.
	 */
	private boolean showNullTip(String edit, String tip) {
		boolean flg = true;
		if (!ObjectUtil.isNotEmpty(edit)) {
			flg = false;
			Tools.openToastLong(getApplicationContext(),"请输入" + tip);
		}
		return flg;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent with extras is passed straight back as 2001 and the screen closes;
		// requestCode and resultCode are not checked.
		if (ObjectUtil.isNotEmpty(data)) {
			if (ObjectUtil.isNotEmpty(data.getExtras())) {
				setResult(2001, data);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
