/*
 * Shows the signed-in user's profile from IBOSApp.user.userinfo and lets each row be changed.
 * Name, email and signature go to MyInfoEditAty for a result, sex goes through a dialog, birthday
 * through a date picker, and the avatar through the gallery or camera followed by a system crop.
 * onCreate binds the views, installs the upload handler and fills the labels via initData. Sex and
 * birthday edits write the local store, log a pending update with SyncService and then call
 * IBOSApi.userUpdate. The avatar path runs through onActivityResult in stages keyed by the PHOTO_*
 * request codes and ends in an upload whose reply arrives at the handler.
 */
package cn.obvizo.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.account.MyInfoEditAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

// 用户个人资料页面

public class MyInfoAty extends SwipeBackAty {

	@Bind(R.id.txtLeft)
	TextView txtLeft;
	@Bind(R.id.imgInfoAvatar)
	ImageView imgInfoAvatar;
	@Bind(R.id.txtInfoName)
	TextView txtInfoName; // 名字
	@Bind(R.id.txtInfoBirthday)
	TextView txtInfoBirthday; // 生日
	@Bind(R.id.txtInfoWX)
	TextView txtInfoWX; // 微信号
	@Bind(R.id.txtInfoEmail)
	TextView txtInfoEmail; // 邮箱
	@Bind(R.id.txtInfoSex)
	TextView txtInfoSex; // 性别
	@Bind(R.id.txtInfoMobile)
	TextView txtInfoMobile; // 手机号
	@Bind(R.id.txtInfoDesc)
	TextView txtInfoDesc; // 描述
	// 选择日期
	private static final int DATA_PICKER_ID = 1;
	/**
	 * These are overwritten with today's date at the end of initData; only onCreateDialog reads
	 * them, as the start date of the DATA_PICKER_ID dialog.
	 */
	private int year = 2013, month = 6, day = 30;
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * These are the bundle keys and tag values sent to MyInfoEditAty: INFO_KEY says which field is
	 * edited and INFO_KEY_OLD_TEXT carries the label's current text.
	 */
	public static final String INFO_KEY = "info_key";
	public static final String INFO_KEY_TITLE = "info_key_title";
	public static final String INFO_KEY_OLD_TEXT = "info_key_old_text";
	public static final String INFO_KEY_NOW_TEXT = "info_key_now_text";
	public static final String INFO_TAG_NAME = "name";
	public static final String INFO_TAG_EMAIL = "email";
	public static final String INFO_TAG_DESC = "desc";
	public static final String INFO_TAG_BIRTHDAY = "birthday";
	public static final String INFO_TAG_MOBILE = "mobile";
	/**
	 * onActivityResult reloads the labels when a result comes back with this code and a non-null
	 * Intent, whatever the request code.
	 */
	public static final int INFO_RESULT = 2001;

	/*----------拍照裁减*/
	/* 头像名称 */
	private static final String AVATAR_NAME = "avatar.png";
	/**
	 * These are set each time showAvatarSelect runs. Both the camera branch and onActivityResult
	 * build file paths from them, so they stay null until the avatar row has been tapped.
	 */
	private static String AVATAR_TEMP_DIR;
	private static String AVATAR_DIR;
	/* 请求识别码 */
	public static final int PHOTO_HRAPH = 1;// 拍照
	public static final int PHOTO_ZOOM = 2; // 缩放
	public static final int PHOTO_RESOULT = 3;// 图片处理结果com.android.camera.action.CROP
	public static final String IMAGE_UNSPECIFIED = "image/*";

	public static final int MESSAGE = 2000;
	public static final int NONE = 0;
	private Resources res;

