/*
 * Collects the new user's real name and an optional avatar, then moves on to EnterpriseAty.
 * Tapping the avatar opens a two-item sheet that starts either a gallery pick or a camera capture.
 * Both results pass through onActivityResult into a square crop, and the cropped bitmap is saved,
 * shown and uploaded, with the reply going to the shared handler. The complete button stores the
 * name locally and in IBOSApp.user, then sends it with IBOSApi.userUpdate. Back navigation is
 * refused while the name field is empty.
 */
package cn.obvizo.ui.AcountManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.MyInfoAty;
import cn.obvizo.ui.activity.SplashAty;
import cn.obvizo.ui.company.EnterpriseAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

/**
 * 注册填写信息,视图
 */
@ContentView(R.layout.register_realname)
public class RealNameAty extends BaseAty {
    @ViewInject(R.id.txtTitle)
    private TextView txtTitle;//主标题

    @ViewInject(R.id.txtLeft)
    private TextView textLeft;//左

    @ViewInject(R.id.txtRight)
    private TextView txtRight;//右

    @ViewInject(R.id.imgAvatar)
    private CircleImageView imgAvatar;//头像，拍照

    @ViewInject(R.id.et_realName)
    private EditText etName;//填写姓名

    @ViewInject(R.id.btnRegisterComplete)
    private Button btnComplete;


    /**
     * Request codes for startActivityForResult: PHOTO_HRAPH for the camera, PHOTO_ZOOM for the
     * gallery pick whose result is then cropped, and PHOTO_RESOULT for the crop output.
     */
    public static final int NONE = 0;
    public static final int PHOTO_HRAPH = 1;// 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    public static final int MESSAGE = 2000;

    /**
     * Both are set in showAvatarSelect, each ending with File.separator so a file name can be
     * appended directly; onActivityResult relies on them having been set there before a result
     * arrives.
     */
    private static String AVATAR_TEMP_DIR;
    private static String AVATAR_DIR;
    /**
     * Computed once when the class is initialized, from the mobile number in IBOSApp.user at that
     * moment; the camera output file, the saved crop and the uploaded path all use this same name.
     */
    private static final String AVATAR_NAME = "avatar" + IBOSApp.user.userinfo.userMobile + ".png";

