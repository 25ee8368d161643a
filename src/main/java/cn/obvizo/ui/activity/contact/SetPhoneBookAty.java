/*
 * Lets the user edit a phone book group that arrives in the launching intent as a serializable
 * map: its name, introduction, member card visibility, join verification and avatar. initData
 * reads the map, and initView fills the views from it and wires the toolbar. The right toolbar
 * button sends the edits through IBOSApi.setPbGroup and, on success, returns to the caller with
 * change=true. An avatar goes from picker or camera through a crop activity to a saved file, which
 * is uploaded at once. A successful upload sets logoChange and logoUrl, and leaving the screen
 * then hands both back to the caller.
 */
package cn.obvizo.ui.activity.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public class SetPhoneBookAty extends SwipeBackAty {
    /**
     * Result code for both ways out, a save or leaving after a logo upload; the caller tells them
     * apart by the change and logoChange extras.
     */
    private final int SET_PB_RESULTCODE =51;
    @Bind(R.id.set_group_avatar)
    ImageView avatar;//群头像
    @Bind(R.id.set_pb_name)
    EditText etName;//群名
    @Bind(R.id.set_pb_introduce)
    EditText etIntroduce;//群简介
    @Bind(R.id.pb_more_btn)
    RelativeLayout moreBtn;//更多设置按钮
    @Bind(R.id.pb_more)
    LinearLayout morely;//更多设置
    @Bind(R.id.set_pb_seen)
    RelativeLayout ly_seen;//成员名片隐私
    @Bind(R.id.set_seen_text)
    TextView txtSeen;   //成员名片隐私text
    @Bind(R.id.set_pb_switch_btn)
    CheckBox btnSwitch; //验证开关
    /**
     * Set in initView. The camera writes into AVATAR_TEMP_DIR and the cropped image is saved into
     * AVATAR_DIR, both under AVATAR_NAME.
     */
    private String AVATAR_TEMP_DIR;
    private String AVATAR_DIR;
    private static final String AVATAR_NAME = "pbAvatar.png";
    /**
     * Request codes read back in onActivityResult: camera capture, picked image to crop, and crop
     * result.
     */
    public static final int PHOTO_HRAPH = 1;// 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Map<String,String> group;
    /**
     * Index into the three visibility labels, 0 to 2, sent as text on save. initView loads it from
     * the group and seenDialog sets it.
     */
    private  int visible=0;
    /**
     * "0" when join verification is off; the checkbox listener writes "1" when it is on. The value
     * is sent as is on save.
     */
    private String verify ="0";
    /**
     * Becomes true only after a successful avatar upload; from then on leaving returns logoUrl
     * instead of doing a plain back.
     */
    private boolean  logoChange = false;
    private String   logoUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_phonebook);
        // Binding has to come before initView, which writes into the bound views.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**加载传递过来的参数*/
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)){
            // Every later step reads this map, by the keys pbid, name, introduction, verify,
            // visible, logo and type.
            group =(Map) bundle.getSerializable("group");
        }
    }

    /**初始化界面控件*/
    private void initView() {
        getToolbarBuilder().showLeft(false).withBack(true).showRight(true).withRight("完成")
                .withTitle("通讯录设置").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The request is sent only when the name is not empty; otherwise a toast is shown
                // and the screen stays open.
                if (ObjectUtil.isNotEmpty(etName.getText().toString())){
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the request starts.
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    IBOSApi.setPbGroup(SetPhoneBookAty.this, group.get("pbid"), etName.getText().toString(),
                            etIntroduce.getText().toString(), visible + "", verify, new RespListener<String>() {
                                @Override
                                public void onResponse(int responseCode, String t) {
                                    // Only CODE_SUCCESS closes the screen; any other code keeps
                                    // the edits on screen so the user can retry.
                                    if (responseCode == IBOSConst.CODE_SUCCESS){
                                        Intent intent = new Intent(SetPhoneBookAty.this, PhoneBookGroupsAty.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("change", true);
                                        intent.putExtras(bundle);
                                        setResult(SET_PB_RESULTCODE,intent);
                                        finish();
                                    }else {
                                        Tools.openToastLong(SetPhoneBookAty.this, "修改失败,请重试");
                                    }
                                }
                            });
                }else {
                    Tools.openToastLong(SetPhoneBookAty.this, "群名称不能为空");
                }
            }
        }).withLeftClick(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                // Same exit as onKeyDown: once a logo is uploaded, the new URL goes back with
                // change=false, because the text edits were not saved.
                if (logoChange){
                    Intent intent = new Intent(SetPhoneBookAty.this, PhoneBookGroupsAty.class);
                    Bundle setLoge = new Bundle();
                    setLoge.putBoolean("change", false);
                    setLoge.putBoolean("logoChange", logoChange);
                    setLoge.putString("logoUrl", logoUrl);
                    intent.putExtras(setLoge);
                    setResult(SET_PB_RESULTCODE,intent);
                    finish();
                }else {
                    onBackPressed();
                }
            }
        }).show();
        //初始化控件
        setLogo();
        etName.setText(group.get("name"));
        // Puts the cursor at the end of the loaded name.
        Selection.setSelection(etName.getText(),etName.length());
        etIntroduce.setText(group.get("introduction"));
        verify = group.get("verify");
        // Any verify value other than "0" turns the switch on.
        if ("0".equals(verify)){
            btnSwitch.setChecked(false);
        }else {
            btnSwitch.setChecked(true);
        }
        String[] item={"所有人可见","加入后可见","仅发起人可见"};
        // The stored value indexes the label array directly, so it must be 0, 1 or 2; for example
        // "1" shows the second label.
        visible = Integer.valueOf(group.get("visible"));
        txtSeen.setText(item[visible]);
        // Attached after the initial setChecked, so loading from the group does not pass through
        // it; later toggles rewrite verify.
        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                verify = isChecked ? "1":"0";
            }
        });
        // Both folders are read only when the camera and crop results come back, so they only need
        // to be set before those arrive.
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this); //头像临时路径
        AVATAR_DIR = FileUtils.getAvatarDir(this);          //头像存放路径
    }

    /**点击事件处理*/
    @OnClick({R.id.set_group_avatar,R.id.pb_more_btn,R.id.set_pb_seen})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.set_group_avatar:                 //修改群头像
                photoDialog();
                break;
            case R.id.pb_more_btn:                  //展开更多设置
                // A one-way reveal; nothing in this class hides morely again.
                moreBtn.setVisibility(View.GONE);
                morely.setVisibility(View.VISIBLE);
                break;
            case R.id.set_pb_seen:                           //选择可见模式
                seenDialog();
                break;
            default:
                break;
        }
    }

    /**根据通讯录的信息加载群头像*/
    private void setLogo(){
        // A non-empty logo URL is loaded and scaled to 50 by 50; otherwise the group type picks a
        // built-in image.
        if (ObjectUtil.isNotEmpty(group.get("logo"))){
            String url = group.get("logo");
            Picasso.with(this).load(url).resize(50,50).into(avatar);
        }else {

            // A type outside 0 to 3 leaves the image as it is in the layout.
            switch (Integer.valueOf(group.get("type"))){
                case 0:
                    avatar.setImageResource(R.drawable.pb_exp_ava);
                    break;
                case 1:
                    avatar.setImageResource(R.drawable.pb_sch_ava);
                    break;
                case 2:
                    avatar.setImageResource(R.drawable.pb_hob_ava);
                    break;
                case 3:
                    avatar.setImageResource(R.drawable.pb_oth_ava);
                    break;
            }
        }
    }

    /*******************************
     * 名片可见类型选择
     *******************************/
    private void seenDialog(){
        final String[] item={"所有人可见","加入后可见","仅发起人可见"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("成员名片隐私");
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Only updates the label and the index; nothing is sent until the right toolbar
                // button is pressed.
                txtSeen.setText(item[which]);
                visible = which;
            }
        }).show();
    }

    private void photoDialog(){
        String[] item={"从相册选择","拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which){
                    case 0:
                        // The picked image comes back under PHOTO_ZOOM, and onActivityResult
                        // passes its URI straight to the crop.
                        Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT,null);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        startActivityForResult(intentPhoto, PHOTO_ZOOM);
                        break;
                    case 1:
                        Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera writes the full image to the temp file, and onActivityResult
                        // rebuilds that path itself instead of reading it from the result intent.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
                        startActivityForResult(intentCamera, PHOTO_HRAPH);
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the data null test, because a camera given EXTRA_OUTPUT may return no
        // intent.
        if (requestCode == PHOTO_HRAPH && resultCode == RESULT_OK) {
            File picture = new File(AVATAR_TEMP_DIR + "/" + AVATAR_NAME);
            startPhotoZoom(Uri.fromFile(picture));
        }
        // Results with no intent, such as a cancelled picker or crop, end here without further
        // handling.
        if (data != null) {
            if (requestCode == PHOTO_ZOOM) {
                startPhotoZoom(data.getData());
            }
            if (requestCode == PHOTO_RESOULT) {
                Bundle extras = data.getExtras();
                boolean saved = false;
                // The crop sends the bitmap back inline under "data", because startPhotoZoom asks
                // for return-data.
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encoded as JPEG at quality 100 into memory, then written to disk in one
                    // call.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    try {
                        // A failed save is logged, the old logo stays shown and the upload below,
                        // which reads AVATAR_DIR/AVATAR_NAME, is skipped.
                        FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
                        saved = true;
                        avatar.setImageBitmap(photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without a saved file there is nothing to upload, so the result is passed to
                // super and the method returns before the upload.
                if (!saved) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                // The progress dialog stays up until the upload response arrives, and every
                // response closes it.
                showOpDialog(mContext, "上传中", false);
                IBOSApi.sendPbAvatar(this,group.get("pbid"),AVATAR_DIR+ "/" + AVATAR_NAME,new RespListener<String>() {
                    @Override
                    public void onResponse(int responseCode, String logo) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS){
                            logoChange = true;
                            logoUrl = logo;
                        }else{
                            Tools.openToastLong(SetPhoneBookAty.this, "上传失败,请检查网络");
                        }
                    }
                });
            }
            // Every result with an intent, including a crop that saved and uploaded, is also
            // passed to super.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Asks the crop activity for a square 1:1 crop scaled to 140 by 140, returned as a bitmap in
     * the result intent under PHOTO_RESOULT.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an uploaded logo returns it with change=false; without one, back keeps its
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && logoChange){
            Intent intent = new Intent(mContext, PhoneBookGroupsAty.class);
            Bundle setLoge = new Bundle();
            setLoge.putBoolean("change", false);
            setLoge.putBoolean("logoChange", logoChange);
            setLoge.putString("logoUrl", logoUrl);
            intent.putExtras(setLoge);
            setResult(SET_PB_RESULTCODE,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
