/*
 * Edits a field-work check-in, then publishes it, saves it as a draft or deletes the draft on the
 * server. A check-in holds text with inline face images, photos taken with the camera, one voice
 * recording, and an address from a location fix or a picked place. onCreate reads an optional
 * draft from the intent, fills the screen from it, builds the face pager and starts one location
 * request, whose answer arrives in onLocationChanged. Clicks route through clickEvent, and
 * sendData packs the shared fields address, location, addresstime, imgList and tape into one
 * parameter map for the API call chosen by the type field. Camera, recorder, place picker and
 * photo preview results come back through onActivityResult into those same fields, and onDestroy
 * stops playback and the location worker thread.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.db.entities.ImageTape;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.LocationActivity;
import cn.obvizo.ui.activity.note.Constant;
import cn.obvizo.ui.activity.note.RecordingAty;
import cn.obvizo.ui.face.CirclePageIndicator;
import cn.obvizo.ui.face.FaceAdp;
import cn.obvizo.ui.face.FaceMap;
import cn.obvizo.ui.face.FacePageAdeapter;
import cn.obvizo.ui.face.JazzyViewPager;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.adapter.DraftImageAdp;
import cn.obvizo.util.DatesUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 外勤草稿页面
 *
 */
public class FieldworkDraftAty extends BaseAty implements TencentLocationListener {

    @Bind(R.id.tv_date)
    TextView tvDate;       //日期显示
    @Bind(R.id.tv_time)
    TextView tvTime;       //时间显示
    @Bind(R.id.tv_address)
    TextView tvAddress;    //地点显示
    @Bind(R.id.et_content)
    EditText etContent;    //正文显示
    @Bind(R.id.address_again)
    LinearLayout address_again;    //更新地址
    @Bind(R.id.draft_save)
    LinearLayout draft_save;     //保存
    @Bind(R.id.draft_delete)
    LinearLayout delete;         //删除
    @Bind(R.id.draft_complete)
    LinearLayout draft_complete;    //发布
    @Bind(R.id.lay_draft)
    RelativeLayout lay_draft;       //主布局
    @Bind(R.id.rl_tape)
    RelativeLayout lay_tape;        //录音主布局
    @Bind(R.id.draft_tape)
    RelativeLayout run_tape;        //运行录音
    @Bind(R.id.tape_time)
    TextView tape_time;             //录音时间后显示
    @Bind(R.id.img_voice)
    ImageView to_tape;              //跳转录音
    @Bind(R.id.tape_delete)
    ImageView tape_delete;          //录音取消
    @Bind(R.id.img_keyborad_status)
    RelativeLayout img_keyborad;    //键盘切换
    @Bind(R.id.img_face)
    ImageView img_face;             //表情图片
    @Bind(R.id.img_draft_tape)
    ImageView playAnima;            //播放录音动画
    @Bind(R.id.nGridView)
    GridView gridView;              //图片显示
    @Bind(R.id.face_dpager)
    JazzyViewPager mFaceViewPager;  //表情
    @Bind(R.id.face_draft)
    LinearLayout mllFace;

