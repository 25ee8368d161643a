/*
 * Shows the signed-in user's profile from the shared IBOSApp.user.userinfo and lets each field be
 * changed. Name, email and signature go to MyInfoEditAty with request code 1000, and the screen
 * reloads when it returns INFO_RESULT. Sex and birthday are edited in dialogs and saved in the
 * same order: local field store, SyncService.saveUserUpdate("put"), then IBOSApi.userUpdate. A new
 * avatar comes from the gallery or the camera, is cropped, written to disk, uploaded, and the
 * result arrives on the Handler built in initHandler. The card row asks the server for the user's
 * card and then opens either the QR screen or an offer to create one.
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
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.account.MyInfoEditAty;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.qrcode.QrodeAty;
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

/**
 * 个人信息
 */
public class MyWqInfoAty extends BaseAty {
	@Bind(R.id.imgInfoAvatar)
	ImageView imgInfoAvatar;// 头像
	@Bind(R.id.txtInfoName)
	TextView  txtInfoName;// 姓名
	@Bind(R.id.txtInfoBirthday)
	TextView  txtInfoBirthday;// 出生日期
	@Bind(R.id.txtInfoDesc)
	TextView txtInfoDesc;// 个性签名
	@Bind(R.id.txtInfoEmail)
	TextView txtInfoEmail;// 邮箱
	@Bind(R.id.txtInfoSex)
	TextView txtInfoSex;// 性别

	@Bind(R.id.txtLeft)
	TextView txtLeft;

	@Bind(R.id.rl_scancard)
	View vScancard;
	@Bind(R.id.rl_profession_history)
	View rlProfessionHis;
	@Bind(R.id.rl_education_history)
	View rlEducation;

	private Resources res;

	/**
	 * Result code MyInfoEditAty must return for onActivityResult to reload the fields; the three
	 * keys that follow name the extras sent to it.
	 */
	public static final int INFO_RESULT = 2001;// 返回结果
	public static final String INFO_KEY_TITLE = "info_key_title";// 传值时的key
	public static final String INFO_KEY = "info_key";// 标识符，判定是哪一个字段
	public static final String INFO_KEY_OLD_TEXT = "info_key_old_text";// 字段原有内容

	/**
	 * The name and email cases in bindEvent use the same text as literals, and the signature case
	 * uses INFO_TAG_DESC.
	 */
	public static final String INFO_TAG_NAME = "name";
	public static final String INFO_TAG_EMAIL = "email";
	public static final String INFO_TAG_DESC = "desc";

	/**
	 * Placeholders only; initData overwrites them with today's date, and onCreateDialog opens its
	 * picker on them.
	 */
	private int year = 2013;
	private int month = 6;
	private int day = 30;

	private static final String DATE_FORMAT = "yyyy-MM-dd";// 日期格式化
	/**
	 * Dialog ID that onCreateDialog answers with a DatePickerDialog.
	 */
	private static final int DATA_PICKER_ID = 1;// 日期选择框的标识符

	// use this as the sufix of photo source from SDCARD
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for the avatar flow: the camera returns PHOTO_HRAPH, the gallery PHOTO_ZOOM
	 * and the crop PHOTO_RESOULT.
	 */
	public static final int PHOTO_HRAPH = 1;// 拍照
	public static final int PHOTO_ZOOM = 2; // 缩放
	public static final int PHOTO_RESOULT = 3;// 结果
	private static final String AVATAR_NAME = "avatar.png"; // 图片名称
	/**
	 * Static, so in a new process they start as null; showAvatarSelect fills them and
	 * onActivityResult refills them before building any path.
	 */
	private static String AVATAR_TEMP_DIR;
	private static String AVATAR_DIR;

