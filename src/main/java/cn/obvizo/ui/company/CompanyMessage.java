/*
 * Shows a company's details from the Corpinfo in the launching intent and, depending on the "type"
 * extra, lets the user edit them, leave the company or withdraw a join request. getBundle must run
 * before the layout is chosen, because type and corp decide which layout is inflated and which
 * rows are shown. Each edit starts a child activity with its own request code (65, 66, 1002, 1003
 * or a photo code). onActivityResult copies returned values into both the views and corp and
 * broadcasts action_corpinfo_modify. The logo path runs pick or capture, then crop, then save and
 * upload, and the upload reply comes back through the handler built in initHandler.
 */
package cn.obvizo.ui.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.AddressAty;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.contact.SetPhoneBookAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

/**
 * 企业信息
 * 
 */
public class CompanyMessage extends BaseAty {
  @ViewInject(R.id.tv_corp_short)
  private TextView tvShort;
  @ViewInject(R.id.tv_corp_long)
  private TextView tvLong;
  @ViewInject(R.id.tv_corp_code)
  private TextView tvCode;
  @ViewInject(R.id.tv_corp_address)
  private TextView tvAddress;
  @ViewInject(R.id.tv_apply_text)
  private TextView tvBottom;
  @ViewInject(R.id.ly_cancel)
  private RelativeLayout ly_cancel;
  @ViewInject(R.id.ly_exit)
  private RelativeLayout ly_exit;
  @ViewInject(R.id.line)
  private View line;

  @ViewInject(R.id.ly_logo)
  private RelativeLayout ly_logo;
  @ViewInject(R.id.ly_corp_short)
  private RelativeLayout ly_shortName;
  @ViewInject(R.id.ly_corp_long)
  private RelativeLayout ly_longName;
  @ViewInject(R.id.ly_corp_address)
  private RelativeLayout ly_address;
  @ViewInject(R.id.ly_corp_more)
  private RelativeLayout ly_more;

