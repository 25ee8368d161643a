/*
 * Shows an organization's details, taken from the launching Intent, and uses the mode string in
 * the extras to decide whether the owner may edit them or a member may leave or withdraw a join
 * request. onCreate reads the extras, chooses one of two layouts, binds the views and fills them
 * from the CorpInfo. Row clicks start editor, address or image screens for a result, and
 * onActivityResult writes the returned values into both the views and the shared corp object.
 * Edits are announced with an action_corpinfo_modify broadcast carrying the corp, and logo uploads
 * report back through the handler built in initHandler.
 */
package cn.obvizo.ui.activity.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.CorpCertificationLicensingEvent;
import cn.obvizo.library.service.CorpMemberService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.AddressAty;
import cn.obvizo.ui.activity.BindManagerAty;
import cn.obvizo.ui.activity.CorpCertificationAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class CompanyMessage extends SwipeBackAty {
    @Bind(R.id.ly_logo)
    RelativeLayout ly_logo;
    @Bind(R.id.img_corp_logo)
    RoundImageView imgLogo;
    @Bind(R.id.ly_corp_id)
    RelativeLayout ly_corpId;
    @Bind(R.id.tv_corp_id)
    TextView tvId;
    @Bind(R.id.ly_corp_short)
    RelativeLayout ly_shortName;
    @Bind(R.id.tv_corp_short)
    TextView tvShort;
    @Bind(R.id.ly_corp_long)
    RelativeLayout ly_longName;
    @Bind(R.id.tv_corp_long)
    TextView tvLong;
    @Bind(R.id.tv_corp_code)
    TextView tvCode;
    @Bind(R.id.ly_corp_address)
    RelativeLayout ly_address;
    @Bind(R.id.tv_corp_address)//地址
            TextView tvAddress;
    /**
     * Marked nullable so binding does not fail when the active layout lacks this row; initView
     * only changes its visibility in the three non-create modes.
     */
    @Nullable
    @Bind(R.id.ly_exit)
    RelativeLayout ly_exit;
    @Nullable
    @Bind(R.id.ly_cancel)
    RelativeLayout ly_cancel;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.subTitle)
    TextView mTvSubTitle;

    /**
     * Mode string from the extras: corp_create unlocks editing, while corp_notJoin, corp_isJoin
     * and corp_look only change which action rows are shown. It starts as an empty string, so the
     * equals checks in onDestroy still work when no extras arrived.
     */
    private String type = "";
    private CorpInfo corp;
    /**
     * Name used in dialogs, toasts and the subtitle: the short name, or the full name when the
     * short name is empty.
     */
    private String name = "";

    /**
     * Set by each request code handled inside the extras switch of onActivityResult; together with
     * the request code it decides whether an update broadcast goes out.
     */
    private boolean CHANGE = false;

    /**
     * 请求修改管理员
     */
    private static final int SREQUEST_BIND_MANAGER = 1011;

    /**
     * Builds the launch Intent for the editable corp_create mode only; other modes need the caller
     * to put its own type string and corp under the same two keys.
     */
    public static Intent getCompanyMessageIntent(Context context, CorpInfo corp) {
        Intent intent = new Intent(context, CompanyMessage.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "corp_create");
        bundle.putSerializable("corp", corp);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getBundle may already have called finish; the null check then stops onCreate before any
        // layout is set or any view is touched.
        getBundle();
        if (corp == null) {
            return;
        }
        if (type.equals("corp_create")) {
            setContentView(R.layout.aty_company_create_msg);
            ButterKnife.bind(this);
            // Registered only in create mode, which matches the conditional unregister in
            // onDestroy so the two calls stay paired.
            EventBus.getDefault().register(this);
            findViewById(R.id.ly_corp_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(BindManagerAty.getBindManagerIntent(CompanyMessage.this, corp), SREQUEST_BIND_MANAGER);
                }
            });

            final TextView tvCertificationFlag = (TextView) findViewById(R.id.tv_certification_flag);
            // The checks run in order and the first match wins; if none of the four states holds,
            // the flag keeps the text given in the layout.
            if (corp.isCertificationed()) {
                tvCertificationFlag.setText(R.string.already_certification);
            } else if (corp.isCertificationedFail() || corp.isUnCertificationed()) {
                tvCertificationFlag.setText(R.string.to_certification);
            } else if (corp.isLicensing()) {
                tvCertificationFlag.setText(R.string.licensing);
            }
            tvCertificationFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CorpCertificationAty.Companion.obtainCorpCertificationIntent(CompanyMessage.this, corp));
                }
            });
        } else {
            setContentView(R.layout.aty_company_join_msg);
            ButterKnife.bind(this);
            ly_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog("退出组织", "是否退出" + name, "exit");
                }
            });
            ly_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog("取消申请", "是否取消加入" + name + "的申请", "cancel");
                }
            });
        }

        ButterKnife.bind(this);

        // initView needs the bound views and the name from getBundle. The handler has to exist
        // before any logo upload can start.
        initHandler();
        initView();

        // Both paths get a trailing slash here because onActivityResult joins them directly with
        // AVATAR_NAME.
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + "/";
        AVATAR_DIR = FileUtils.getAvatarDir(this) + "/";
    }

    @Override
    protected void onDestroy() {
        if (type.equals("corp_create")) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted CorpCertificationLicensingEvent while
     * the screen is registered. Only an event for the same corpid updates the local state and the
     * flag text.
     */
    public void onEventMainThread(CorpCertificationLicensingEvent event) {
        if (corp.getCorpid().equals(event.getCorp().getCorpid()) && type.equals("corp_create")) {
            corp.setCertification("licensing");
            TextView tvCertificationFlag = (TextView) findViewById(R.id.tv_certification_flag);
            tvCertificationFlag.setText(R.string.licensing);
        }
    }

    /**
     * Fills type, corp and name from the Intent extras. Example: short name "" and name "North"
     * give name "North"; if the name is null too, the concatenation gives the text "null".
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            type = bundle.getString("type");
            corp = (CorpInfo) bundle.getSerializable("corp");
        }
        if (corp == null) {
            Tools.openToastShort(mContext, "获取数据失败");
            finish();
            return;
        }
        //名称（优先显示简称）
        name = corp.getShortname();
        if (TextUtils.isEmpty(name))
            name = corp.getName() + "";
    }

    /**
     * Fills the header and rows from corp. Appending "" to each value turns a null field into the
     * text "null" instead of passing null to setText.
     */
    private void initView() {
        setTitleCustomer(true, false, "", getString(R.string.label_corpinfo), name, null, 0);
        LoadImageUtil.displayImage(corp.getLogo(), imgLogo, R.drawable.ic_company_default);//logo
        tvId.setText(corp.getCorpid() + "");//组织id
        tvShort.setText(corp.getShortname() + "");//简称
        tvLong.setText(corp.getName() + "");//名称

        if (ObjectUtil.isNotEmpty(corp.getCode())) {
            // A set code is shown as a subdomain: code "abc" is displayed as "abc" followed by the
            // fixed domain suffix.
            tvCode.setText(corp.getCode() + ".kubangong.com");//编号
        } else {
            tvCode.setText(getString(R.string.corp_no_set));
        }
        String area = corp.getArea();//地址
        if (TextUtils.isEmpty(area))
            area = getString(R.string.corp_no_set);
        tvAddress.setText(area);
        // Only these three modes touch the action rows; in corp_create nothing here changes them.
        if (type.equals("corp_notJoin")) {//未加入
            ly_exit.setVisibility(View.GONE);
            ly_cancel.setVisibility(View.VISIBLE);
            TextView tvApplyJoin = (TextView) findViewById(R.id.tv_apply_join);
            // A joinstatus of 0 is treated as an application already sent, so the cancel wording
            // and the explanatory text are shown.
            if (corp.getJoinstatus() == 0) {//已申请加入
                tvApplyJoin.setText(R.string.organization_join_cancel);
                findViewById(R.id.tv_apply_text).setVisibility(View.VISIBLE);
            } else {//允许申请加入
                tvApplyJoin.setText(R.string.organization_join_or_create);
                findViewById(R.id.tv_apply_text).setVisibility(View.GONE);
            }
        } else if (type.equals("corp_isJoin")) {//已加入
            findViewById(R.id.tv_apply_text).setVisibility(View.GONE);
            ly_exit.setVisibility(View.VISIBLE);
            ly_cancel.setVisibility(View.GONE);
        } else if (type.equals("corp_look")) {//仅查看
            findViewById(R.id.tv_apply_text).setVisibility(View.GONE);
            ly_exit.setVisibility(View.GONE);
            ly_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ly_logo, R.id.ly_corp_id, R.id.ly_corp_short, R.id.ly_corp_long, R.id.ly_corp_address, R.id.ly_corp_code})
    public void clickEvent(View view) {
        // Every branch requires corp_create, so taps in any other mode do nothing. Request codes
        // 65, 66, 67 and 1002 must match the cases in onActivityResult, or the returned value is
        // dropped.
        switch (view.getId()) {
            case R.id.ly_logo://头像logo
                if (type.equals("corp_create")) {
                    //显示照片对话框
                    photoDialog();
                }
                break;
            case R.id.ly_corp_code://组织编号(域名)
                if (type.equals("corp_create")) {
                    // The code can be set only once: a non-empty code ends the branch without
                    // opening the editor.
                    if (!TextUtils.isEmpty(corp.getCode())) {//有编号则不可修改
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "code");
                    bundle.putSerializable("corp", corp);
                    Tools.changeActivityForResult(this, CompanyEditAty.class, bundle, 67);
                }
                break;
            case R.id.ly_corp_short://组织简称
                if (type.equals("corp_create")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "shortname");
                    bundle.putSerializable("corp", corp);
                    Tools.changeActivityForResult(this, CompanyEditAty.class, bundle, 65);
                }
                break;
            case R.id.ly_corp_long://组织名称
                if (type.equals("corp_create")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "name");
                    bundle.putSerializable("corp", corp);
                    Tools.changeActivityForResult(this, CompanyEditAty.class, bundle, 66);
                }
                break;
            case R.id.ly_corp_address://组织地址
                if (type.equals("corp_create")) {
                    startActivityForResult(AddressAty.getAddressIntent(this,corp),1002);
                }
                break;
        }
    }

    /*退出组织*/
    private void exitCorp() {
        // The progress dialog is dismissed first in the callback, whatever code comes back. Local
        // member records for the corp are deleted before the quit broadcast, so receivers already
        // see them removed.
        showOpDialog(mContext, "操作中", false);
        IBOSApi.corpQuit(mContext, corp.getCorptoken(), new RespListener<Integer>() {
            @Override
            public void onResponse(int code, Integer data) {
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {
                    // 删除退出组织中的成员数据
                    CorpMemberService.deleteCorpAllMember(corp.getCorpid());

                    Intent action_BackLogin = new Intent("action_quit_corp");
                    sendBroadcast(action_BackLogin);

                    Tools.openToastLong(mContext, "已退出" + name);
                    finish();
                } else {
                    Tools.openToastLong(mContext, "退出失败，请重试");
                }
            }
        });
    }

    /*取消申请*/
    private void cancelApply() {
        showOpDialog(mContext, "操作中", false);
        // Same flow as exitCorp: on success it broadcasts action_cancel_join_corp and closes the
        // screen; on failure it only shows a toast.
        IBOSApi.corpJoinapply(mContext, corp.getCorpid(), "", 0, 1, new RespListener<Integer>() {
            @Override
            public void onResponse(int code, Integer data) {
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {
                    Intent sentAction = new Intent("action_cancel_join_corp");
                    sendBroadcast(sentAction);
                    Tools.openToastLong(mContext, "已取消申请加入" + name);
                    finish();
                } else {
                    Tools.openToastLong(mContext, "取消失败，请重试");
                }
            }
        });
    }

    /**
     * 退出与取消申请窗口
     */
    private void showSelectDialog(String title, String msg, final String outType) {
        // outType picks the action run on confirm; any value other than "exit" or "cancel" makes
        // the confirm button do nothing.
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

    /**
     * 照片对话框
     */
    private void photoDialog() {
        // The index passed as "which" follows this array: 0 is the gallery and 1 is the camera.
        String[] item = {"从相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        startActivityForResult(intentPhoto, PHOTO_ZOOM);
                        break;
                    case 1:
                    {
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the photo to this temp file, so onActivityResult reads
                        // the picture back from the same path rather than from the returned
                        // Intent.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
                        startActivityForResult(intentCamera, PHOTO_HRAPH);
                        break;
                    }
                }
            }
        }).show();
    }

    /**
     * 拍照、剪切及编辑回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image flow: a camera result (PHOTO_HRAPH) or a gallery pick (PHOTO_ZOOM) starts the
        // cropper, and the cropped bitmap comes back as PHOTO_RESOULT. A cancelled result skips
        // everything, and the superclass sees the result only when both data and its extras are
        // non-null.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == PHOTO_HRAPH) {
                // 拍照后获取Uri
                File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
                Uri uri = Uri.fromFile(picture);
                startPhotoZoom(uri);
            }
            if (data != null) {
                // 读取相册缩放图片
                if (requestCode == PHOTO_ZOOM) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }

                Bundle extras = data.getExtras();
                if (extras != null) {
                    String result = "";
                    switch (requestCode) {
                        case PHOTO_RESOULT://Logo裁剪回调
                            // The cropper returns the bitmap under "data" because startPhotoZoom
                            // asks for return-data. It is compressed at full JPEG quality, saved,
                            // shown and then uploaded, and the server reply arrives at the handler
                            // as message 407.
                            CHANGE = true;
                            // 读取内部bitmap图片显示
                            if (extras != null) {
                                Bitmap photo = extras.getParcelable("data");
                                if (photo == null) {
                                    Tools.openToastLong(mContext, "组织logo修改失败");
                                    // This break leaves the switch, so the upload is skipped. No
                                    // broadcast follows either, because PHOTO_RESOULT is excluded
                                    // below.
                                    break;
                                }

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                try {
                                    FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Tools.openToastLong(mContext, "组织logo修改失败");
                                    break;
                                }
                                imgLogo.setImageBitmap(photo);
                            }

                            IBOSApi.corpUploadLogo(corp.getCorptoken(), AVATAR_DIR + "/" + AVATAR_NAME, handler);//上传

                            break;
                        case 65://编辑简称 回调
                            CHANGE = true;
                            result = extras.getString("shortname");
                            tvShort.setText(result + "");
                            corp.setShortname(result + "");
                            mTvSubTitle.setText(corp.getShortname() + "");
                            break;
                        case 66://编辑名称 回调
                            CHANGE = true;
                            result = extras.getString("name");
                            tvLong.setText(result + "");
                            corp.setName(result + "");
                            break;
                        case 67://编辑编号 回调
                            CHANGE = true;
                            result = extras.getString("code");
                            tvCode.setText(result + "");
                            corp.setCode(result + "");
                            break;
                        case 1002://修改地址 回调
                            CHANGE = true;
                            result = extras.getString("address");
                            tvAddress.setText(result + "");
                            corp.setArea(result + "");
                            break;
                        case 1003://更新系统地址与密钥
                            CHANGE = true;
                            String systemurl = extras.getString("systemurl");
                            String aeskey = extras.getString("aeskey");
                            corp.setSystemurl(systemurl);
                            corp.setAeskey(aeskey);
                            break;
                    }

                    // PHOTO_RESOULT is excluded because the logo is broadcast from the handler
                    // only after a successful upload, and a 1003 result sends no broadcast.
                    // Example: a 65 result with shortname "Dev" updates the row, the subtitle and
                    // corp, then broadcasts.
                    if (CHANGE && requestCode != PHOTO_RESOULT && requestCode != 1003)
                        sendAction();// 发送广播更新组织信息主界面

                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * PHOTO_HRAPH, PHOTO_ZOOM and PHOTO_RESOULT (1, 2, 3) must stay distinct from the other
     * request codes used here: 65, 66, 67, 1002, 1003 and 1011.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String AVATAR_NAME = "corpLogo.png";
    public static final int PHOTO_HRAPH = 1;// 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    /**
     * Set in onCreate with a trailing slash; both stay null until then.
     */
    private String AVATAR_TEMP_DIR;
    private String AVATAR_DIR;


    /**
     * android剪切图片
     */
    private void startPhotoZoom(Uri uri) {
        // Asks for a square crop (aspect 1:1) scaled to 140 by 140 pixels. With return-data set,
        // the bitmap comes back in the result extras instead of in a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    private void initHandler() {
        // Only message 407 is handled. Success needs both a success code and non-null JSON data,
        // and only then is the update broadcast sent. Returning false lets the Handler's own
        // handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 407://上传组织logo
                        if (Tools.getJsonCode(msg) == IBOSConst.CODE_SUCCESS) {
                            JSONObject json = Tools.getJsonData(msg, mContext);
                            if (json != null) {
                                sendAction();// 发送广播更新组织信息主界面
                            } else {
                                Tools.openToastLong(mContext, "组织logo修改失败");
                            }
                        } else {
                            Tools.openToastLong(mContext, Tools.getJsonMsg(msg));
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 发送广播更新组织信息主界面
     */
    private void sendAction() {
        // The whole corp goes out with the broadcast, so receivers get every current value, not
        // just the one that was edited.
        Intent action_corpinfo = new Intent("action_corpinfo_modify");
        action_corpinfo.putExtra("corp", corp);
        sendBroadcast(action_corpinfo);
    }
}