    /**
     * Set only when the starting intent carries a "fieldworkDraft" extra. While it is null, the
     * screen creates a new record and hides the delete button.
     */
    private FwListData draft;
    private ImageTape tape;            //录音内容
    private String address;             //地址
    private String location;            //位置, "经度,纬度"
    private long addresstime;           //定位时间, 毫秒
    /**
     * Non-empty only for a draft passed in. It puts "fwid" into the upload and picks between the
     * update and create calls.
     */
    private String fwid;                //草稿id
    private DatesUtil dateUtil;         //日期工具
    private String capturePath = null;  //拍照路径
    private String photoname;           //图片名称
    private List<ImageTape> imgList;    //图片内容
    private DraftImageAdp adp;          //图片适配
    private double latitude;            //纬度
    private double longitude;           //经度
    private Handler mHandler;           //主线程handle
    private List<String> mKeyList;      //表情键值对
    private AnimationDrawable animationDrawable;    //播放录音动画
    private MediaPlayer mMediaPlayer;
    private Handler mWorkHandler;       //子线程handle
    private String imageTapePath;       //录音图片存放路径
    private static final int JUMP_BACK = 55;        //返回码
    private int mCurrentPage = 0;           //当前的表情页
    private boolean isFaceShow = false;     //表情是否显示
    /**
     * Guards the record button, so a check-in never carries more than one recording.
     */
    private boolean hasTape = false;        //是否存在录音
    private int type = 0;                   //0 发布, 1 保存草稿, 2 更新草稿

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_draft);
        ButterKnife.bind(this);
        dateUtil = new DatesUtil();
        // The order matters. getIntentData must run before initData, which reads draft, and
        // initLocation creates mWorkHandler, which the location callback and onDestroy use later.
        getIntentData();
        initTitle();
        initData();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        stopPlayer();
        TencentLocationManager.getInstance(this).removeUpdates(this);
        // Ends the thread started in initLocation. removeUpdates above first stops further
        // location callbacks from posting work to it.
        mWorkHandler.getLooper().quit();
        super.onDestroy();
    }

    /**
     * 获取外勤实体类
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, draft stays null and initData takes the new-record branch.
        if (ObjectUtil.isNotEmpty(bundle)) {
            draft = (FwListData) bundle.getSerializable("fieldworkDraft");
        }
    }

    /**
     * 初始化UI数据，实体类是否存在
     */
    private void initData() {
        imageTapePath = FileUtils.getDownLoadDir(mContext) + File.separator;
        if (ObjectUtil.isNotEmpty(draft)) {
            delete.setVisibility(View.VISIBLE);
            fwid = draft.getFieldwork().getFwid();
            String content = draft.getFieldwork().getContent();
            address = draft.getFieldwork().getAddress();
            location = draft.getFieldwork().getLocation();
            addresstime = draft.getFieldwork().getAddresstime();
            etContent.setText(FieldWorkTools.showface(mContext, content));
            // Moves the cursor to the end of the restored text.
            Selection.setSelection(etContent.getText(), etContent.length());
            // imgList is never left null by this method, because sendData iterates it and
            // onActivityResult adds to it.
            if (ObjectUtil.isNotEmpty(draft.getFieldworkImage())) {
                imgList = draft.getFieldworkImage();
            } else {
                imgList = new ArrayList<ImageTape>();
            }
            if (ObjectUtil.isNotEmpty(draft.getFieldworkVoice())) {
                // Only the first of the draft's recordings is used. With a recording the text
                // field is cleared and hidden, so a post carries either text or a voice note.
                tape = draft.getFieldworkVoice().get(0);
                hasTape = true;
                lay_tape.setVisibility(View.VISIBLE);
                etContent.setText("");
                etContent.setVisibility(View.GONE);
            } else {
                tape = null;
            }
        } else {
            delete.setVisibility(View.GONE);
            // The loading text is also a marker. onLocationChanged replaces it only while it is
            // still shown, and the publish button refuses it.
            address = getString(R.string.location_loading);
            imgList = new ArrayList<ImageTape>();
            tape = null;
        }
        setGridView();
        tvAddress.setText(address);
        // getMonth() + 1 is added as numbers before any string is joined, so a getMonth() of 4
        // shows as "5-" followed by the day.
        tvDate.setText(dateUtil.getMonth() + 1 + "-" + dateUtil.getDay());
        tvTime.setText(dateUtil.getHour() + ":" + dateUtil.getMinute());
    }

    /**
     * 初始化定位线程
     */
    private void initLocation() {
        // Location results are moved to the main thread through mHandler, which is created here on
        // the main thread. The address text then reaches the UI through POISearchRunnable on this
        // worker thread. Both handlers exist before requestLocationUpdates, because the callback
        // uses them.
        HandlerThread mHandlerThread = new HandlerThread("LocationThread");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        mHandler = new Handler();
        TencentLocationRequest request = TencentLocationRequest.create();
        TencentLocationManager.getInstance(this).requestLocationUpdates(request, this);
    }

    /**
     * 设置图片显示
     */
    private void setGridView() {
        // onActivityResult later changes imgList and then calls notifyDataSetChanged on this
        // adapter to redraw the grid.
        adp = new DraftImageAdp(mContext);
        adp.setList(imgList);
        adp.setImagePath(imageTapePath);
        gridView.setAdapter(adp);
        // The adapter's add cell starts the camera. The shot comes back through onActivityResult.
        adp.setAddOnClickListener(new DraftImageAdp.AddOnClickListener() {
            @Override
            public void addOnclik() {
                takePhoto();

            }
        });
    }

    /**
     * 初始化界面顶部控件
     */
    private void initTitle() {
        setTitleCustomer(true, true, "", "开始签到", "发布", 0);
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // Publishing is refused while address is empty, still the loading text, or the
                // failure text. So a published check-in always carries a fixed or picked address.
                if (ObjectUtil.isNotEmpty(address)
                        && !getString(R.string.location_loading).equals(address)
                        && !getString(R.string.location_fall).equals(address)) {
                    // A draft (it has a fwid) is published through the draft update; anything
                    // else is created as a new record.
                    if (ObjectUtil.isNotEmpty(fwid)) {
                        type = 2;
                    } else {
                        type = 0;
                    }
                    sendData();
                } else {
                    Tools.openToastShort(mContext, "请定位地址");
                }
            }
        });

        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                closeKeyBoard();
                showSelectDialog();
            }
        });
        // mKeyList takes the face map's keys in iteration order. The face grids index this list
        // with the same number they use on the map's values.
        Set<String> keySet = FaceMap.initFaceMap().keySet();
        mKeyList = new ArrayList<String>();
        mKeyList.addAll(keySet);
        initFacePage();
    }

    @OnClick({R.id.img_face, R.id.img_keyborad_status, R.id.img_voice, R.id.address_again, R.id.draft_delete, R.id.et_content, R.id.draft_tape, R.id.tape_delete, R.id.draft_save, R.id.draft_complete})
    public void clickEvent(View v) {
        // Ids listed in @OnClick but without a case here, such as draft_complete, do nothing.
        switch (v.getId()) {
            case R.id.img_keyborad_status:
                // Hides the face panel and flips the soft keyboard, so the input mode switches
                // back to typing.
                mllFace.setVisibility(View.GONE);
                isFaceShow = false;
                Keyboard();
                break;
            case R.id.img_voice:
                // The recorder's answer is read in onActivityResult under Constant.RECORD, which
                // sets hasTape.
                if (hasTape) {
                    Tools.openToastShort(mContext, "已存在录音");
                } else {
                    Tools.changeActivityForResult(this, RecordingAty.class, null, Constant.RECORD);
                }
                break;
            case R.id.address_again:
                // The place picker's answer is read in onActivityResult under JUMP_BACK.
                Intent intent = new Intent(this, LocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "fieldwork");
                bundle.putInt("Mode", 11);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.et_content:
                mllFace.setVisibility(View.GONE);
                InputWindowUtil.forceShowInputWindow(mContext, etContent);
                isFaceShow = false;

                break;
            case R.id.draft_tape://运行录音
                playSoundFile();
                break;
            case R.id.tape_delete:
                // Removes the local recording file and shows the text field again. With tape null,
                // the next upload sends no voice.
                File file = new File(imageTapePath + tape.getFilename());
                if (file.exists()) {
                    file.delete();
                }
                lay_tape.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                tape = null;
                hasTape = false;
                break;
            case R.id.draft_delete:
                showDeleteDialog();
                break;
            case R.id.draft_save:
                // Saving always goes through createFieldWorkDraft, even for an existing draft,
                // whose fwid is still put into the parameters.
                type = 1;
                sendData();
                break;
            case R.id.img_face:
                // Flips between the face panel and the keyboard, so only one of them is shown at a
                // time.
                if (!isFaceShow) {
                    InputWindowUtil.forceHideInputWindow(mContext, etContent);
                    mllFace.setVisibility(View.VISIBLE);
                    isFaceShow = true;
                } else {
                    mllFace.setVisibility(View.GONE);
                    InputWindowUtil.forceShowInputWindow(mContext, etContent);
                    isFaceShow = false;
                }
                break;
        }
    }

    /**
     * 发送外勤: text fields, then the photos and the recording as files. type picks the call.
     */
    private void sendData() {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (ObjectUtil.isNotEmpty(fwid)) {
            params.put("fwid", fwid);
        }
        // toString keeps only the bracketed key text of each face and drops its image span.
        // initData passes that text to FieldWorkTools.showface when a draft is reopened.
        params.put("content", etContent.getText().toString());
        // Sent in seconds.
        params.put("addresstime", addresstime / 1000 + "");
        params.put("address", address);
        params.put("location", location);
        // "upload_images[i]" follows imgList order. A photo not on this device is left out.
        for (int i = 0; i < imgList.size(); i++) {
            // The index is not renumbered. If only the first and third photos exist locally, the
            // keys are upload_images[0] and upload_images[2].
            File image = new File(imageTapePath + imgList.get(i).getFilename());
            if (image.exists()) {
                params.put("upload_images[" + i + "]", image);
            }
        }
        // At most one recording is sent, always under index 0, and only when its file is on the
        // device.
        if (ObjectUtil.isNotEmpty(tape)) {
            File voice = new File(imageTapePath + tape.getFilename());
            if (voice.exists()) {
                params.put("upload_voices[0]", voice);
            }
        }
        // type must be set before this method is called. Any value other than 0, 1 or 2 sends
        // nothing.
        if (type == 0) {
            createFieldWork(params);
        } else if (type == 1) {
            createFieldWorkDraft(params);
        } else if (type == 2) {
            updataFieldWorkDraft(params);
        }
    }

    /**
     * On success, the reply's JSON must contain the new "fwid", which FieldWorkTools.sendNewAction
     * broadcasts before the screen closes. On failure the screen stays open with everything
     * entered.
     */
    private void createFieldWork(Map<String, Object> params) {
        showOpDialog(mContext, "创建中");
        IBOSApi.createfieldwork(mContext, params, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String response) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    FieldWorkTools.sendNewAction(mContext, JSON.parseObject(response).getString("fwid"));
                    turnBack();
                } else {
                    Tools.openToastLong(mContext, "创建失败");
                }
            }
        });
    }

    /**
     * After saving, an existing draft (fwid set) is announced as refreshed under its own id. A new
     * one is announced under the fwid from the server's JSON reply.
     */
    private void createFieldWorkDraft(Map<String, Object> params) {
        showOpDialog(mContext, "创建中");
        IBOSApi.createfieldworkDraft(mContext, params, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String response) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // A saved draft that was already listed is reloaded in place.
                    if (ObjectUtil.isNotEmpty(fwid)) {
                        FieldWorkTools.sendFreshAction(mContext, fwid);
                    } else {
                        FieldWorkTools.sendNewAction(mContext, JSON.parseObject(response).getString("fwid"));
                    }
                    turnBack();
                } else {
                    Tools.openToastLong(mContext, "保存失败");
                }
            }
        });
    }

    /**
     * Used only when publishing a draft that was passed in (type 2). Success broadcasts a refresh
     * for the same fwid and closes the screen.
     */
    private void updataFieldWorkDraft(Map<String, Object> params) {
        showOpDialog(mContext, "保存中");
        IBOSApi.updataFieldworkDraft(mContext, params, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String response) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    FieldWorkTools.sendFreshAction(mContext, fwid);
                    turnBack();
                } else {
                    Tools.openToastLong(mContext, "保存失败");
                }
            }
        });
    }

    /**
     * 向服务器发送删除草稿的请求
     */
    private void deleteFieldWork() {
        // Reached only from the delete dialog, and its button is visible only when a draft was
        // passed in, so fwid comes from that draft.
        showOpDialog(mContext, "删除中...", false);
        IBOSApi.deletefieldwork(mContext, fwid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String response) {
                dismissOpDialog();
                if (responseCode != IBOSConst.CODE_SUCCESS) {
                    Tools.openToastLong(mContext, "删除失败");
                } else {
                    // Other screens learn of the removal through this broadcast before this one
                    // closes.
                    FieldWorkTools.sendDeleteAction(mContext, fwid);
                    turnBack();
                }
            }
        });
    }

    /**
     * 播放录音
     */
    private void playSoundFile() {
        if (!ObjectUtil.isNotEmpty(tape)) {
            Tools.openToastShort(mContext, "录音不存在");
            return;
        }
        String url = imageTapePath + tape.getFilename();
        // Plays only when FieldWorkTools.fileExists accepts the local path. Otherwise it is
        // downloaded to that path first.
        if (FieldWorkTools.fileExists(url)) {
            startPlayer(url);
        } else {
            downloadTape(url);
        }
    }

    /**
     * 下载录音后播放
     *
     * @param file
     */
    public void downloadTape(final String file) {
        // Without a server source there is nothing to fetch. A recording built by setTape gets no
        // src here, so it plays only from its local file.
        if (!ObjectUtil.isNotEmpty(tape.getSrc())) {
            Tools.openToastShort(mContext, "录音不存在");
        } else {
            RequestParams params = new RequestParams(tape.getSrc());
            // Saves to the same local path that playSoundFile built, so startPlayer(file) in
            // onSuccess opens the file just downloaded.
            params.setSaveFilePath(imageTapePath + tape.getFilename());
            showOpDialog(mContext, "读取录音中");
            x.http().get(params, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    dismissOpDialog();
                    startPlayer(file);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The progress dialog is closed in each outcome, because onFinished does
                    // nothing.
                    Tools.openToastShort(getApplication(), "读取失败");
                    dismissOpDialog();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissOpDialog();
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 开启音频播放和播放动画
     *
     * @param url
     */
    private void startPlayer(String url) {
        // Releases any earlier player, so only one plays at a time. The block below resets an
        // animation still running without a player.
        stopPlayer();
        mMediaPlayer = new MediaPlayer();
        if (animationDrawable != null) {
            playAnima.setImageResource(R.drawable.voice_play_3);
            animationDrawable.stop();
            animationDrawable = null;
        }
        try {
            // 设置指定的流媒体地址
            mMediaPlayer.setDataSource(url);
            // 同步装载媒体资源
            mMediaPlayer.prepare();
        } catch (IOException e) {
            // The half-built player is released and cleared, so stopPlayer and the next
            // startPlayer treat the screen as idle.
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            Tools.openToastShort(mContext, "读取失败");
            return;
        }
        mMediaPlayer.start();
        playAnima.setImageResource(R.drawable.animation_play_recording);
        // Takes the drawable that setImageResource has just installed. The cast needs that
        // resource to be an animation.
        animationDrawable = (AnimationDrawable) playAnima.getDrawable();
        animationDrawable.start();
        // When playback ends on its own, stopPlayer releases the player and puts the still icon
        // back.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                stopPlayer();
            }
        });
    }


    /**
     * stop a media player
     */
    public void stopPlayer() {
        // Acts only while a player exists, so calling it when idle does nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            animationDrawable.stop();
            playAnima.setImageResource(R.drawable.voice_play_3);
            animationDrawable = null;
            mMediaPlayer = null;
        }
    }

    /**
     * 调出显示键盘
     */
    private void Keyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // this call flips the current state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 拍照片，并没有压缩
     */
    private void takePhoto() {
        closeKeyBoard();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        // The name is the capture time to the second plus ".png". photoname and capturePath are
        // kept in fields because onActivityResult reads them when the camera returns.
        photoname = formatter.format(curDate) + ".png";

        Intent cam = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(imageTapePath);
        // mkdir creates only the last directory of imageTapePath, not missing parents.
        if (!file.exists()) {
            file.mkdir();
        }
        capturePath = imageTapePath + photoname;
        Uri photoUri = Uri.fromFile(new File(capturePath));
        cam.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 照片全路径
        cam.putExtra("android.intent.extra.videoQuality", 1); // 照片质量

        // The camera writes the full-size picture to capturePath. The RESULT_OK branch of
        // onActivityResult then shrinks it in place.
        startActivityForResult(cam, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode. RESULT_OK is taken as the camera,
        // JUMP_BACK as the place picker, Constant.RECORD as the recorder and 101 as the photo
        // preview.
        switch (resultCode) {
            case Activity.RESULT_OK://拍照片
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Bitmap mbitmap = null;
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    // The screen size is the bound for compressBySize, and the smaller bitmap
                    // overwrites the camera's file at capturePath.
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();
                    try {
                        mbitmap = FieldWorkTools.compressBySize(capturePath, width, height);
                        FieldWorkTools.saveFile(mbitmap, capturePath);
                    } catch (Exception e) {
                        // Even when compressing or saving fails, the photo is still added to the
                        // list below.
                        e.printStackTrace();
                    }
                    ImageTape image = new ImageTape();
                    image.setFilename(photoname);
                    imgList.add(image);
                    adp.notifyDataSetChanged();
                    break;
                } else {
                    Toast.makeText(getApplicationContext(), "你的手机上没有可用的SD卡", Toast.LENGTH_LONG).show();
                }
                break;
            case JUMP_BACK://返回地址
                // The picker must return extras with "address" and "location". The fix time
                // becomes the moment of picking.
                address = data.getExtras().getString("address");
                location = data.getExtras().getString("location");
                addresstime = System.currentTimeMillis();
                // A picked address is kept: no later fix replaces it.
                TencentLocationManager.getInstance(this).removeUpdates(this);
                tvAddress.setText(address);
                break;
            case Constant.RECORD:      //录音
                // The recording is marked before setTape builds tape from the returned ImageVoice.
                hasTape = true;
                lay_tape.setVisibility(View.VISIBLE);
                ImageVoice voice = (ImageVoice) data.getSerializableExtra("ImageVoice");
                setTape(voice);
                break;
            case 101://处理从预览照片里返回
                Bundle delete = data.getExtras();
                // Replaces the whole list with the preview's list, so photos removed there leave
                // both the grid and the next upload.
                imgList.clear();
                imgList.addAll((List<ImageTape>) delete.getSerializable("ImageList"));
                adp.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 处理录音
     *
     * @param voice
     */
    private void setTape(ImageVoice voice) {
        // Both branches leave tape as a fresh ImageTape, so fields of an earlier recording, such
        // as its src, are dropped.
        if (ObjectUtil.isNotEmpty(tape)) {
            tape = null;
            tape = new ImageTape();
        } else {
            tape = new ImageTape();
        }
        // The length shown comes from the description. A getTime result of 12 shows as 12''.
        int tapeTime = FieldWorkTools.getTime(voice.getDescription());
        // The stored name is the recorder's name plus ".mp3". Playback, upload and deletion all
        // join this name to imageTapePath.
        tape.setFilename(voice.getFilename() + ".mp3");
        tape.setDescription(voice.getDescription());
        tape_time.setText(String.format(Locale.CHINA, "%d''", tapeTime));
        etContent.setText("");
        etContent.setVisibility(View.GONE);
    }

    /**
     * 跳出页面
     */
    private void turnBack() {
        // The keyboard is closed before finish, while the window still has focus.
        closeKeyBoard();
        finish();
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The token is taken from the currently focused view, when there is one.
        View focus = getCurrentFocus();
        if (focus != null) {
            im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 退出对话框
     */
    private void showSelectDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("退出编辑");
        aDialog.setMsg("是否退出编辑");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("取消", null);
        // onBackPressed is called directly, so it does not pass through onKeyDown and the dialog
        // does not open again.
        aDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        aDialog.show();
    }

    /**
     * 删除草稿
     */
    private void showDeleteDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("删除草稿");
        aDialog.setMsg("是否删除草稿？");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("取消", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFieldWork();
            }
        });
        aDialog.show();
    }

    private void initFacePage() {
        List<View> views = new ArrayList<View>();
        // One grid per page, FaceMap.PAGE_MANY pages in all. mCurrentPage, updated by the
        // indicator's listener, tells the click handler which page a tapped cell is on.
        for (int i = 0; i < FaceMap.PAGE_MANY; i++) {
            views.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(views, mFaceViewPager);
        mFaceViewPager.setAdapter(adapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);

        CirclePageIndicator mIndicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        mIndicator.setViewPager(mFaceViewPager);
        adapter.notifyDataSetChanged();

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    private GridView getGridView(int page) {
        GridView gv = new GridView(this);
        // Seven columns per face page.
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(Color.TRANSPARENT);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdp(this, page));
        // The touch listener stops each page grid from scrolling, so horizontal swipes are left to
        // the pager.
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 to PAGE_NUM - 1 are faces, and cell PAGE_NUM right after them acts
                // as backspace.
                if (position == FaceMap.PAGE_NUM) {
                    int selection = etContent.getSelectionStart();
                    String text = etContent.getText().toString();
                    if (selection > 0) {
                        // tail runs from the character before the cursor to the end of the text,
                        // so it equals "]" only when the cursor is at the end just after a ']'.
                        // Example: "ok[smile]" with the cursor at 9 deletes from 2 to 9 and leaves
                        // "ok". Any other cursor position removes one character.
                        String tail = text.substring(selection - 1);
                        if ("]".equals(tail) && text.lastIndexOf("[") >= 0) {
                            int start = text.lastIndexOf("[");
                            int end = selection;
                            etContent.getText().delete(start, end);
                        } else {
                            etContent.getText().delete(selection - 1, selection);
                        }
                    }
                } else {
                    // Converts a page and cell to an index across all pages. Cell 3 on page 2 maps
                    // to 2 * PAGE_NUM + 3.
                    int faceIndex = mCurrentPage * FaceMap.PAGE_NUM + position;
                    Bitmap bitmap = null;
                    // Looks up the image by position in the values of FaceMap.initFaceMap(), while
                    // the text below comes from mKeyList at the same index. Both therefore rely on
                    // the map's values and keys iterating in the same order.
                    bitmap = BitmapFactory.decodeResource(getResources(), (Integer) FaceMap.initFaceMap().values().toArray()[faceIndex]);
                    if (bitmap != null) {
                        int rawHeight = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();
                        // The face is scaled to a 30dp square whatever its raw size.
                        int newHeight = DisplayUtil.dip2px(FieldworkDraftAty.this, 30);
                        int newWidth = DisplayUtil.dip2px(FieldworkDraftAty.this, 30);
                        float heightScale = ((float) newHeight) / rawHeight;
                        float widthScale = ((float) newWidth) / rawWidth;
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                                rawHeight, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(FieldworkDraftAty.this,
                                newBitmap);
                        String emojiStr = mKeyList.get(faceIndex);
                        SpannableString spannableString = new SpannableString(
                                emojiStr);
                        // The image covers the key from '[' through ']', so toString still yields
                        // the bracketed key for upload.
                        spannableString.setSpan(imageSpan,
                                emojiStr.indexOf('['),
                                emojiStr.indexOf(']') + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The face is appended at the end of the text, not at the cursor.
                        etContent.append(spannableString);
                    } else {
                        // When the image cannot be decoded, the bare key text is inserted at the
                        // cursor, and the cursor moves just past it.
                        String ori = etContent.getText().toString();
                        int index = etContent.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, mKeyList.get(faceIndex));
                        etContent.setText(stringBuilder.toString());
                        etContent.setSelection(index + mKeyList.get(faceIndex).length());

                    }

                }
            }
        });
        return gv;
    }

    private View.OnTouchListener forbidenScroll() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming only ACTION_MOVE leaves taps to the item click listener.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
    }

    /**
     * 取得经纬度与地址
     *
     * @param tencentLocation
     * @param error
     * @param reason
     */
    @Override
    public void onLocationChanged(final TencentLocation tencentLocation, int error, String reason) {
        // Only the first successful fix is used, because updates are removed right after it. The
        // fields are written on the main thread through mHandler.
        if (error == TencentLocation.ERROR_OK) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    latitude = tencentLocation.getLatitude();
                    longitude = tencentLocation.getLongitude();
                    address = tencentLocation.getName();
                    // "经度,纬度", for example "116.4,39.9"; the fix time goes with the address.
                    location = longitude + "," + latitude;
                    addresstime = System.currentTimeMillis();
                    // The worker only checks address and posts the label update back to the main
                    // thread.
                    mWorkHandler.post(new POISearchRunnable());
                }
            });
            TencentLocationManager.getInstance(this).removeUpdates(this);
        } else if (getString(R.string.location_loading).equals(address)) {
            // The failure text also keeps publishing blocked. A draft's or a picked address stays.
            address = getString(R.string.location_fall);
            tvAddress.setText(address);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s2) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;

        switch (keyCode) {

            // Back asks for confirmation instead of closing at once.
            case KeyEvent.KEYCODE_BACK:
                showSelectDialog();
                isHandled = true;
                break;

            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }

        return isHandled;
    }

    /**
     * Runs on the worker looper and reads address, which the main thread wrote just before posting
     * it. An empty address is replaced by the failure text, which keeps publishing blocked.
     */
    private class POISearchRunnable implements Runnable {

        @Override
        public void run() {
            try {
                if (ObjectUtil.isNotEmpty(address)) {
                    showAddress();
                } else {
                    address = getString(R.string.location_fall);
                    showAddress();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 控件需在主线程更新
         */
        private void showAddress() {
            // tvAddress may only be touched on the main thread, so the text is set through
            // mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    tvAddress.setText(address);
                }
            });
        }
    }


}