    public static final String IMAGE_UNSPECIFIED = "image/*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The handler must exist before any avatar upload, because onActivityResult passes it to
        // IBOSApi.usersUploadAvator.
        initHandler();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mContext = this;
        setTitleCustomer(false, false, null, getString(R.string.own_msg), null, 0);
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Receives the avatar upload reply; only what 206 is handled. On code 0 with non-empty
        // data, the server's avatar address and user_version are stored so later syncs see the new
        // version; empty data or a non-zero code only shows a toast.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 206:// 头像同步
                        int jsonCodea = Tools.getJsonCode(msg);
                        if (jsonCodea == 0) {// 请求成功
                            JSONObject jsonData = Tools.getJsonData(msg, RealNameAty.this);
                            if (ObjectUtil.isNotEmpty(jsonData)) {
                                String avator = JsonTools.getString(jsonData, "avatar", "");
                                String version = JsonTools.getString(jsonData, "user_version", "");
                                SyncService.saveUserVersion(version);
                                UserService.setAvatar(avator);
                            } else {
                                Tools.openToastLong(RealNameAty.this, "头像地址为空");
                                return false;
                            }
                        } else {
                            String jsonMsg = Tools.getJsonMsg(msg);
                            Tools.openToastLong(RealNameAty.this, jsonMsg);
                        }
                        break;

                }
                return false;
            }
        });
    }

    @OnClick({R.id.imgAvatar, R.id.btnRegisterComplete})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgAvatar:
                showAvatarSelect();
                break;
            case R.id.btnRegisterComplete:
                saveUserInfo();
                break;
        }
    }

    /**
     * Rejects an empty name with a toast. Otherwise it marks the user record for a put sync,
     * writes the name to the local user table and the in-memory user, then sends it, so the local
     * copy changes even if the server call fails.
     */
    private void saveUserInfo() {
        String s = etName.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            SyncService.saveUserUpdate("put");
            UserService.updateUserInfoField(Param.PARAM_USER_REALNAME, s);
            IBOSApp.user.userinfo.userName = s;
            commitUserinfo();
        } else {
            Tools.openToastLong(this, "姓名不能为空");
        }

    }

    private void commitUserinfo() {
        showOpDialog(mContext, getString(R.string.modify_doing));
        // Success depends only on reqCode 0: this screen is replaced by EnterpriseAty with source
        // set to register. Any other code keeps the user here with a toast so the button can be
        // pressed again.
        IBOSApi.userUpdate(mContext, new RespListener<String>() {

            @Override
            public void onResponse(int reqCode, String result) {
                dismissOpDialog();
                if (reqCode == 0) {
                    Tools.openToastLong(mContext, getString(R.string.notice_modify_phone_done));
                    LogUtils.s(SplashAty.class, "姓名修改成功!");

                    bundle = new Bundle();
                    bundle.putString("source", "register");
                    Tools.changeActivity(mContext, EnterpriseAty.class, bundle);
                    finish();

                } else {
                    Tools.openToastShort(mContext, R.string.fillin_title);
                }
            }
        });

    }

    /**
     * 显示头像选择框
     */
    private void showAvatarSelect() {
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + File.separator;
        AVATAR_DIR = FileUtils.getAvatarDir(this) + File.separator;
        new ActionSheetDialog(this)
                .builder()
                .addSheetItem(
                        new String[]{"\u76f8\u518c", "\u62cd\u7167"},
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Index 0 opens a gallery picker and index 1 the camera; the
                                // request code chosen here decides which branch of
                                // onActivityResult handles the reply.
                                switch (which) {
                                    case 0:// 选择照片
                                        Intent intentPhoto = new Intent(
                                                Intent.ACTION_GET_CONTENT, null);
                                        intentPhoto.setDataAndType(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                IMAGE_UNSPECIFIED);
                                        startActivityForResult(intentPhoto,
                                                RealNameAty.PHOTO_ZOOM);
                                        break;
                                    case 1:// 拍照
                                        Intent intentCamera = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // With EXTRA_OUTPUT the camera writes the full photo to
                                        // AVATAR_TEMP_DIR + AVATAR_NAME, which onActivityResult
                                        // reads back for cropping.
                                        intentCamera
                                                .putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(new File(
                                                                AVATAR_TEMP_DIR,
                                                                AVATAR_NAME)));
                                        startActivityForResult(intentCamera,
                                                RealNameAty.PHOTO_HRAPH);
                                        break;
                                }
                            }
                        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照
        if (requestCode == RealNameAty.PHOTO_HRAPH && resultCode == RESULT_OK) {
            // The camera result is read from the temp file rather than from data, and this check
            // sits before the null-data return because a capture with EXTRA_OUTPUT may deliver no
            // Intent.
            File temp = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
            startPhotoZoom(Uri.fromFile(temp));
        }
        // Every later branch needs the returned Intent, so a missing one ends handling here and
        // super.onActivityResult is skipped as well.
        if (data == null) {
            return;
        }
        // 读取相册缩放图片
        if (requestCode == RealNameAty.PHOTO_ZOOM) {
            // The picked image's Uri goes straight to the cropper, whose result comes back as
            // PHOTO_RESOULT.
            startPhotoZoom(data.getData());
        }
        // 处理结果
        if (requestCode == RealNameAty.PHOTO_RESOULT) {
            Bundle extras = data.getExtras();
            boolean saved = false;
            if (extras != null) {
                // Because startPhotoZoom sets return-data, the cropped 140 by 140 bitmap arrives
                // in the data extra; a missing bitmap stops here without touching the avatar view.
                Bitmap photo = extras.getParcelable("data");
                if (photo == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bytes are JPEG at full quality; the .png in AVATAR_NAME does not change the
                // format written or uploaded.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                try {
                    // A failed save is only logged. The bitmap is still shown but nothing is
                    // uploaded.
                    FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(MyInfoAty.class, "头像icon保存失败");
                }
                imgAvatar.setImageBitmap(photo);// 改用户头像
            }
            // Only a successful write is uploaded, since the upload reads the file at AVATAR_DIR +
            // AVATAR_NAME.
            if (saved) {
                IBOSApi.usersUploadAvator(this, IBOSApp.user.account.userToken, AVATAR_DIR + AVATAR_NAME,
                        handler);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPhotoZoom(Uri uri) {
        // Asks an activity handling the crop action to cut a 1:1 region, scale it to 140 by 140
        // pixels, and return the bitmap inside the result Intent rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RealNameAty.PHOTO_RESOULT);
    }

    @Override
    public void onBackPressed() {
        // Any non-empty text lets the default back handling run; an empty field keeps the user on
        // this step.
        String s = etName.getText().toString();
        if (TextUtils.isEmpty(s)) {
            Tools.openToastShort(mContext, "请填写您的真实姓名");
        } else {
            super.onBackPressed();
        }
    }
}