  @ViewInject(R.id.img_corp_logo)
  private RoundImageView imgLogo;
  /**
   * Company being shown; filled only from the intent extras and changed in place when an edit
   * returns, so later edit screens receive the updated object.
   */
  private Corpinfo corp;
  /**
   * Launch mode from the intent: corp_create enables editing; corp_notJoin, corp_isJoin and
   * corp_look choose which bottom rows are visible.
   */
  private String type = "";
  /**
   * Display name used in the title and in the confirmation and toast texts.
   */
  private String name = "";
  public static final int NONE = 0;
  public static final int PHOTO_HRAPH = 1;// 拍照
  public static final int PHOTO_ZOOM = 2; // 缩放
  /**
   * Request code of the crop step; startPhotoZoom passes the literal 3, which must stay equal to
   * this.
   */
  public static final int PHOTO_RESOULT = 3;// 结果
  public static final String IMAGE_UNSPECIFIED = "image/*";
  private static final String AVATAR_NAME = "corpLogo.png";
  public static final int MESSAGE = 2000;
  private String AVATAR_TEMP_DIR;// 获取图片临时缓存路径
  private String AVATAR_DIR;// 保存图片路径
  private boolean CHANGE = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getBundle may already have called finish() and left corp null; returning here skips
    // inflating and filling views that need corp.
    getBundle();
    if (corp == null) {
      return;
    }
    // Only creators get the editable layout; every other type shares the join layout.
    if (type.equals("corp_create")) {
      setContentView(R.layout.aty_company_create_msg);
    } else {
      setContentView(R.layout.aty_company_join_msg);
    }
    ViewUtils.inject(this);
    initHandler();
    initView();
    // The trailing slash lets file names be appended directly, as in AVATAR_TEMP_DIR +
    // AVATAR_NAME.
    AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + "/";
    AVATAR_DIR = FileUtils.getAvatarDir(this) + "/";
  }

  private void getBundle() {
    Bundle bundle = getIntent().getExtras();
    if (ObjectUtil.isNotEmpty(bundle)) {
      type = bundle.getString("type");
      corp = (Corpinfo) bundle.getSerializable("corp");
    }
    if (corp == null) {
      Tools.openToastShort(mContext, "获取数据失败");
      finish();
      return;
    }
    // Falls back to the full name when the short name is empty, e.g. short name "" and full name
    // "F" gives "F".
    name = corp.getShortname();
    if (TextUtils.isEmpty(name)) {
      name = corp.getName() + "";
    }
  }

  private void initView() {
    setTitleCustomer(true, false, "", getString(R.string.corpinfo), name, null, NONE);
    LoadImageUtil.displayImage(corp.getLogo(), imgLogo, R.drawable.ic_company_default);
    tvShort.setText(corp.getShortname() + "");
    tvLong.setText(corp.getName() + "");
    tvCode.setText(corp.getCode() + "");
    String area = corp.getArea();
    if (TextUtils.isEmpty(area)) {
      area = getString(R.string.corp_no_set);
    }
    tvAddress.setText(area);
    // Types not listed here, including corp_create, keep the layout's default visibility for these
    // rows.
    if (type.equals("corp_notJoin")) {// 申请加入
      tvBottom.setVisibility(View.GONE);
      ly_exit.setVisibility(View.GONE);
      ly_cancel.setVisibility(View.VISIBLE);
    } else if (type.equals("corp_isJoin")) {// 已加入
      tvBottom.setVisibility(View.GONE);
      ly_exit.setVisibility(View.VISIBLE);
      ly_cancel.setVisibility(View.GONE);
    } else if (type.equals("corp_look")) {// 查看
      tvBottom.setVisibility(View.GONE);
      ly_exit.setVisibility(View.GONE);
      ly_cancel.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
    }
  }

  /**
   * Edit rows act only for corp_create; cancel and exit first ask for confirmation through
   * showSelectDialog. IDs with no case in the switch do nothing.
   */
  @OnClick({ R.id.ly_logo, R.id.ly_corp_short, R.id.ly_corp_long, R.id.ly_corp_address,
      R.id.ly_corp_more, R.id.ly_cancel, R.id.ly_exit, 2131361996 })
  public void clickEvent(View v) {
    switch (v.getId()) {
      case R.id.ly_logo:
        if (type.equals("corp_create")) {
          photoDialog();
        }
        break;
      case R.id.ly_corp_short:
        if (type.equals("corp_create")) {
          Bundle bundle = new Bundle();
          bundle.putString("type", "shortname");
          bundle.putSerializable("corp", corp);
          // 65 is matched in onActivityResult, which reads the new value from the shortname extra.
          Tools.changeActivityForResult(this, CompanyEditAty.class, bundle, 65);
        }
        break;
      case R.id.ly_corp_long:
        if (type.equals("corp_create")) {
          Bundle bundle = new Bundle();
          bundle.putString("type", "name");
          bundle.putSerializable("corp", corp);
          // 66 is matched in onActivityResult, which reads the new value from the name extra.
          Tools.changeActivityForResult(this, CompanyEditAty.class, bundle, 66);
        }
        break;
      case R.id.ly_corp_address:
        if (type.equals("corp_create")) {
          Bundle bundle = new Bundle();
          bundle.putString("type", "address");
          bundle.putString("corptoken", corp.getCorptoken());
          // AddressAty receives only the token, not the whole corp; its reply is read from the
          // address extra under code 1002.
          Tools.changeActivityForResult(this, AddressAty.class, bundle, 1002);
        }
        break;
      case R.id.ly_corp_more:
        if (type.equals("corp_create")) {
          Bundle bundle = new Bundle();
          bundle.putString("source", "complete_info");
          bundle.putString("corpToken", corp.getCorptoken());
          // The reply to 1003 is checked for the value done under the result key.
          Tools.changeActivityForResult(this, EnterpriseAty.class, bundle, 1003);
        }
        break;
      case R.id.ly_cancel:// 取消申请
        showSelectDialog("取消申请",
            "是否取消加入" + name + "的申请", "cancel");
        break;
      case R.id.ly_exit:// 退出企业
        showSelectDialog("退出企业", "是否退出" + name, "exit");
        break;
    }
  }

  /**
   * 退出企业
   */
  private void exitCorp() {
    showOpDialog(mContext, "操作中");
    // On code 0 the quit is announced with action_quit_corp and this screen closes; any other code
    // keeps it open so the user can retry.
    IBOSApi.corpQuit(this, corp.getCorptoken(), new RespListener<Integer>() {
      @Override
      public void onResponse(int responseCode, Integer t) {
        dismissOpDialog();
        if (responseCode == 0) {// 退出成功
          Intent sentAction = new Intent("action_quit_corp");
          sendBroadcast(sentAction);
          Tools.openToastLong(mContext, "已退出" + name);
          finish();
        } else {
          Tools.openToastLong(mContext, "退出失败，请重试");
        }
      }
    });
  }

  /**
   * 取消申请
   */
  private void cancelApply() {
    showOpDialog(mContext, "操作中");
    // Success broadcasts action_cancel_join_corp and closes the screen; failure only shows a
    // toast.
    IBOSApi.corpJoinapply(this, corp.getCorpid(), "", 0, 1, new RespListener<Integer>() {
      @Override
      public void onResponse(int responseCode, Integer t) {
        dismissOpDialog();
        if (responseCode == 0) {
          Intent sentAction = new Intent("action_cancel_join_corp");
          sendBroadcast(sentAction);
          Tools.openToastLong(mContext, "已取消申请加入" + name);
          finish();
        } else {
          Tools.openToastLong(CompanyMessage.this, "取消失败，请重试");
        }
      }
    });
  }

  /**
   * outType picks the action run on confirm: exit calls exitCorp, cancel calls cancelApply, and
   * any other value does nothing. The negative button only closes the dialog.
   */
  private void showSelectDialog(String title, String msg, final String outType) {
    AlertDialog aDialog = new AlertDialog(this).builder();
    aDialog.setTitle(title);
    aDialog.setMsg(msg);
    aDialog.setCanceledOnTouchOutside(true);
    aDialog.setNegativeButton("", null);
    aDialog.setPositiveButton("确定", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (outType.equals("exit")) {
          exitCorp();
        } else if (outType.equals("cancel")) {
          cancelApply();
        }
      }
    });
    aDialog.show();
  }

  private void photoDialog() {
    String[] item = { "从相册选择", "拍照" };
    ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
    dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
      @Override
      public void onClick(int which) {
        switch (which) {
          case 0:
            // The gallery reply comes back under PHOTO_ZOOM, with the picked image URI in the
            // returned intent's data.
            Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
            intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
            startActivityForResult(intentPhoto, PHOTO_ZOOM);
            break;
          case 1:// 系统相机
            Log.e("--------------------", AVATAR_TEMP_DIR + AVATAR_NAME);
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to this temp file, so onActivityResult reads it from
            // that path rather than from the returned intent.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
            startActivityForResult(intentCamera, PHOTO_HRAPH);
            break;
        }
      }
    }).show();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // NONE is 0, the same value as Activity.RESULT_CANCELED, so a cancelled child screen changes
    // nothing.
    if (resultCode == NONE)
      return;
    // Camera and gallery replies only start the crop step; the image itself is handled when the
    // crop returns under PHOTO_RESOULT.
    if (requestCode == PHOTO_HRAPH) {
      File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
      startPhotoZoom(Uri.fromFile(picture));
    }
    if (data == null)
      return;
    if (requestCode == PHOTO_ZOOM) {
      startPhotoZoom(data.getData());
    }
    Bundle bundle = data.getExtras();
    if (bundle == null)
      return;
    // This broadcast goes out for every reply that has extras, before the switch checks which
    // request it answers.
    Intent sentAction = new Intent("action_corpinfo_modify");
    sendBroadcast(sentAction);
    switch (requestCode) {
      case 65:
        CHANGE = true;
        String result = bundle.getString("shortname");
        tvShort.setText(result + "");
        corp.setShortname(result + "");
        // The title bar's subtitle also shows the short name, so it is updated together with the
        // row.
        txtSubTitle.setText(result + "");
        break;
      case 66:
        CHANGE = true;
        result = bundle.getString("name");
        tvLong.setText(result + "");
        corp.setName(result + "");
        break;
      case 1002:
        CHANGE = true;
        result = bundle.getString("address");
        tvAddress.setText(result + "");
        corp.setArea(result + "");
        break;
      case 1003:
        CHANGE = true;
        String isDown = bundle.getString("result");
        // Any value other than done shows an error toast; nothing from that screen is copied back
        // here.
        if (!isDown.equals("done")) {
          Tools.openToastShort(mContext, "设置信息失败");
        }
        break;
      case PHOTO_RESOULT:
        CHANGE = true;
        if (bundle != null) {
          // The crop was started with return-data set, so the cropped 140 by 140 bitmap comes back
          // in the data extra.
          Bitmap photo = bundle.getParcelable("data");
          if (photo == null) {
            break;
          }
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          // Writes the JPEG bytes to AVATAR_DIR so the upload can read them from disk.
          photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
          try {
            FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
          }
          catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(SetPhoneBookAty.class, "企业logo保存失败");
            Tools.openToastShort(mContext, "企业logo保存失败");
            // A failed save skips both the preview update and the upload.
            break;
          }
          imgLogo.setImageBitmap(photo);
        }
        // The upload reply is delivered to handler and handled in initHandler.
        IBOSApi.corpUploadLogo(this, corp.getCorptoken(), AVATAR_DIR + "/"
            + AVATAR_NAME, handler);
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void startPhotoZoom(Uri uri) {
    // Uses the camera app's crop action with a 1:1 aspect ratio and 140 by 140 output; the result
    // returns under request code 3, which equals PHOTO_RESOULT.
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
    intent.putExtra("return-data", true);
    startActivityForResult(intent, 3);
  }

  private void initHandler() {
    // Code 0 with a non-empty data object counts as success and broadcasts action_corpinfo_modify
    // again; code 0 with no data shows the empty-address toast; other codes show the server's
    // message. Returning false lets the Handler's own handleMessage still run.
    handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        switch (msg.what) {
          case 407:// 企业logo上传结果
            int code = Tools.getJsonCode(msg);
            if (code == 0) {
              JSONObject obj = Tools.getJsonData(msg, CompanyMessage.this);
              if (ObjectUtil.isNotEmpty(obj)) {
                Tools.openToastLong(CompanyMessage.this, "企业logo修改成功!");
                Intent sentAction = new Intent("action_corpinfo_modify");
                sendBroadcast(sentAction);
              }
              else {
                Tools.openToastLong(CompanyMessage.this, "企业logo地址为空");
              }
            }
            else {
              Tools.openToastLong(CompanyMessage.this, Tools.getJsonMsg(msg));
            }
            break;
        }
        return false;
      }
    });
  }
}
