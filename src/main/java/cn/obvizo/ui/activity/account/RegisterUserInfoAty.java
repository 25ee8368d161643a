/*
 * Collects a name, a password and a verification code for a phone number handed over by the
 * previous screen, can attach a cropped avatar, and registers the account. After a successful
 * server call, a chain of steps runs through one Handler. Each step posts a message, and the
 * handler starts the next step: open the user database, save the token, phone and name, sync, then
 * load user info, contacts, discussions and the company list, and finally replace the task with
 * MainAty. The fields phone, name, password and mToken carry data between these asynchronous
 * steps. The avatar goes from the gallery or the camera through the system crop activity and comes
 * back in onActivityResult.
 */
package cn.obvizo.ui.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class RegisterUserInfoAty extends BaseAty  implements TextView.OnEditorActionListener{

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 1 is the camera shot,
     * 2 is a gallery pick that still needs cropping, and 3 is the crop result.
     */
    public static final int NONE = 0;
    public static final int PHOTO_HRAPH = 1;
    public static final int PHOTO_ZOOM = 2;
    public static final int PHOTO_RESOULT = 3;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int MESSAGE = 2000;
    /**
     * Both directories are assigned in showAvatarSelect each time the avatar is tapped.
     * onActivityResult reads them, so they only hold values after the picker has been opened.
     */
    private static String AVATAR_TEMP_DIR;
    private static String AVATAR_DIR;
    /**
     * Built once, when the class is initialised, from the current global user's mobile; for
     * example, a mobile of 123 gives "avatar123.png". The camera output file and the saved crop
     * both use this name.
     */
    private static final String AVATAR_NAME = "avatar" + IBOSApp.user.userinfo.userMobile + ".png";
    @Bind(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @Bind(R.id.tvUserName)
    EditText tvUserName;
    @Bind(R.id.tvUserPassword)
    EditText tvUserPassword;
    @Bind(R.id.cbShowPassword)
    CheckBox cbShowPassword;
    @Bind(R.id.tvPhoneNum)
    EditText tvPhoneNum;
    @Bind(R.id.tvVCode)
    EditText tvVCode;
    @Bind(R.id.btnRegisterComplete)
    Button btnComplete;

    /**
     * Assigned when registration succeeds and read later on a worker thread in
     * saveTokenAndCheckSync.
     */
    private UserToken mToken;
    private String name;
    private String password;
    private String phone;
    /**
     * setButtonCanClick combines the two flags; the finish button is enabled only when both are
     * true.
     */
    private boolean isAcountChecked = false;
    private boolean isPswChecked = false;
    /**
     * The message sent once the token, phone and name are saved; its handler starts the sync.
     */
    private static final int SAVA_USER_DATA = 100;

    /**
     * The cropped avatar. It stays null until a crop returns a bitmap, and in that case
     * registration sends an empty avatar string.
     */
    private Bitmap photo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_userinfo);
        // Views must be bound before initView runs, because initView dereferences the bound fields
        // straight away.
        ButterKnife.bind(this);
        initView();
        initHandler();
    }


    /**
     * 初始化界面数据
     */
    private void initView(){
        // The number comes from the "mobile" extra. When it is empty, only a toast is shown and
        // none of the listeners below are installed. checkAndSaveUserInfo still refuses to
        // register with an empty phone.
        phone = getIntent().getStringExtra("mobile");
        if(TextUtils.isEmpty(phone)){
            Tools.openToastShort(mContext,"数据传输失败，请返回重试");
        }else{
            // The formatting watcher is attached before setText so the initial number is formatted
            // too. The phone field keeps the raw extra, not the formatted text shown on screen.
            tvPhoneNum.addTextChangedListener(new PhoneNumberFormattingTextWatcher("CN"));
            tvPhoneNum.setText(phone);
            // The button starts disabled and is enabled only by setButtonCanClick, once both the
            // name check and the password check pass.
            btnComplete.setEnabled(false);
            tvUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, so deleting the last character disables the button
                    // again.
                    checkUserName(s.toString());
                }
            });
            // The Done key on the password keyboard is handled by onEditorAction, which submits
            // the same way the button does.
            tvUserPassword.setOnEditorActionListener(this);
            tvUserPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkPsw(s.toString());
                }
            });
            setTitleCustomer(false, false, "", getString(R.string.fill_own_msg), "", 0);
            cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    if(isChecked){
                        tvUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }else{
                        tvUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            });
        }
    }

    /**
     * Any non-empty text counts as valid here, and that includes text that is only spaces.
     */
    private void checkUserName(String name){
        if(TextUtils.isEmpty(name)){
            isAcountChecked = false;
        }else{
            isAcountChecked = true;
        }
        setButtonCanClick();
    }

    /**
     * The password must be at least 6 characters: "12345" leaves the flag false and "123456" sets
     * it true. Empty text disables the button directly, without looking at the name flag.
     */
    private void checkPsw(String password){
        if(TextUtils.isEmpty(password)){
            isPswChecked = false;
            btnComplete.setEnabled(false);
        }else{
            if(password.length()>=6){
                isPswChecked = true;
            }else{
                isPswChecked = false;
            }
            setButtonCanClick();
        }
    }

    private void setButtonCanClick(){
        if(isAcountChecked&&isPswChecked){
            btnComplete.setEnabled(true);
        }else{
            btnComplete.setEnabled(false);
        }
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Drives the post-registration chain. Database init success leads to
        // saveTokenAndCheckSync, then SAVA_USER_DATA, then checkSync, then a sync result, then
        // initUserData, then contacts, discussions and the company list, and finally MainAty.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SAVA_USER_DATA:
                        SyncService.checkSync(mContext, handler);
                        break;
                    case IBOSConst.CODE_INIT_DATABASE_SUCCESS:
                        saveTokenAndCheckSync();
                        break;
                    case IBOSConst.CODE_INIT_DATABASE_FAILURE:
                        dismissOpDialog();
                        Tools.openToastLong(mContext, R.string.database_init_error);
                        break;
                    // Sync success and sync failure both continue to initUserData, so a failed
                    // sync does not stop initialization.
                    case IBOSConst.SYNC_CODE_SUCCESS:
                        initUserData();
                        break;
                    case IBOSConst.SYNC_CODE_FAILURE:
                        initUserData();
                        break;
                    // On a success code, this stores the returned avatar address and user_version.
                    // A null data object or any other code only shows a toast.
                    case IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR:
                        //头像更新结果
                        if (Tools.getJsonCode(msg) == IBOSConst.CODE_SUCCESS) {
                            JSONObject data = Tools.getJsonData(msg, RegisterUserInfoAty.this);
                            if (null != data) {
                                String avatar = JsonTools.getString(data, "avatar", "");
                                String userVersion = JsonTools.getString(data, "user_version", "");
                                SyncService.saveUserVersion(userVersion);
                                UserService.setAvatar(avatar);
                            } else {
                                Tools.openToastLong(RegisterUserInfoAty.this, "头像地址为空");
                            }
                        } else {
                            Tools.openToastLong(RegisterUserInfoAty.this, Tools.getJsonMsg(msg));
                        }
                        break;
                    case IBOSConst.CODE_GET_USERINFO_SUCCESS:
                        getContactList();
                        break;
                    case IBOSConst.CODE_GET_CONTACTS_SUCCESS:
                        getDiscussionList();
                        break;
                    case IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS:
                        getMyCorpList();
                        break;
                    // This is the last step of the chain. Clearing the task means Back from
                    // MainAty cannot return to the registration screen.
                    case IBOSConst.CODE_GET_CORPLIST_SUCCESS:
                        dismissOpDialog();
                        Intent intent = new Intent(mContext, MainAty.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    @OnClick({R.id.imgAvatar, R.id.btnRegisterComplete})
     public void clickEvent(View view){
        switch (view.getId()){
            case R.id.imgAvatar:
                showAvatarSelect();
                break;
            case R.id.btnRegisterComplete:
                checkAndSaveUserInfo();
                break;
        }
    }

    /**
     * The text is read again on every submit. Checks run in order: phone empty, password empty,
     * name empty, then phone format, then password format. The first check that fails shows a
     * toast and stops.
     */
    private void checkAndSaveUserInfo(){
        name = tvUserName.getText().toString();
        password = tvUserPassword.getText().toString();
        // The verification code is not checked here; it is passed to the server as typed, even
        // when it is empty.
        String code = tvVCode.getText().toString();
        if(TextUtils.isEmpty(phone)){
            Tools.openToastShort(mContext,getString(R.string.register_notphone_error));
        }else if(TextUtils.isEmpty(password)){
            Tools.openToastShort(mContext,getString(R.string.register_notpsw_error));
        }else if(TextUtils.isEmpty(name)){
            Tools.openToastShort(mContext,"姓名不能为空");
        }else{
            name = name.trim();
            password = password.trim();
            if(!VerifyUtil.checkPhone(phone)){
                Tools.openToastShort(mContext,getString(R.string.register_verifyphone_error));
            }else{
                if(!VerifyUtil.checkPasswd(password)){
                    Tools.openToastShort(mContext,getString(R.string.register_verifypsw_error));
                }else{
                    userRegister(code);
                }
            }
        }
    }

    /**
     * The progress dialog cannot be cancelled. The avatar is a Base64 PNG string, or an empty
     * string when no crop was made.
     */
    private void userRegister(String code){
        showOpDialog(mContext,getString(R.string.register_doing),false);
        String avatar = "";
        if(null!=photo){
            avatar = bitmaptoString(photo);
        }
        IBOSApi.userRegister(mContext, phone, name, password, avatar,code, new RespListener<UserToken>() {
            @Override
            public void onResponse(int responseCode, UserToken token) {
                dismissOpDialog();
                if(responseCode == IBOSConst.CODE_SUCCESS){
                    try {
                        // The button is disabled first, so a second tap cannot start another
                        // registration while the chain runs.
                        btnComplete.setEnabled(false);
                        String auth = UserService.getAuth(phone, password, "YOUR_CORP_ID");
                        IBOSApp.user.account.userAuth = auth;
                        mToken = token;
                        UserService.setGuid(token.getGuid());
                        UserService.setToken(token);
                        // Stored UserToken rows are cleared before the new token is saved. The
                        // same token is also kept in mToken for saveTokenAndCheckSync.
                        DbCusUtils.delete(UserToken.class);
                        IBOSApp.user = UserService.getUser();
                        mToken = token;
                        DbCusUtils.save(mToken);
                        CrashReport.setUserId(token.getUid());
                        loginSuccess(token.getGuid());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.openToastShort(mContext,getString(R.string.register_fail));
                        finish();
                    }
                }else{
                    Tools.openToastShort(mContext,getString(R.string.register_fail));
                }
            }
        });
    }

    /**
     * An empty guid does nothing. The register dialog is already dismissed, so the user stays on
     * this screen.
     */
    private void loginSuccess(final String guid) {
        if (ObjectUtil.isNotEmpty(guid)) {
            showOpDialog(mContext, "正在初始化数据，请稍候...", false);
            // The database is opened on a worker thread. Its outcome comes back to the handler as
            // CODE_INIT_DATABASE_SUCCESS or CODE_INIT_DATABASE_FAILURE.
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    DbCusUtils.initDatabaseWithHandler(mContext, guid, 1, handler, "");
                }
            });
        }
    }

    /**
     * 更新用户手机号和姓名
     */
    private void updateUserPhone() {
        //保存更新数据
        SyncService.saveUserUpdate("put");
        // The phone and name are written both to stored user fields and to the in-memory
        // IBOSApp.user, so both agree before the sync starts.
        UserService.setAccount(phone);
        UserService.updateUserInfoField(Param.PARAM_USER_MOBILE, phone);
        IBOSApp.user.userinfo.userMobile = phone;
        UserService.updateUserInfoField(Param.PARAM_USER_REALNAME, name);
        IBOSApp.user.userinfo.userName = name;
    }

    /**
     * 保存用户信息
     */
    private void saveTokenAndCheckSync() {
        // Runs off the main thread. If mToken is empty, no message is sent and the chain does not
        // advance.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                if (ObjectUtil.isNotEmpty(mToken)) {
                    UserService.setGuid(mToken.getGuid());
                    UserService.setToken(mToken);
                    updateUserPhone();
                    // IBOSApp.user is reloaded after updateUserPhone, so initUserData later reads
                    // the token from this refreshed object.
                    IBOSApp.user = UserService.getUser();
                    handler.sendEmptyMessage(SAVA_USER_DATA);
                }
            }
        });
    }

    /**
     * 初始化用户数据，包括用户信息
     */
    private void initUserData() {
        showOpDialog(mContext, "初始化用户信息", false);
        // A null response object or a failure code ends the chain here with a toast. Later steps
        // continue even when they fail.
        IBOSApi.userInfo(mContext, IBOSApp.user.account.userToken, null, new RespListener<User>() {
            @Override
            public void onResponse(int responseCode, final User t) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        // The user info is saved on a worker thread, and the next step is only
                        // triggered once the save has finished.
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                UserService.saveUserInfoFromSync(t);
                                handler.sendEmptyMessage(IBOSConst.CODE_GET_USERINFO_SUCCESS);
                            }
                        });
                    } else {
                        dismissOpDialog();
                        Tools.openToastShort(mContext, "获取用户信息失败");
                    }
                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, "获取用户信息失败");
                }
            }
        });
    }

    /**
     * 获取常用联系人列表
     */
    private void getContactList() {
        showOpDialog(mContext, "初始化常用联系人", false);
        IBOSApi.contactList(mContext, new RespListener<List<KuContacts>>() {
            @Override
            public void onResponse(int responseCode, List<KuContacts> t) {
                // A failed request only shows a toast, and the message is still sent. A failure
                // here therefore does not block the way to MainAty.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        IBOSContext.getInstance().setKuContactsList(t);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取常用联系人失败");
                }
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CONTACTS_SUCCESS);
            }
        });
    }

    /**
     * 获取群组联系人列表
     */
    private void getDiscussionList() {
        showOpDialog(mContext, "初始化群组信息", false);
        IBOSApi.discussionList(mContext, new RespListener<List<KuDiscussion>>() {
            @Override
            public void onResponse(int responseCode, List<KuDiscussion> t) {
                // Same pattern as the contact list: a failure shows a toast, and the chain still
                // moves on to the company list.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        IBOSContext.getInstance().setDiscussionList(t);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取群组列表失败");
                }
                handler.sendEmptyMessage(IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS);
            }
        });
    }

    /**
     * 获取自己所在的企业列表
     */
    private void getMyCorpList() {
        showOpDialog(mContext, "初始化企业信息", false);
        IBOSApi.getCorpList(mContext, new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int responseCode, List<CorpInfo> t) {
                // Whatever the response, the message sent here opens MainAty, so a failed company
                // list still ends registration.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        IBOSContext.getInstance().setCorpList(t);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取企业列表失败");
                }
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CORPLIST_SUCCESS);
            }
        });
    }

    /**
     * 上传用户头像到服务器数据格式
     */
    private String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100. Base64.DEFAULT splits the
        // output into lines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    private void showAvatarSelect() {
        // The directories are worked out again on every tap and kept in static fields for
        // onActivityResult.
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + File.separator;
        AVATAR_DIR = FileUtils.getAvatarDir(this) + File.separator;
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().addSheetItem(new String[]{"相册", "拍照"},
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                // A gallery pick returns with PHOTO_ZOOM, and onActivityResult
                                // passes it straight to the crop step.
                                Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
                                intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intentPhoto, PHOTO_ZOOM);
                                break;
                            case 1:
                                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full image to the temp file.
                                // onActivityResult reads it back from that path and does not use
                                // the returned intent.
                                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
                                startActivityForResult(intentCamera, PHOTO_HRAPH);
                                break;
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //此处的用于判断接收的Activity是不是发送这个请求
        if (requestCode == PHOTO_HRAPH && resultCode == RESULT_OK) {
            // This case does not depend on data: the camera shot is read from the file named in
            // EXTRA_OUTPUT and sent on to be cropped.
            File temp = new File(AVATAR_TEMP_DIR+AVATAR_NAME);
            this.startPhotoZoom(Uri.fromFile(temp));
        }
        // Both the gallery pick and the crop result arrive inside data, so a null intent skips
        // them.
        if (data != null) {
            if (requestCode == PHOTO_ZOOM) {
                this.startPhotoZoom(data.getData());
            }
            if (requestCode == PHOTO_RESOULT) {
                Bundle extras = data.getExtras();
                // The crop activity returns the bitmap in the "data" extra because startPhotoZoom
                // sets return-data to true.
                if (extras != null && extras.getParcelable("data") != null) {
                    photo = extras.getParcelable("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    try {
                        // A failure to save is only logged. The bitmap is still shown and kept in
                        // photo for upload.
                        FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imgAvatar.setImageBitmap(photo);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //裁剪图片
    private void startPhotoZoom(Uri uri) {
        // Requests a square crop (aspect 1:1) scaled to 140 by 140 pixels. The result comes back
        // under PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        //是否返回bitmap对象
        intent.putExtra("return-data", true);
        startActivityForResult(intent, this.PHOTO_RESOULT);
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. Confirming goes to LoginAty and clears the task;
        // Cancel just closes the dialog.
        new AlertDialog(this).builder().setTitle("取消注册").setMsg("确定取消注册吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginAty.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits. Returning true reports every action as handled.
        switch (actionId){
            case EditorInfo.IME_ACTION_DONE:
                checkAndSaveUserInfo();
                break;
        }
        return true;
    }
}
