/*
 * Edits an address-book group that arrives as a serialized string map in the "group" extra. The
 * screen fills the name, introduction, verify switch, visibility label and logo from that map, and
 * the right title button sends the edited fields to the server. A new logo comes from the gallery
 * or the camera, passes through the system crop screen, is saved to the avatar directory and is
 * uploaded right away, apart from the field save. Results go back with result code 51: "change"
 * true after a save, or "logoChange" and "logoUrl" when a logo was uploaded and the user leaves by
 * cancel or back.
 */
package cn.obvizo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.SwitchButton;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

/**
 * @ClassName SetPhoneBookAty
 * @Description  设置通讯录
 */
@ContentView(R.layout.aty_set_phonebook)
public class SetPhoneBookAty extends BaseAty {


    /**
     * MIME type for the gallery picker started from photoDialog.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final int NONE = 0;
    /**
     * Request codes routed in onActivityResult: PHOTO_HRAPH is the camera capture, PHOTO_ZOOM is
     * the gallery pick whose image goes on to cropping, and PHOTO_RESOULT is the crop result.
     */
    public static final int PHOTO_HRAPH = 1;// 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    public static final int MESSAGE = 2000;


    /**
     * One file name serves both the camera output in the temp directory and the saved crop in the
     * avatar directory, so each new photo overwrites the last.
     */
    private static final String AVATAR_NAME = "pbAvatar.png"; //头像名字

    /**
     * Both directories are only set at the end of initView, before any photo can be picked.
     */
    private String AVATAR_TEMP_DIR;//头像缓存路径
    private String AVATAR_DIR; //头像保存路径
    /**
     * URL returned by the logo upload; it is only sent back when logoChange is true.
     */
    private String logoUrl;

    @ViewInject(R.id.set_group_avatar)
    private ImageView avatar;
    @ViewInject(R.id.set_pb_name)
    private EditText etName;
    @ViewInject(R.id.set_pb_introduce)
    private EditText etIntroduce;
    @ViewInject(R.id.pb_more_btn)
    private RelativeLayout moreBtn;
    @ViewInject(R.id.pb_more)
    private LinearLayout morely;
    @ViewInject(R.id.set_seen_text)
    private TextView txtSeen;
    @ViewInject(R.id.set_pb_seen)
    private RelativeLayout ly_seen;
    @ViewInject(R.id.set_pb_switch_btn)
    private SwitchButton btnSwitch;
    /**
     * Keys read here are pbid, name, introduction, verify, visible, logo and type.
     */
    private Map<String, String> group;  //通讯录信息
    /**
     * Index 0 to 2 into the visibility labels; it is sent to the server as a decimal string.
     */
    private int visible = 0;
    /**
     * Either "0" or "1", kept in step with the verify switch.
     */
    private String verify = "0";

    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private final int SET_PB_REQUESTCODE = 51;