	// 日期选择后更新生日
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so a picked value of 2 is written as 3; the text is then
			// parsed back with DATE_FORMAT into a long, which is stored as a decimal string.
			txtInfoBirthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			String birthday = txtInfoBirthday.getText().toString();
			if (ObjectUtil.isNotEmpty(birthday)) {
				Long dateBirthday = DateUtil.dateStrToLong(birthday, DATE_FORMAT);
				IBOSApp.user.userinfo.userBirthday = "" + dateBirthday;
				UserService.updateUserInfoField(Param.PARAM_USER_BIRTHDAY, IBOSApp.user.userinfo.userBirthday);
				SyncService.saveUserUpdate("put");
				IBOSApi.userUpdate(MyWqInfoAty.this, new RespListener<String>() {
					@Override
					public void onResponse(int responseCode, String t) {
						if (responseCode == IBOSConst.CODE_SUCCESS) {
							Tools.openToastShort(getApplicationContext(), "生日修改成功");
						}
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bind must follow setContentView, because the views it looks up exist only once the
		// layout is inflated.
		setContentView(R.layout.my_info_new);
		// 注入View事件
		ButterKnife.bind(this);
		IBOSApp.user.account.code = "";
		setTitleCustomer(true, false, "", "个人信息", null, 0);
		res = getResources();
		// 注册回调事件
		initHandler();
		initData();
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo)) {
			// 姓名
			txtInfoName.setText(IBOSApp.user.userinfo.userName);
			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userBirthday)) {
				// userBirthday holds a number as a string; Long.parseLong throws
				// NumberFormatException if it holds anything else.
				txtInfoBirthday.setText("" + DateUtil.get10sDateStr(Long.parseLong(IBOSApp.user.userinfo.userBirthday)));
			} else {
				txtInfoBirthday.setText("未选择");
			}

			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userSex)) {
				String sex = IBOSApp.user.userinfo.userSex;
				// Only the two Param values map to a label; any other non-empty value shows 未选择.
				if (sex.equals(Param.VALUE_USER_SEX_FEMALE)) {
					txtInfoSex.setText("女");
				} else if (sex.equals(Param.VALUE_USER_SEX_MALE)) {
					txtInfoSex.setText("男");
				} else {
					txtInfoSex.setText("未选择");
				}

			} else {
				txtInfoSex.setText("未选择");
			}

			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userEmail)) {
				txtInfoEmail.setText(IBOSApp.user.userinfo.userEmail);
			} else {
				txtInfoEmail.setText("未填写");
			}
			if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo.userSignature)) {
				txtInfoDesc.setText(IBOSApp.user.userinfo.userSignature);
			} else {
				txtInfoDesc.setText("未填写");
			}
			// 头像
			LoadImageUtil.displayImage(IBOSApp.user.userinfo.userAvatar, imgInfoAvatar, R.drawable.ic_avatar_default);
		}
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
	}

	private void checkCard() {
		// Sends the mobile, token and openid. A success code with a non-null card opens QrodeAty
		// with type "me" and the card; any other reply offers to create a card.
		IBOSApi.getUserInfoByMobile(this, IBOSApp.user.userinfo.userMobile, IBOSApp.user.account.userToken,IBOSApp.user.account.userOpenid, new RespListener<BusinessCardInfo>() {
			@Override
			public void onResponse(int responseCode,BusinessCardInfo card) {
				if (responseCode==IBOSConst.CODE_SUCCESS&&card != null) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "me");
					bundle.putSerializable("card", card);
					Tools.changeActivity(mContext, QrodeAty.class,bundle);
				} else {
					noCardHint();
				}
			}
		});
	}

	private void noCardHint() {
		new AlertDialog(mContext).builder()
				.setMsg("\n还没有名片，要现在创建一张？\n")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type "createUs" tells CreateCardAty what to do; 取消 passes a null
						// listener and only closes the dialog.
						bundle = new Bundle();
						bundle.putString("type", "createUs");
						Tools.changeActivity(mContext, CreateCardAty.class,bundle);
					}
				})
				.setNegativeButton("取消", null)
				.show();

	}

	@OnClick({ R.id.relInfoAvatar, R.id.relInfoName, R.id.relInfoSex, R.id.relInfoBirthday, R.id.relInfoDesc, R.id.relInfoEmail, R.id.rl_scancard, R.id.rl_profession_history, R.id.rl_education_history })
	public void bindEvent(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.relInfoAvatar:// 头像
			showAvatarSelect();
			break;
		case R.id.relInfoName:// 姓名
			bundle.putString(INFO_KEY_TITLE, "姓名");
			bundle.putString(INFO_KEY, "name");
			bundle.putString(INFO_KEY_OLD_TEXT, txtInfoName.getText().toString());
			intent.putExtras(bundle);
			// The edited value comes back through onActivityResult, which reloads every field when
			// the result code is INFO_RESULT and data is not null.
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle, 1000);
			break;
		case R.id.relInfoEmail:// 邮箱
			bundle.putString(INFO_KEY_TITLE, "邮箱");
			bundle.putString(INFO_KEY, "email");
			bundle.putString(INFO_KEY_OLD_TEXT, txtInfoEmail.getText().toString());
			intent.putExtras(bundle);
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle, 1000);
			break;
		case R.id.relInfoSex:// 性别
			choiceSex();
			break;
		case R.id.relInfoBirthday:// 生日
			pickDate();
			break;
		case R.id.relInfoDesc:// 描述
			bundle.putString(INFO_KEY_TITLE, res.getString(R.string.info_desc));
			bundle.putString(INFO_KEY, INFO_TAG_DESC);
			bundle.putString(INFO_KEY_OLD_TEXT, txtInfoDesc.getText() + "");
			intent.putExtras(bundle);
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle, 1000);
			break;
		case R.id.rl_scancard:
			checkCard();
			break;
		default:
			break;
		}
	}

	private void choiceSex() {
		final AlertDialog dialog = new AlertDialog(this).builder();
		dialog.setTitle("请选择性别")
				.showSexDialog(IBOSApp.user.userinfo.userSex)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The value listener is set only when 确定 is pressed. A null or empty value
						// just shows 未选择; anything else is saved locally, put into the shared user
						// and then uploaded.
						dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {
							@Override
							public void responseValue(String value) {
								// 返回选择结果
								if (value != null && value.length() > 0) {
									UserService.updateUserInfoField(Param.PARAM_USER_SEX, value);
									IBOSApp.user.userinfo.userSex = value;

									commitUserinfo(value);
								} else {
									txtInfoSex.setText("未选择");
								}
							}
						});
					}
				})
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 上传用户信息
	 * @param sex 性别
	 */
	private void commitUserinfo(final String sex) {
		// The pending update is recorded before the request is sent, so it is kept whatever the
		// server answers.
		SyncService.saveUserUpdate("put");

		IBOSApi.userUpdate(this, new RespListener<String>() {
			@Override
			public void onResponse(int responseCode, String t) {
        if(responseCode == IBOSConst.CODE_SUCCESS){
          Tools.openToastShort(getApplicationContext(), "性别修改成功");
          // The label is taken from the shared userSex, not the parameter: "1" shows 女, "0" shows
          // 男, and any other value leaves the text unchanged.
          String sex = IBOSApp.user.userinfo.userSex;
          if (sex.equals("1")) {
            txtInfoSex.setText("女");
          } else if (sex.equals("0")) {
            txtInfoSex.setText("男");
          }
        } else {
          Tools.openToastShort(getApplicationContext(), "性别修改失败");
        }
			}
		});
	}

	// 广播个人信息已更新
	private void sendMsg() {
		// Sent only after a successful avatar upload, with action "action_myinfo_update".
		Intent intent = new Intent();
		intent.setAction("action_myinfo_update");
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 初始化回调事件
	 *
	 */
	private void initHandler() {
		// Only SERVICE_CODE_USER_UPLOADAVATAR messages are handled. Returning false lets Handler's
		// own handleMessage run as well.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject json;
				switch (msg.what) {
				// 用户更换头像
				case IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR:
					if (Tools.getJsonCode(msg) == IBOSConst.CODE_SUCCESS) {
						json = Tools.getJsonData(msg, MyWqInfoAty.this);
						if (json != null) {
							// A missing key yields "" instead of an exception. The new avatar is
							// then stored for the user and cached under "avatar" plus the mobile
							// number.
							String avatar = JsonTools.getString(json, "avatar", "");
							String userVersion = JsonTools.getString(json, "user_version", "");
							//保存新的用户版本号
							SyncService.saveUserVersion(userVersion);
							// 更新自有信息中的头像数据，以及头像缓存
							UserService.setAvatar(avatar);
							IBOSApp.mCache.put("avatar" + IBOSApp.user.userinfo.userMobile, avatar);

							sendMsg();
							Tools.openToastShort(MyWqInfoAty.this, "头像更换成功!");
						} else {
							Tools.openToastShort(MyWqInfoAty.this, "头像地址为空");
						}
					} else {
						Tools.openToastShort(MyWqInfoAty.this, Tools.getJsonMsg(msg));
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dia;

		switch (id) {
		case DATA_PICKER_ID:
			// The dialog opens on the year, month and day stored by initData, and its date-set
			// listener is null.
			dia = new DatePickerDialog(this, null, year, month, day);
			break;

		default:
			dia = super.onCreateDialog(id);
			break;
		}
		return dia;
	}

	/*
	 * 选择日期
	 */
	public void pickDate() {
		Calendar cal = Calendar.getInstance();
		// Each call builds a new dialog on today's date. The 完成 button reads the DatePicker
		// directly and saves through the same steps as onDateSetListener; 取消 only lets the dialog
		// close.
		final DatePickerDialog mDialog = new DatePickerDialog(this, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				txtInfoBirthday.setText(year + "-" + (month + 1) + "-" + day);

				String birthday = txtInfoBirthday.getText().toString();
				if (ObjectUtil.isNotEmpty(birthday)) {
					Long dateBirthday = DateUtil.dateStrToLong(birthday, DATE_FORMAT);
					IBOSApp.user.userinfo.userBirthday = dateBirthday + "";
					UserService.updateUserInfoField(Param.PARAM_USER_BIRTHDAY, IBOSApp.user.userinfo.userBirthday);
					SyncService.saveUserUpdate("put");
					IBOSApi.userUpdate(MyWqInfoAty.this, new RespListener<String>() {
						@Override
						public void onResponse(int responseCode, String t) {
							if(responseCode==IBOSConst.CODE_SUCCESS){
								Tools.openToastShort(getApplicationContext(), "生日修改成功");
							}
						}
					});
				}
			}
		});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mDialog.show();

	}

	/**
	 * 用户头像选择
	 */
	private void showAvatarSelect() {
		// The directories end with a separator because file names are appended to them by plain
		// string concatenation in onActivityResult.
		AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + File.separator;
		AVATAR_DIR = FileUtils.getAvatarDir(this) + File.separator;
		new ActionSheetDialog(this).builder()
				.addSheetItem(new String[]{ "相册", "拍照" }, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						switch (which) {
						// 相册
						case 0:
							Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
							intentPhoto.addCategory(Intent.CATEGORY_OPENABLE);
							intentPhoto.setType(IMAGE_UNSPECIFIED);
							intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
							startActivityForResult(intentPhoto, PHOTO_ZOOM);
							break;

						// 拍照
						case 1:
							Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full photo to AVATAR_TEMP_DIR/avatar.png, so
							// the result carries no image and onActivityResult reads that file.
							intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
							startActivityForResult(intentCamera, PHOTO_HRAPH);
							break;
						default:
							break;
						}
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (AVATAR_TEMP_DIR == null || AVATAR_DIR == null) {
			AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + File.separator;
			AVATAR_DIR = FileUtils.getAvatarDir(this) + File.separator;
		}
		// 调用相机返回
		if (requestCode == PHOTO_HRAPH && resultCode == RESULT_OK) {
			File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
			startPhotoZoom(Uri.fromFile(picture));

		}
		if (data != null) {
			// Set by MyInfoEditAty after an edit; every field is reloaded from the shared user,
			// and the avatar steps below are skipped.
			if (resultCode == INFO_RESULT) {// 表明是修改个人信息后需要刷新
				initData();
				return;
			} else {
				// 读取相册缩放图片
				if (requestCode == PHOTO_ZOOM) {
					startPhotoZoom(data.getData());
				}
				// 处理结果
				if (requestCode == PHOTO_RESOULT) {
					Bundle extras = data.getExtras();
					// Because startPhotoZoom asks for return-data, the crop result carries the
					// bitmap under "data"; with no extras nothing is saved or shown.
					Bitmap photo = extras != null ? (Bitmap) extras.getParcelable("data") : null;
					if (photo != null) {

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Compressed as JPEG at quality 100; the same AVATAR_DIR path is written
						// and then given to the upload, whose reply reaches handler.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

						try {
							FileUtils.saveToSDCard(AVATAR_DIR, "avatar.png", baos.toByteArray());
							IBOSApi.usersUploadAvator(MyWqInfoAty.this, IBOSApp.user.account.userToken, AVATAR_DIR + "avatar.png", handler);
						} catch (Exception e) {
							// A failed save is only printed, and nothing is uploaded.
							e.printStackTrace();
						}

						// The cropped image is shown at once, before the upload's reply and even
						// if the save threw.
						imgInfoAvatar.setImageBitmap(photo);
					}
				}
				// Reached only when data is not null and the result code is not INFO_RESULT.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Crop the image
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square (aspect 1:1) image scaled to 140 by 140, returned as a
		// bitmap with request code PHOTO_RESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		// 是否返回数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}
}