	// 日期选择回调，修改生日并上传到服务器
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, so index 0 is written as month 1; neither month nor day
			// is zero-padded.
			txtInfoBirthday.setText(year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth);
			String birthday = txtInfoBirthday.getText().toString();
			if (ObjectUtil.isNotEmpty(birthday)) {
				// The label text is parsed back with DATE_FORMAT, and the resulting long is stored
				// as its decimal string, the same form initData later feeds to Long.parseLong.
				Long dateBirthday = DateUtil.dateStrToLong(birthday,
						DATE_FORMAT);
				IBOSApp.user.userinfo.userBirthday = dateBirthday + "";
				UserService.updateUserInfoField(Param.PARAM_USER_BIRTHDAY,
						IBOSApp.user.userinfo.userBirthday);
				// The local store and the pending-update log are written before the request, so
				// they keep the new value whatever the server answers; only a success response
				// shows a toast.
				SyncService.saveUserUpdate("put");
				IBOSApi.userUpdate(MyInfoAty.this, new RespListener<String>() {

					@Override
					public void onResponse(int responseCode, String t) {
						if (responseCode == IBOSConst.CODE_SUCCESS) {
							Tools.openToastShort(getApplicationContext(),
									"生日修改成功");
						}
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		// The views must be bound before initData writes to them.
		ButterKnife.bind(this);
		IBOSApp.user.account.code = "";
		setTitleCustomer(true, false, "", "个人信息", null, 0);
		res = getResources();
		// initHandler runs first so that handler is set before any avatar upload can pass it
		// along.
		initHandler();
		initData();
	}

	// 数据判断为空
	private void initData() {
		// When userinfo is empty, no label is touched and each keeps its layout text; the date
		// fields below are reset either way.
		if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo)) {

			// 姓名
			txtInfoName.setText(IBOSApp.user.userinfo.userName);
			// 生日
			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userBirthday)) {
				// userBirthday must hold a decimal long; Long.parseLong throws
				// NumberFormatException on anything else.
				txtInfoBirthday.setText(""
						+ DateUtil.get10sDateStr(Long
								.parseLong(IBOSApp.user.userinfo.userBirthday)));
			} else {
				txtInfoBirthday.setText("未选择");
			}
			// 性别判断
			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userSex)) {

				String sex = IBOSApp.user.userinfo.userSex;// 性别
				// A value that matches neither Param sex constant shows the same placeholder as an
				// empty one.
				if(sex.equals(Param.VALUE_USER_SEX_FEMALE)){

					txtInfoSex.setText("女");
				}else if(sex.equals(Param.VALUE_USER_SEX_MALE)){

					txtInfoSex.setText("男");
				}else{
					txtInfoSex.setText("未选择");
				}

			} else {
				txtInfoSex.setText("未选择");
			}
			// 邮箱
			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userEmail)) {
				txtInfoEmail.setText(IBOSApp.user.userinfo.userEmail);
			} else {
				txtInfoEmail.setText("未填写");
			}
			// 个性签名
			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userSignature)) {
				txtInfoDesc.setText(IBOSApp.user.userinfo.userSignature);
			} else {
				txtInfoDesc.setText("未填写");
			}

			// 显示头像
			LoadImageUtil.displayImage(IBOSApp.user.userinfo.userAvatar,
					imgInfoAvatar, R.drawable.ic_avatar_default);

		}

		// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
	}

	// 绑定事件
	@OnClick({ R.id.relInfoAvatar, R.id.relInfoName, R.id.relInfoDesc,
			R.id.relInfoSex, R.id.relInfoBirthday, R.id.relInfoEmail })
	public void bindEvent(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Name, email and signature open MyInfoEditAty with request code 1000 and the same bundle
		// shape; the reply is handled in onActivityResult through INFO_RESULT.
		switch (v.getId()) {

		case R.id.relInfoAvatar:// 头像
			showAvatarSelect();
			break;
		case R.id.relInfoName: // 姓名
			bundle.putString(INFO_KEY_TITLE, "姓名");
			bundle.putString(INFO_KEY, INFO_TAG_NAME);
			bundle.putString(INFO_KEY_OLD_TEXT, txtInfoName.getText().toString());
			intent.putExtras(bundle);
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle,
					1000);
			break;
		case R.id.relInfoEmail: // 邮箱
			bundle.putString(INFO_KEY_TITLE, "邮箱");
			bundle.putString(INFO_KEY, INFO_TAG_EMAIL);
			bundle.putString(INFO_KEY_OLD_TEXT, txtInfoEmail.getText()
					.toString());
			intent.putExtras(bundle);
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle,
					1000);
			break;
		case R.id.relInfoSex: // 性别// 男or女
			choiceSex();
			break;

		case R.id.relInfoBirthday: // 生日
			pickDate();
			break;

		case R.id.relInfoDesc: // 个性签名
			// This title comes from string resources, unlike the literal titles of the other rows;
			// res is set in onCreate before any click can arrive.
			bundle.putString(INFO_KEY_TITLE, res.getString(R.string.info_desc));
			bundle.putString(INFO_KEY, INFO_TAG_DESC);
			bundle.putString(INFO_KEY_OLD_TEXT, txtInfoDesc.getText() + "");
			intent.putExtras(bundle);
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle,
					1000);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择性别
	 */
	private void choiceSex() {

		final AlertDialog dialog = new AlertDialog(this).builder();
		dialog.setTitle("请选择性别")
				.showSexDialog(IBOSApp.user.userinfo.userSex)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The value callback is registered only after the confirm button is
						// clicked; AlertDialog decides when responseValue is called.
						dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {
							@Override
							public void responseValue(String value) {
								// A non-empty value updates the local store and the in-memory user
								// before the server call, so those keep it even if the request
								// fails; a null or empty value only resets the label.
								if (value != null && value.length() > 0) {
									UserService.updateUserInfoField(
											Param.PARAM_USER_SEX, value);
									IBOSApp.user.userinfo.userSex = value;
									commitUserinfo(value);
								} else {
									txtInfoSex.setText("未选择");
								}
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 提交性别
	 */
	private void commitUserinfo(String sex) {
		// The label refresh below reads IBOSApp.user.userinfo.userSex, which choiceSex sets before
		// calling here.
		SyncService.saveUserUpdate("put");
		IBOSApi.userUpdate(this, new RespListener<String>() {

			@Override
			public void onResponse(int responseCode, String t) {
				if (responseCode == IBOSConst.CODE_SUCCESS) {

					Tools.openToastShort(getApplicationContext(), "性别修改成功");
					//设置UI
					String sex = IBOSApp.user.userinfo.userSex;// 性别
					// Here "1" shows female and "0" shows male; any other value leaves the label
					// as it was.
					if(sex.equals("1")){

						txtInfoSex.setText("女");
					}else if(sex.equals("0")){

						txtInfoSex.setText("男");
					}
				} else {
					Tools.openToastShort(getApplicationContext(), "性别修改失败");
				}
			}
		});
	}

	/**
	 * 发送广播,通知其他修改用户个人信息
	 */
	private void sendMsg() {
		// The broadcast carries only the action string and no extras.
		Intent intent = new Intent();
		intent.setAction("action_myinfo_update");
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initHandler() {
		// Receives the avatar upload reply; this handler is passed to IBOSApi.usersUploadAvator in
		// onActivityResult.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR: // 上传头像
					// A success code with null data only warns the user; a failure code shows the
					// server message from Tools.getJsonMsg.
					if (Tools.getJsonCode(msg) == IBOSConst.CODE_SUCCESS) {

						JSONObject data = Tools.getJsonData(msg,
								MyInfoAty.this);

						if (null != data) {
							// 更换头像后，将返回的新的头像地址保存起来
							String avatar = JsonTools.getString(data, "avatar",
									"");
							// 同步user版本到本地
							String userVersion = JsonTools.getString(data,
									"user_version", "");
							// The user version, the avatar and a cache entry keyed by "avatar"
							// plus the user's mobile number are all stored before sendMsg
							// broadcasts.
							SyncService.saveUserVersion(userVersion);
							UserService.setAvatar(avatar);
							IBOSApp.mCache.put("avatar" + IBOSApp.user.userinfo.userMobile, avatar) ;
							sendMsg();
							Tools.openToastShort(MyInfoAty.this, "头像更换成功!");

						} else {
							Tools.openToastShort(MyInfoAty.this, "头像地址为空");
						}
					} else {
						Tools.openToastShort(MyInfoAty.this,
								Tools.getJsonMsg(msg));
					}
					break;

				default:
					break;
				}
				// Returning false lets the Handler also run its own handleMessage.
				return false;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATA_PICKER_ID:
			// This dialog is seeded from the year, month and day fields set in initData and is
			// created with no date-set listener.
			dialog = new DatePickerDialog(this, null, year, month, day);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	// 选择生日
	public void pickDate() {
		Calendar cal = Calendar.getInstance();
		final DatePickerDialog mDialog;
		// A fresh dialog is built on each call, seeded with today's date rather than the stored
		// birthday; with a null listener, only the custom buttons below react.
		mDialog = new DatePickerDialog(this, null, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The values are read from the picker when the button is clicked; the
						// month is zero-based, hence the +1 below.
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						int month = datePicker.getMonth();
						int day = datePicker.getDayOfMonth();
						txtInfoBirthday.setText(year + "-" + (month + 1) + "-"
								+ day);

						// 修改数据，并通过请求上传到服务器获取提示
						String birthday = txtInfoBirthday.getText().toString();
						if (ObjectUtil.isNotEmpty(birthday)) {
							Long dateBirthday = DateUtil.dateStrToLong(
									birthday, DATE_FORMAT);
							// This follows the same sequence as onDateSetListener: the in-memory
							// field, the stored field, the update log, then the request; a failed
							// response shows nothing.
							IBOSApp.user.userinfo.userBirthday = dateBirthday
									+ "";
							UserService
									.updateUserInfoField(
											Param.PARAM_USER_BIRTHDAY,
											IBOSApp.user.userinfo.userBirthday);

							// 保留手机本地UPDATE日志
							SyncService.saveUserUpdate("put");
							IBOSApi.userUpdate(MyInfoAty.this,
									new RespListener<String>() {

										@Override
										public void onResponse(
												int responseCode, String t) {

											if (responseCode == IBOSConst.CODE_SUCCESS) {
												Tools.openToastShort(
														getApplicationContext(),
														"生日修改成功");
											}
										}
									});
						}
					}
				});
		// Cancel only dismisses the dialog; nothing is saved.
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();

	}

	/**
	 * 显示头像来源选择框
	 */
	private void showAvatarSelect() {
		// Each path ends in a separator so that AVATAR_TEMP_DIR + AVATAR_NAME in onActivityResult
		// forms a valid file path.
		AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + File.separator;
		AVATAR_DIR = FileUtils.getAvatarDir(this) + File.separator;

		// 显示相册还是相机对话框
		new ActionSheetDialog(this)
				.builder()
				.addSheetItem(new String[] { "相册", "拍照" },
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								switch (which) {
								// Item 0 is the gallery, answered under PHOTO_ZOOM; item 1 is the
								// camera, answered under PHOTO_HRAPH.
								case 0:
									// 打开相册的意图
									Intent intentPhoto = new Intent(
											Intent.ACTION_GET_CONTENT, null);
									// 设置图片类型
									intentPhoto.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									// 开打手机相册 程序可以监听到，并且知道在拍完相片以后，
									// 回到哪个activity 但是注意回调 ，要重写onActivityResult方法实现。
									startActivityForResult(intentPhoto,
											PHOTO_ZOOM);
									break;
								case 1:
									// 打开相机的Intent
									Intent intentCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 根据文件地址创建文件
									File file = new File(AVATAR_TEMP_DIR,
											AVATAR_NAME);
									// 把文件地址转换成Uri格式
									Uri uri = Uri.fromFile(file);
									// 设置系统相机拍摄照片完成后图片文件的存放地址
									intentCamera.putExtra(
											MediaStore.EXTRA_OUTPUT, uri);
									// The camera writes to the temp file named by EXTRA_OUTPUT,
									// and onActivityResult rebuilds the same path to crop it.
									startActivityForResult(intentCamera,
											PHOTO_HRAPH);

									break;
								default:
									break;
								}
							}
						}).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Camera results are checked before the null-data return because, with EXTRA_OUTPUT set,
		// the image is read from AVATAR_TEMP_DIR + AVATAR_NAME rather than from the returned
		// Intent. Cropping starts here only when the camera returned RESULT_OK.
		if (requestCode == PHOTO_HRAPH && resultCode == RESULT_OK) {
			// 当选择拍照时调用
			File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
			startPhotoZoom(Uri.fromFile(picture));
		}

		// Every later branch needs the returned Intent, so a missing one ends handling here.
		if (data == null)
			return;

		// INFO_RESULT is checked before the request code, so any activity returning it triggers a
		// reload from IBOSApp.user.
		if (resultCode == INFO_RESULT) { // 编辑资料返回
			initData();
		} else {

			// 程序回到 onActivityResult 方法，得到返回的data，取出 Uri，进入ZoomActivity
			if (requestCode == PHOTO_ZOOM) {
				// The gallery result's Uri is handed straight to the crop activity.
				startPhotoZoom(data.getData()); // 照片的原始资源地址
			}
			if (requestCode == PHOTO_RESOULT) {
				// 处理结果
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because startPhotoZoom sets return-data, the cropped bitmap arrives under
					// the "data" extra; without it nothing is saved.
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The file is written as JPEG at quality 100 even though it is named
						// avatar.png. If saving throws, the error is only logged and nothing is
						// shown or uploaded.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						try {
							// 保存图片
							FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME,
									baos.toByteArray());
							// The upload reads the file just written at AVATAR_DIR + AVATAR_NAME,
							// and its reply is handled by the handler set in initHandler.
							imgInfoAvatar.setImageBitmap(photo);
							// 上传头像
							IBOSApi.usersUploadAvator(this, IBOSApp.user.account.userToken,
									AVATAR_DIR + AVATAR_NAME, handler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// super.onActivityResult is reached only for non-null data whose result code is not
			// INFO_RESULT.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void startPhotoZoom(Uri uri) {

		// The crop activity is asked for a square 140 by 140 bitmap returned inside the result
		// Intent rather than as a file; its answer comes back under PHOTO_RESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 需要裁剪的照片资源
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 是否可以裁剪
		intent.putExtra("crop", "true");
		// 设置图片宽高比为1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 设置预览中图片的大小
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		// 设置要求将裁剪完后的图片取回 return-data 为 true
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);

	}

}