    /**
     * Only becomes true after a logo upload succeeds; cancel and back then return the logo extras
     * instead of simply closing.
     */
    private boolean logoChange = false; //通讯录logo是否发生改变

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads group without checking for null.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            // A missing "group" extra leaves group null, and initView needs it.
            group = (Map<String, String>) bundle.getSerializable("group");
        }

    }

    /***
     * 初始化View
     */
    private void initView() {
        // 设置标题
        setTitleCustomer(true, true, "取消", "通讯录设置", "完成", 0);
        // 点击确定触发事件
        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                //判断信息填写是否完整
                if (ObjectUtil.isNotEmpty(etName.getText().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the request starts.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Sends pbid, name, introduction, visibility index and verify flag; the logo
                    // is not part of this request because it was uploaded on its own.
                    IBOSApi.setPbGroup(SetPhoneBookAty.this, group.get("pbid"), etName.getText().toString(), etIntroduce.getText().toString(), String.valueOf(visible), verify, new RespListener<String>() {
                        @Override
                        public void onResponse(int responseCode, String t) {
                            // A response code of 0 counts as success, and the result then carries
                            // only change=true, without the logo extras.
                            if (responseCode == 0) {
                                Intent groupIntent = new Intent(SetPhoneBookAty.this, PhoneBookGroupsAty.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("change", true);
                                groupIntent.putExtras(bundle);
                                setResult(SET_PB_REQUESTCODE, groupIntent);
                                finish();
                            } else {
                                Tools.openToastLong(SetPhoneBookAty.this, "修改失败,请重试");
                            }
                        }
                    });

                } else {
                    Tools.openToastLong(SetPhoneBookAty.this, "群名称不能为空");
                }
            }
        });

        // 点击取消触发事件
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                // After a logo upload, cancel returns change=false with the new logo URL so the
                // caller can update the logo without treating the fields as saved.
                if (logoChange) {
                    Intent groupsInt = new Intent(SetPhoneBookAty.this, PhoneBookGroupsAty.class);
                    Bundle setLoge = new Bundle();
                    setLoge.putBoolean("change", false);
                    setLoge.putBoolean("logoChange", logoChange);
                    setLoge.putString("logoUrl", logoUrl);
                    groupsInt.putExtras(setLoge);
                    setResult(SET_PB_REQUESTCODE, groupsInt);
                    finish();
                } else {
                    // With no uploaded logo, cancel just goes back and sets no result here.
                    onBackPressed();
                }
            }
        });

        setLogo();

        //设置信息为原始信息
        etName.setText(group.get("name"));
        // Puts the cursor at the end of the prefilled name.
        Selection.setSelection(etName.getText(), etName.length());
        etIntroduce.setText(group.get("introduction"));

        //设置审核开关
        if ("0".equals(group.get("verify"))) {
            btnSwitch.setChecked(false);
            verify = "0";
        } else {
            btnSwitch.setChecked(true);
            verify = "1";
        }
        // The group's own visibility is kept unless the picker changes it.
        visible = Integer.valueOf(group.get("visible"));
        // The stored value must be 0, 1 or 2; for example "1" shows "加入后可见".
        txtSeen.setText(new String[]{"所有人可见", "加入后可见", "仅发起人可见"}[visible]);

        //按钮切换监听器
        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verify = "1";
                } else {
                    verify = "0";
                }
            }
        });


        //头像缓存目录
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this);
        AVATAR_DIR = FileUtils.getAvatarDir(this);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.set_group_avatar, R.id.pb_more_btn, R.id.set_pb_seen})
    public void clickEvent(View view) {
        // The more button hides itself and reveals the extra section; nothing here reverses this.
        switch (view.getId()) {
            case R.id.set_group_avatar:
                photoDialog();
                break;
            case R.id.pb_more_btn:
                moreBtn.setVisibility(View.GONE);
                morely.setVisibility(View.VISIBLE);
                break;
            case R.id.set_pb_seen:
                seenDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 设置通讯录logo
     */
    private void setLogo() {
        //设置头像
        boolean logo = true;
        // A non-empty logo URL is loaded by Picasso at 50 by 50 and suppresses the default image;
        // without one, the group type picks the placeholder.
        if (ObjectUtil.isNotEmpty(group.get("logo"))) {
            String url = group.get("logo");
            Picasso.with(this).load(url).resize(50, 50).into(avatar);
            logo = false;
        } else {
            logo = true;
        }

        // Types 0 to 3 each map to a placeholder drawable; any other type leaves the ImageView
        // unchanged.
        switch (Integer.valueOf(group.get("type"))) {
            case 0:
                if (logo) avatar.setImageResource(R.drawable.pb_exp_ava);
                break;
            case 1:
                if (logo) avatar.setImageResource(R.drawable.pb_sch_ava);
                break;
            case 2:
                if (logo) avatar.setImageResource(R.drawable.pb_hob_ava);
                break;
            case 3:
                if (logo) avatar.setImageResource(R.drawable.pb_oth_ava);
                break;
        }
    }


    /**
     * 弹框
     */
    private void seenDialog() {
        // The label order matches the visibility index, so the tapped position is stored directly
        // as visible.
        final String[] item = {"所有人可见", "加入后可见", "仅发起人可见"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("成员名片隐私");
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                txtSeen.setText(item[which]);
                visible = which;
            }
        });
        dialog.show();
    }


    /**
     * 头像弹框
     */
    private void photoDialog() {
        // Position 0 opens the gallery and 1 opens the camera.
        final String[] item = {"从相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0: //图库选择图片
                        Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        // The picked image's URI comes back under PHOTO_ZOOM and is passed to the
                        // crop screen.
                        startActivityForResult(intentPhoto, PHOTO_ZOOM);
                        break;
                    case 1: //拍照上传
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to the temp file instead of returning
                        // it in the intent, so the result branch reads that file.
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
        // 拍照
        if (requestCode == PHOTO_HRAPH && resultCode == RESULT_OK) {
            // Checked before the null-data test, because a capture written to EXTRA_OUTPUT can
            // return no intent data.
            File picture = new File(AVATAR_TEMP_DIR + "/" + AVATAR_NAME);
            startPhotoZoom(Uri.fromFile(picture));
        }
        // For the gallery and crop paths, null data means nothing was returned, so processing
        // stops.
        if (data == null)
            return;

        // 读取相册缩放图片
        if (requestCode == PHOTO_ZOOM) {
            // The result code is not checked here; only non-null data gates cropping.
            startPhotoZoom(data.getData());
        }
        // 处理结果
        if (requestCode == PHOTO_RESOULT) {
            Bundle extras = data.getExtras();
            // Without a cropped bitmap, or when it cannot be saved, nothing is uploaded.
            Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
            if (photo == null)
                return;
            //保存图片到file
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                // Saved before uploading because the upload reads from this file path; a failed
                // save stops before the preview and the upload.
                FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(SetPhoneBookAty.class, "logo保存失败");
                return;
            }
            // The preview is shown before the upload, so it stays even if the upload later fails
            // while logoChange stays false.
            avatar.setImageBitmap(photo);

            /**
             * 发送更新头像请求
             */
            showOpDialog(mContext, "上传中");
            IBOSApi.sendPbAvatar(this, group.get("pbid"), AVATAR_DIR + "/" + AVATAR_NAME, new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String t) {
                    dismissOpDialog();
                    if (responseCode == 0) {
                        logoChange = true;
                        // The response body is kept as the new logo URL for the caller.
                        logoUrl = t;
                    } else {
                        Tools.openToastLong(SetPhoneBookAty.this, "上传失败,请检查网络");
                    }
                }
            });

        }
        // Reached for every request code except the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 截取图查页面
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Crops to a 1:1 square with a 140 by 140 output, and the result comes back under
        // PHOTO_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        // Asks for the cropped bitmap in the result extras rather than a saved file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a logo upload, the hardware back key returns the same result as the cancel button;
        // otherwise the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && logoChange) {
            Intent groupsInt = new Intent(mContext, PhoneBookGroupsAty.class);
            Bundle setLoge = new Bundle();
            setLoge.putBoolean("change", false);
            setLoge.putBoolean("logoChange", logoChange);
            setLoge.putString("logoUrl", logoUrl);
            groupsInt.putExtras(setLoge);
            setResult(SET_PB_REQUESTCODE, groupsInt);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
