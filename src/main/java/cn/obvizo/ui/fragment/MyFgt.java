/*
 * Fragment for the user's own profile page. It shows the name, signature and avatar from
 * IBOSApp.user, opens the info, account, about and setting screens, and shares an app
 * recommendation. Changing the avatar is a chain of activity results: the action sheet starts
 * either the gallery (PHOTO_ZOOM) or the camera writing to a temp file (PHOTO_HRAPH). Both results
 * go through startPhotoZoom, and its crop result (PHOTO_RESOULT) is saved under AVATAR_DIR and
 * uploaded. The upload reply reaches the handler built in initHandler, which stores the new avatar
 * and redraws the header. A receiver registered on the activity either redraws the header or
 * finishes the activity.
 */
package cn.obvizo.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MyAboutAty;
import cn.obvizo.ui.activity.MySettingAty;
import cn.obvizo.ui.activity.MyWqInfoAty;
import cn.obvizo.ui.activity.account.AccountManageAty;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.qrcode.QrodeAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class MyFgt extends BaseFgt {
    /**
     * Root of the inflated fgt_my layout. ButterKnife binds the annotated fields against this
     * view.
     */
    private View mVRoot;
    @Bind(R.id.txtMyName)
    TextView mTvName;
    @Bind(R.id.tv_userSignature)
    TextView mTvSignature;
    @Bind(R.id.txtTitle)
    TextView mTvTitle;
    @Bind(R.id.txtTitleRight)
    View mTvRight;
    @Bind(R.id.linearRecommend)
    View mLinearRecommend;
    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy.
     */
    private MyInfoBroadCastReceiver mReceiver;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    @Bind(R.id.imgMyAvatar)
    ImageView mIvAvatar;
    /**
     * Request codes for the three startActivityForResult steps. onActivityResult tells the steps
     * apart by these codes.
     */
    public static final int PHOTO_HRAPH = 1;// 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    /**
     * The same file name is used for the camera's temp output and for the saved cropped avatar, in
     * two different directories.
     */
    private static final String AVATAR_NAME = "avatar.png";
    /**
     * These are static and filled in showAvatarSelect. onActivityResult refills them when it runs
     * while they are still null.
     */
    private static String AVATAR_TEMP_DIR;
    private static String AVATAR_DIR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both actions go to one receiver. The receiver's onReceive chooses between finishing the
        // activity and redrawing the header.
        mReceiver = new MyInfoBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_myinfo_update");
        filter.addAction("action_myinfo_close_main");
        // This uses getActivity() because mActivity is only assigned later, in onCreateView.
        getActivity().registerReceiver(mReceiver, filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the host activity. The handler, the click targets and onDestroy use mActivity
        // instead of calling getActivity().
        mActivity = getActivity();
        fgtManager = mActivity.getSupportFragmentManager();
        mVRoot = inflater.inflate(R.layout.fgt_my, container, false);
        // Fills the @Bind fields and wires bindEvent through MyFgt$$ViewBinder. This must happen
        // before initData, which writes to those views.
        ButterKnife.bind(this, mVRoot);
        // The handler is built before any upload can pass it to IBOSApi.
        initHandler();
        return mVRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This page has no right-hand title action, so that view is hidden.
        mTvRight.setVisibility(View.GONE);

        super.onViewCreated(view, savedInstanceState);
    }

    private void initHandler() {
        // Handles only the avatar upload reply. Other message codes fall through.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 头像上传结果
                    case IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR:
                        // Only the success code continues. Any other code shows the server's
                        // message as a toast.
                        if (Tools.getJsonCode(msg) == IBOSConst.CODE_SUCCESS) {
                            JSONObject json = Tools.getJsonData(msg, mActivity);
                            if (json != null) {
                                String avatar = JsonTools.getString(json,
                                        "avatar", "");
                                // 更新本地缓存
                                String userVersion = JsonTools.getString(json, "user_version", "");
                                // The new user version and avatar go to the sync service, the user
                                // service and the app cache. The cache key is "avatar" plus the
                                // mobile number. initData then redraws the header while the views
                                // are still bound.
                                SyncService.saveUserVersion(userVersion);
                                UserService.setAvatar(avatar);
                                IBOSApp.mCache.put("avatar" + IBOSApp.user.userinfo.userMobile, avatar);
                                if (mTvTitle != null) {
                                    initData();
                                }
                                Tools.openToastShort(mActivity, "头像更换成功!");
                            } else {
                                Tools.openToastShort(mActivity, "头像地址为空");
                            }
                        } else {
                            Tools.openToastShort(mActivity, Tools.getJsonMsg(msg));
                        }
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage, as Android does
                // for a callback that does not consume the message.
                return false;
            }
        });
    }

    /**
     * Redraws the header from IBOSApp.user.userinfo. It writes to bound views, so its callers are
     * onResume, the update broadcast and the upload handler.
     */
    private void initData() {
        mTvTitle.setText(mActivity.getResources().getString(R.string.my));
        app = IBOSApp.getInstance();
        // When userinfo is empty, the name, signature and avatar keep their last content, but the
        // title and recommend row are still set.
        if (ObjectUtil.isNotEmpty(IBOSApp.user.userinfo)) {
            mTvName.setText(IBOSApp.user.userinfo.userName);
            // A null or empty signature hides the row instead of showing a blank line.
            if (!TextUtils.isEmpty(IBOSApp.user.userinfo.userSignature)) {
                mTvSignature.setVisibility(View.VISIBLE);
                mTvSignature.setText(IBOSApp.user.userinfo.userSignature);
            } else {
                mTvSignature.setVisibility(View.GONE);
            }
            // Passes the default avatar drawable as the fallback image for the avatar view.
            LoadImageUtil.displayImage(IBOSApp.user.userinfo.userAvatar, mIvAvatar, R.drawable.ic_avatar_default);
        }
        mLinearRecommend.setVisibility(View.VISIBLE);
    }

    /**
     * A single handler serves six ids, and the switch chooses the action by the clicked view's id.
     */
    @OnClick({R.id.ll_userinfo, R.id.imgMyAvatar, R.id.linearAccount, R.id.linearRecommend,
            R.id.linearAboutWe, R.id.ll_setting})
    public void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_userinfo:
                // Passes the shared bundle field unchanged to the next screen.
                Tools.changeActivity(mActivity, MyWqInfoAty.class, bundle);
                break;
            case R.id.imgMyAvatar:
                showAvatarSelect();
                break;
            case R.id.linearAccount:
                Tools.changeActivity(mActivity, AccountManageAty.class, bundle);
                break;
            case R.id.linearRecommend:
                // Shows the share dialog, then attaches the callback that fills in what is shared.
                ShareDialog shareDialog = new ShareDialog(mActivity).builder().show().setIbosInisible();
                shareDialog.setShareContentCallback(new ShareContentCallback() {
                    @Override
                    public void onOtherSharePlatform(Platform platform, Platform.ShareParams shareParams) {
                        shareParams.setShareType(Platform.SHARE_TEXT);
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        shareParams.setTitle("酷办公，办公也能耍个酷！");
                        shareParams.setText("今天我终于用上#酷办公#啦！没想到办公也能这么酷，这么高大上，快来试试吧，一般人我不告诉他哦！");
                        shareParams.setUrl("http://www.app.example/Web/Index/download");
                        shareParams.setImageUrl("http://img.app.example/icons/co/128.png");

                        super.onOtherSharePlatform(platform, shareParams);
                    }
                });
                break;
            case R.id.linearAboutWe:
                Tools.changeActivity(mActivity, MyAboutAty.class, bundle);
                break;
            case R.id.ll_setting:
                Tools.changeActivity(mActivity, MySettingAty.class);
                break;
        }
    }

    /**
     * Looks up the business card for the current mobile number using the stored token and openid.
     * A success with a non-null card opens QrodeAty with type "me" and the card. Any other result
     * offers to create a card.
     */
    private void checkCard() {
        IBOSApi.getUserInfoByMobile(mActivity, IBOSApp.user.userinfo.userMobile,
                IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid,
                new RespListener<BusinessCardInfo>() {
                    @Override
                    public void onResponse(int errorCode, BusinessCardInfo obj) {
                        if (errorCode == IBOSConst.CODE_SUCCESS) {
                            if (obj != null) {
                                Bundle extras = new Bundle();
                                extras.putString("type", "me");
                                extras.putSerializable("card", obj);
                                Tools.changeActivity(mActivity,
                                        QrodeAty.class, extras);
                            } else {
                                noCardHint();
                            }
                        } else {
                            noCardHint();
                        }
                    }
                });
    }

    /**
     * The confirm button replaces the shared bundle field with type "createUs" and opens
     * CreateCardAty. The cancel button has no listener.
     */
    private void noCardHint() {
        new AlertDialog(mActivity).builder()
                .setMsg("\n还没有名片，要现在创建一张？\n").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("type", "createUs");
                Tools.changeActivity(mActivity, CreateCardAty.class, bundle);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onResume() {
        // Redraws on every resume, so edits made in screens opened from here appear when the user
        // returns.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the view fields first. The receiver is then removed from the activity cached in
        // onCreateView.
        ButterKnife.unbind(this);
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Ignores a null intent or a null action. The close action finishes the host activity, and the
     * update action redraws the header.
     */
    private class MyInfoBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if ("action_myinfo_close_main".equals(action)) {
                getActivity().finish();
            } else if ("action_myinfo_update".equals(action)) {
                initData();
            }
        }
    }

    /**
     * 显示头像选择
     */
    private void showAvatarSelect() {
        // The directories are recomputed each time the sheet opens and kept in static fields, so
        // onActivityResult can rebuild the same paths.
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(mActivity)
                + File.separator;
        AVATAR_DIR = FileUtils.getAvatarDir(mActivity)
                + File.separator;
        new ActionSheetDialog(mActivity).builder()
                .addSheetItem(new String[]{"相册", "拍照"}, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                // Picks an image of any type from external media. The chosen Uri
                                // comes back in data under PHOTO_ZOOM.
                                Intent intentPhoto = new Intent(
                                        "android.intent.action.GET_CONTENT", null);
                                intentPhoto.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        IMAGE_UNSPECIFIED);
                                startActivityForResult(intentPhoto, PHOTO_ZOOM);// 请求
                                break;
                            case 1:

                                // The camera writes the full image to AVATAR_TEMP_DIR/avatar.png.
                                // The result is therefore read from that file, not from the
                                // returned intent.
                                Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(AVATAR_TEMP_DIR,
                                                AVATAR_NAME)));
                                startActivityForResult(intentCamera, PHOTO_HRAPH);// 请求
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Rebuilds the paths when the static fields are empty, so a result can still locate the
        // temp and avatar files.
        if (AVATAR_TEMP_DIR == null || AVATAR_DIR == null) {
            AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(mActivity) + File.separator;
            AVATAR_DIR = FileUtils.getAvatarDir(mActivity) + File.separator;
        }
        // The camera case runs before the null-data check because its image is read from the temp
        // file.
        if (requestCode == PHOTO_HRAPH && resultCode == Activity.RESULT_OK) { // 拍照
            File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
            startPhotoZoom(Uri.fromFile(picture));
        }

        // Gallery and crop results need data. When data is null, the method returns here.
        if (data == null)
            return;

        // The picked gallery Uri goes through the same crop step as the camera photo.
        if (requestCode == PHOTO_ZOOM) {// 缩放
            startPhotoZoom(data.getData());
        } else if (requestCode == PHOTO_RESOULT) {// 返回结果
            // The crop returns the bitmap in the "data" extra because startPhotoZoom sets
            // return-data to true.
            Bundle extras = data.getExtras();
            Bitmap photo = extras != null ? (Bitmap) extras.getParcelable("data") : null;
            if (photo != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 100 in memory, then writes those bytes out as
                // AVATAR_DIR + "avatar.png".
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                try {
                    // The order is save, show locally, then upload by file path. The upload gets
                    // handler, so its reply can reach the callback from initHandler.
                    FileUtils.saveToSDCard(AVATAR_DIR,
                            AVATAR_NAME, baos.toByteArray());
                    mIvAvatar.setImageBitmap(photo);
                    IBOSApi.usersUploadAvator(mActivity, IBOSApp.user.account.userToken,
                            AVATAR_DIR + AVATAR_NAME, handler);
                } catch (Exception e) {
                    // If saving or uploading throws, the stack trace is printed, and any later
                    // steps in the try block are skipped.
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待裁剪图片
     */
    private void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop at 140 by 140 pixels, returned inline as a bitmap. The result
        // arrives as PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);// 输出X方向的像素
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);// true:不返回uri，false：返回uri
        startActivityForResult(intent, PHOTO_RESOULT);
    }

}
