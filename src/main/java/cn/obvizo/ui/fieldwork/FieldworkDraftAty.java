/*
 * Edits one field-work record, either a new one or a draft passed in the launching Intent, and
 * sends it to the server. The record holds an address, text or a single voice recording, and
 * photos. The address starts as a loading placeholder. It is replaced by the first
 * reverse-geocoded place name for a single location fix, unless the user has already picked an
 * address on the location screen. Text, images and the voice clip are collected in the fields
 * content, imgList and tape. sendData reads them and builds either a JSON body or a multipart
 * body. The value of type then picks one of three endpoints: publish, create draft or update
 * draft. On success each endpoint closes the screen.
 */
package cn.obvizo.ui.fieldwork;

import android.content.Context;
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

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.LocationActivity;
import cn.obvizo.ui.face.CirclePageIndicator;
import cn.obvizo.ui.face.FaceAdp;
import cn.obvizo.ui.face.FaceMap;
import cn.obvizo.ui.face.FacePageAdeapter;
import cn.obvizo.ui.face.JazzyViewPager;
import cn.obvizo.ui.fieldwork.adapter.DraftImageAdp;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.fieldwork.entity.ImageTape;
import cn.obvizo.ui.fieldwork.utils.DateUtil;
import cn.obvizo.ui.fieldwork.utils.FieldWorkTools;
import cn.obvizo.ui.note.RecordingAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.search.GeocoderSearch;
import com.tencent.tencentmap.mapsdk.search.ReGeocoderResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * @ClassName: FieldworkDraftAty
 * @Description: 草稿页面
 */
@ContentView(R.layout.fw_draft)
public class FieldworkDraftAty extends BaseAty implements TencentLocationListener {
    /**
     * 布局
     */
    @ViewInject(R.id.lay_draft)
    private RelativeLayout lay_draft;
    @ViewInject(R.id.address_again)
    private LinearLayout address_again;
    @ViewInject(R.id.to_taping)
    private ImageView to_taping;
    @ViewInject(R.id.to_write)
    private ImageView to_write;
    @ViewInject(R.id.img_keyborad_status)
    private ImageView img_keyborad;
    /**
     * 内容
     */
    @ViewInject(R.id.tv_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.nGridView)
    private GridView gridView;
    @ViewInject(R.id.img_voice)
    private ImageView to_tape;
    @ViewInject(R.id.rl_tape)
    private RelativeLayout lay_tape;
    @ViewInject(R.id.img_draft_tape)
    private ImageView playAnima;
    @ViewInject(R.id.tape_time)
    private TextView tape_time;
    @ViewInject(R.id.draft_tape)
    private RelativeLayout run_tape;
    @ViewInject(R.id.tape_delete)
    private ImageView tape_delete;
    @ViewInject(R.id.et_content)
    private EditText etContent;
    @ViewInject(R.id.draft_save)
    private LinearLayout draft_save;
    @ViewInject(R.id.draft_complete)
    private LinearLayout draft_complete;
    @ViewInject(R.id.draft_delete)
    private LinearLayout delete;
    @ViewInject(R.id.img_face)
    private ImageView img_face;
    @ViewInject(R.id.face_dpager)
    private JazzyViewPager mFaceViewPager;

    /*
    地址
     */
    private double longitude;                         // 经度
    private double latitude;                          // 纬度
    private String content;                           // 外勤内容
    private String address;                           // 外勤地址
    /**
     * Time the current address was set, in milliseconds; sendData sends it divided by 1000, in
     * seconds.
     */
    private long addresstime;
    /**
     * POISearchRunnable checks this flag, so a late geocoding result does not overwrite an address
     * the user chose by hand.
     */
    private boolean addressPicked = false;            // 已在地址页面选择地址
    /**
     * Holds longitude first, then latitude, joined by a comma, as built in onLocationChanged or as
     * returned by the location screen.
     */
    private String location;                          // 外勤位置
    private String fwid;                              // fwid

    private DraftImageAdp adp;
    private DateUtil dateUtil;
    /**
     * Selects the request in sendData: 0 publishes, 1 creates a draft, 2 updates an existing
     * draft.
     */
    private int type = 0;
    private List<ImageTape> imgList;                  // 图片列表
    private ImageTape tape;                           // 录音
    private int tapeTime;                             // 录音时长
    private FwListData draft;
    /**
     * Local directory for photos and recordings, ending with "/". File names from ImageTape are
     * appended to it.
     */
    private String imageTapePath;                     // 图片和录音路径
    /**
     * Full path the camera writes to, kept so onActivityResult can compress the photo at the same
     * path.
     */
    private String capturePath = null;
    /**
     * File name of the last photo taken; it is what gets stored in imgList, not capturePath.
     */
    private String photoname;

    private static final int JUMP_BACK = 55;          // 选择地址页面返回
    private final int TAPE_BACK = 100;                // 跳转到录音页面
    private final int DELETE_BACK = 101;              //删除图片
    private MediaPlayer mMediaPlayer;

    private List<String> mKeyList;                    //多媒体表情容器
    /**
     * Index of the visible emoji page, used to turn a cell position into an index across all
     * emoji.
     */
    private int mCurrentPage = 0;
    /**
     * isFaceShow tracks whether the emoji panel is visible; keyborad is used by the emoji button
     * to decide whether to toggle the soft keyboard first.
     */
    private boolean isFaceShow = false, keyborad = false;
    @ViewInject(R.id.face_draft)
    private LinearLayout mllFace;
    /**
     * True while a recording is attached; it blocks a second recording in clickEvent.
     */
    private boolean TAPE = false;

    private AnimationDrawable animationDrawable;

    /**
     * Background thread for the blocking reverse-geocode call in POISearchRunnable; mHandler
     * brings results back to the main thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mWorkHandler;// 执行耗时操作的handler
    private Handler mHandler; // 每次都要用到的handle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initData, because initData branches on whether a draft was
        // loaded. initLocation runs last, so the handlers exist before any location callback
        // arrives.
        super.onCreate(savedInstanceState);
        dateUtil = new DateUtil();
        long time = new Date().getTime();
        getIntentData();
        initTitle();
        initData();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // Location updates are removed first, then queued main-thread posts are cleared and the
        // worker looper is quit. This keeps a late geocode result from touching the finished
        // activity.
        TencentLocationManager.getInstance(this).removeUpdates(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        super.onDestroy();
    }


    /**
     * @Method: getIntentData
     * @Description: 获取草稿
     */
    private void getIntentData() {
        // When there are no extras, draft stays null and initData treats the screen as a new
        // record.
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            draft = (FwListData) bundle.getSerializable("fieldworkDraft");
        }
    }

    /**
     * @Method: initData
     * @Description: 初始化数据
     */
    private void initData() {
        // The path gets a trailing slash once here, so every later path is built by plain
        // concatenation with a file name.
        imageTapePath = FileUtils.getDownLoadDir(mContext) + "/";
        if (ObjectUtil.isNotEmpty(draft)) {
            // An existing draft defaults to update mode and is the only case where the delete
            // button is shown. deleteFieldWork relies on the fwid copied below.
            type = 2;
            delete.setVisibility(View.VISIBLE);
            addresstime = draft.getFieldwork().getAddresstime();
            fwid = draft.getFieldwork().getFwid();
            content = draft.getFieldwork().getContent();
            address = draft.getFieldwork().getAddress();
            location = draft.getFieldwork().getLocation();
            etContent.setText(content);
            // Places the cursor after the restored text instead of at position 0.
            Selection.setSelection(etContent.getText(), etContent.length());
            if (ObjectUtil.isNotEmpty(draft.getFieldworkImage())) {
                imgList = draft.getFieldworkImage();
            } else {
                imgList = new ArrayList<ImageTape>();
            }
            if (ObjectUtil.isNotEmpty(draft.getFieldworkVoice())) {
                // Only the first voice entry is used. While a recording is attached, the text
                // field is cleared and hidden, so the two are never shown together.
                tape = draft.getFieldworkVoice().get(0);
                TAPE = true;
                lay_tape.setVisibility(View.VISIBLE);
                etContent.setText("");
                etContent.setVisibility(View.GONE);
            } else {
                tape = null;
            }
        } else {
            // A new record starts with the loading placeholder as its address. onClickRight and
            // onLocationChanged compare against this exact string.
            type = 1;
            delete.setVisibility(View.GONE);
            address = getString(R.string.location_loading);
            location = "";
            imgList = new ArrayList<ImageTape>();
            tape = null;
        }
        // Runs after imgList is assigned in both branches, so the adapter never gets a null list
        // from here.
        setGridView();
        //显示地址和当前的时间
        tvAddress.setText(address);
        tvDate.setText((dateUtil.getMonth() + 1) + "-" + dateUtil.getDay());
        tvTime.setText(dateUtil.getHour() + ":" + dateUtil.getMinute());
    }

    private void initLocation() {
        // The worker thread must be started before getLooper is used; mHandler is bound to the
        // main thread because initLocation runs in onCreate.
        mHandlerThread = new HandlerThread("LocationThread");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        mHandler = new Handler();
        // Uses a default request. onLocationChanged removes the listener after the first
        // successful fix, so only one position is ever used.
        TencentLocationRequest request = TencentLocationRequest.create();
        TencentLocationManager.getInstance(this).requestLocationUpdates(request, this);
    }

    private void setGridView() {
        // The adapter's add cell starts the camera flow. Each new photo comes back through
        // onActivityResult and is appended to the same imgList.
        adp = new DraftImageAdp(mContext);
        adp.setList(imgList);
        adp.setImagePath(imageTapePath);
        gridView.setAdapter(adp);
        adp.setAddOnClickListener(new DraftImageAdp.AddOnClickListener() {
            @Override
            public void addOnclik() {
                takePhoto();
            }
        });

    }


    /**
     * @Method: initTitle
     * @Description: 初始化标题
     */
    private void initTitle() {
        setTitleCustomer(true, true, "", "编辑草稿", "发布", 0);
        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                // Publishing needs a real address. A missing address, the loading placeholder or
                // the failure text all stop the request and show a toast instead.
                if (ObjectUtil.isNotEmpty(address) && !getString(R.string.location_loading).equals(address) && !getString(R.string.location_fall).equals(address)) {
                    // A record that already has an fwid goes through the update endpoint even when
                    // published; only a record without an id uses the publish endpoint.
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
        // The left title button hides the keyboard and asks before leaving, the same as the
        // hardware back key.
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                closeKeyBoard();
                showSelectDialog();
            }
        });
        // mKeyList keeps the emoji keys in the map's key order. The emoji click handler indexes it
        // with the same number it uses on the map's values.
        Set<String> keyset = FaceMap.initFaceMap().keySet();
        mKeyList = new ArrayList<String>();
        mKeyList.addAll(keyset);// 取出多媒体表情key
        initFacePage();
    }

    /**
     * Bound to the listed view ids; the switch below dispatches on view id. Ids not matched fall
     * to default and do nothing.
     */
    @OnClick({2131362508, 2131362498, 2131362509, 2131362510, 2131362047, 2131362511, 2131362046, 2131362504,
            2131362507})
    public void clickEvent(View view) {

        switch (view.getId()) {
            case R.id.img_keyborad_status:
                Keyboard();
                break;
            case R.id.img_voice:
                // Only one recording may be attached; it must be deleted before a new one is
                // recorded.
                if (TAPE) {
                    Tools.openToastShort(mContext, "已存在录音");
                } else {
                    //录音
                    Tools.changeActivityForResult(this, RecordingAty.class, null, TAPE_BACK);
                }
                break;
            case R.id.address_again:
                //重跳地理位置
                Intent intent = new Intent(this, LocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "fieldwork");
                bundle.putInt("Mode", 11);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.draft_tape:
                //播放录音
                playSoundFile();
                break;
            case R.id.tape_delete:
                //删除
                File file = new File(imageTapePath + tape.getFilename());
                if (file.exists()) {
                    file.delete();
                }
                lay_tape.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                tape = null;
                TAPE = false;
                break;
            case R.id.draft_save:

                // Save always creates a new draft, even when editing an existing one; the publish
                // button is what chooses the update path.
                type = 1;
                sendData();

                break;
            case R.id.draft_delete:
                showDeleteDialog();
                break;
            case R.id.img_face:
                //表情键盘
                if (!isFaceShow) {
                    //键盘是否显示
                    if (keyborad) {
                        Keyboard();
                    }
                    mllFace.setVisibility(View.VISIBLE);
                    isFaceShow = true;
                } else {
                    Keyboard();
                    keyborad = true;
                    mllFace.setVisibility(View.GONE);
                    isFaceShow = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the body from the current fields, then sends it to the endpoint chosen by type. The
     * text is read from etContent at send time rather than from the content field.
     */
    private void sendData() {
        RequestParams params = new RequestParams();
        // With no images and no recording, a JSON body is sent. For example, addresstime
        // 1500000000123 ms becomes 1500000000 seconds. fwid is added only when the record already
        // exists.
        if (!ObjectUtil.isNotEmpty(imgList) && !ObjectUtil.isNotEmpty(tape)) {
            Map<String, Object> map = new HashMap<>();
            if (ObjectUtil.isNotEmpty(fwid)) {
                map.put("fwid", fwid);
            }
            map.put("accesstoken", IBOSApp.user.account.userToken);
            map.put("content", etContent.getText().toString());
            map.put("addresstime", addresstime / 1000);
            map.put("address", address);
            map.put("location", location);
            JSONObject dataJson = new JSONObject(map);
            params.setContentType("application/json");
            try {
                params.setBodyEntity(new StringEntity(dataJson.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {

            // With any image or a recording, the same fields go as form parameters, followed by
            // the files as multipart parts.
            if (ObjectUtil.isNotEmpty(fwid)) {
                params.addBodyParameter("fwid", fwid);
            }
            params.addBodyParameter("accesstoken", IBOSApp.user.account.userToken);
            params.addBodyParameter("content", etContent.getText().toString());
            params.addBodyParameter("addresstime", addresstime / 1000 + "");
            params.addBodyParameter("address", address);
            params.addBodyParameter("location", location);

            if (ObjectUtil.isNotEmpty(imgList) && imgList.size() > 0) {
                List<File> image = new ArrayList<File>();
                for (int i = 0; i < imgList.size(); i++) {
                    File file = new File(imageTapePath + imgList.get(i).getFilename());
                    image.add(file);
                }

                for (int i = 0; i < image.size(); i++) {
                    if (image.get(i) != null) {
                        try {
                            // Each image is sent as upload_images[i], using its stored file name.
                            // A file that cannot be opened is skipped after the stack trace is
                            // printed, and the remaining parts are still added.
                            params.addBodyParameter("upload_images[" + i + "]", new FileInputStream(image.get(i)), image.get(i).length(), imgList.get(i).getFilename(), "application/octet-stream");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
            if (ObjectUtil.isNotEmpty(tape)) {
                List<ImageTape> voice = new ArrayList<ImageTape>();
                voice.add(tape);
                List<File> filetape = new ArrayList<File>();
                for (int i = 0; i < voice.size(); i++) {
                    File file = new File(imageTapePath + voice.get(i).getFilename());
                    filetape.add(file);
                }
                for (int i = 0; i < filetape.size(); i++) {
                    if (filetape.get(i) != null) {
                        try {
                            // The single recording is wrapped in a one-item list, so it is always
                            // sent as upload_voices[0].
                            params.addBodyParameter("upload_voices[" + i + "]", new FileInputStream(filetape.get(i)), filetape.get(i).length(), voice.get(i).getFilename(), "application/octet-stream");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        }

        // Any other type value sends nothing.
        if (type == 0) {
            createFieldWork(params);
        } else if (type == 1) {
            createFieldWorkDraft(params);
        } else if (type == 2) {
            updataFieldWorkDraft(params);
        }

    }


    /**
     * A response code of 0 closes the screen. Any other code keeps the screen open with a toast,
     * so the user can retry.
     */
    private void createFieldWork(RequestParams params) {
        showOpDialog(mContext, "创建中");
        IBOSApi.createfieldwork(mContext, params, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    turnBack();
                } else {
                    Tools.openToastLong(FieldworkDraftAty.this, "创建失败");
                }
            }
        });
    }

    private void createFieldWorkDraft(RequestParams params) {
        showOpDialog(mContext, "创建中");
        IBOSApi.createfieldworkDraft(mContext, params, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    turnBack();
                } else {
                    Tools.openToastLong(FieldworkDraftAty.this, "保存失败");
                }
            }
        });
    }

    private void updataFieldWorkDraft(RequestParams params) {
        showOpDialog(mContext, "保存中");
        IBOSApi.updataFieldworkDraft(mContext, params, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    turnBack();
                } else {
                    Tools.openToastLong(FieldworkDraftAty.this, "保存失败");
                }
            }
        });
    }

    private void deleteFieldWork() {
        showOpDialog(mContext, "删除中。。");
        // Deletes by fwid. It can only be reached from the delete button, which initData shows
        // only for an existing draft.
        IBOSApi.deletefieldwork(mContext, fwid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    turnBack();
                } else {
                    Tools.openToastLong(FieldworkDraftAty.this.mContext, "删除失败");
                }
            }
        });
    }
    /*************************************录音***********************************************/

    private void playSoundFile() {
        // A clip found locally plays at once. Otherwise it is first downloaded to the same path,
        // and downloadTape then starts playback.
        if (!ObjectUtil.isNotEmpty(tape)) {
            Tools.openToastShort(mContext, "录音不存在");
            return;
        }
        String url = imageTapePath + tape.getFilename();
        if (FieldWorkTools.fileExists(url)) {
            startPlayer(url);
        } else {
            downloadTape(url);
        }
    }

    private void startPlayer(String url) {
        // Any earlier player is released and its animation reset, so repeated taps restart
        // playback instead of overlapping two players.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        if (animationDrawable != null) {
            playAnima.setImageResource(R.drawable.voice_play_3);
            animationDrawable.stop();
            animationDrawable = null;
        }
        try {
            // prepare runs synchronously on the main thread. If it fails, the new player is
            // released and cleared, so stopPlayer later sees no player.
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            Tools.openToastShort(mContext, "读取失败");
            return;
        }
        mMediaPlayer.start();
        playAnima.setImageResource(R.drawable.animation_play_recording);
        animationDrawable = (AnimationDrawable) playAnima.getDrawable();
        animationDrawable.start();
        // When the clip ends, the player is released and the static icon restored, the same as a
        // manual stop.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mMediaPlayer) {
                stopPlayer();
            }

        });
    }

    /**
     * Acts whenever a player exists. It releases the player and restores the static icon.
     */
    public void stopPlayer() {
        if (mMediaPlayer != null) {
            // Clears both mMediaPlayer and animationDrawable, so the next startPlayer begins with
            // nothing to release.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            animationDrawable.stop();
            playAnima.setImageResource(R.drawable.voice_play_3);
            animationDrawable = null;
            mMediaPlayer = null;
        }
    }

    public void downloadTape(final String file) {
        // 读取录音
        if (!ObjectUtil.isNotEmpty(tape.getSrc())) {
            Tools.openToastShort(mContext, "录音不存在");
        } else {


            String url = tape.getSrc();
            String fileName = tape.getFilename();
            HttpUtils http = new HttpUtils();
            showOpDialog(mContext, "读取录音中");
            // The download runs asynchronously. Both callbacks dismiss the progress dialog, and
            // only success starts playback.
            http.download(
                    url,
                    imageTapePath + fileName,
                    new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            Tools.openToastShort(FieldworkDraftAty.this.getApplication(), "读取失败");
                            dismissOpDialog();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            dismissOpDialog();
                            startPlayer(file);


                        }
                    });
        }
    }

    /*********************************************************************************************/

    private void Keyboard() {
        InputMethodManager m = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard rather than setting it, so the result depends on whether it is
        // currently shown.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 提取文件名称
     *
     * @param pathandname
     * @return
     */
    public String getFileName(String pathandname) {

        // Returns the name between the last slash and the last dot, for example "/a/b/photo.png"
        // gives "photo". It returns null when either character is missing.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }

    }

    private void finishAty() {
        // Opens the main field-work screen before finishing, then applies the zoom-in and
        // slide-out transition to that switch.
        Tools.changeActivity(mContext, FieldworkMainAty.class);
        finish();
        overridePendingTransition(R.anim.zoomin, android.R.anim.slide_out_right);

    }


    /**
     * @Method: takePhoto
     * @Description: 拍照
     */
    private void takePhoto() {
        closeKeyBoard();
        // The file name comes from the pattern yyyyMMdd_HHmmss plus ".png", so two photos taken
        // within the same second share one name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        photoname = timeStamp + ".png";
        Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(imageTapePath);
        // mkdir creates only the last directory level; the camera is then told to write the
        // full-size image to capturePath.
        if (!file.exists())
            file.mkdir();
        capturePath = imageTapePath + photoname;
        Uri uri = Uri.fromFile(new File(capturePath));
        cam.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cam.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 1. The result is handled by its resultCode, in the RESULT_OK branch below.
        startActivityForResult(cam, 1);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode: -1 is Activity.RESULT_OK, used for the camera. The other cases
        // match the values that the location, recording and image screens return.
        switch (resultCode) {
            case -1:
                //读取照片
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(getApplicationContext(),
                            "你的手机上没有可用的SD卡", Toast.LENGTH_LONG).show();
                    return;
                }

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                Bitmap mbitmap;
                try {
                    // The photo is scaled to the screen size and written back over the same file.
                    // If this fails, the trace is printed and the original file name is still
                    // added below.
                    mbitmap = FieldWorkTools.compressBySize(capturePath, width, height);
                    FieldWorkTools.saveFile(mbitmap, capturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the file name is stored; the grid and sendData rebuild the full path from
                // imageTapePath.
                ImageTape image = new ImageTape();
                image.setFilename(photoname);
                imgList.add(image);
                adp.notifyDataSetChanged();

                break;
            //重新定位
            case 55:
                // Takes the chosen address and its coordinate string. The address time is reset,
                // and addressPicked stops a pending geocode result from replacing it.
                Bundle bundle = data.getExtras();
                address = bundle.getString("address");
                location = bundle.getString("location");
                addresstime = System.currentTimeMillis();
                addressPicked = true;
                tvAddress.setText(address);
                break;
            //别处跳转回来 录音
            case 100:
                // Marks a recording as attached and shows the playback bar. setTape then fills in
                // the clip's details.
                TAPE = true;
                lay_tape.setVisibility(View.VISIBLE);
                ImageVoice voice = new ImageVoice();
                voice = (ImageVoice) data.getSerializableExtra("ImageVoice");
                setTape(voice);
                break;
            case 101:
                Bundle extras = data.getExtras();
                // The list is refilled in place rather than reassigned, so imgList remains the
                // same object that setGridView gave to the adapter.
                imgList.clear();
                imgList.addAll((List<ImageTape>) extras.getSerializable("ImageList"));
                adp.notifyDataSetChanged();

                break;

        }
    }

    private void setTape(ImageVoice voice) {
        // Both branches end with a fresh ImageTape, so a new recording replaces any earlier one
        // completely.
        if (ObjectUtil.isNotEmpty(tape)) {
            tape = null;
            tape = new ImageTape();
        } else {
            tape = new ImageTape();
        }
        // tapeTime is derived from the description. The playback bar shows it in seconds with two
        // apostrophes, so 12 is shown as 12''.
        tapeTime = FieldWorkTools.getTime(voice.getDescription());
        tape.setFilename(voice.getFilename() + ".mp3");
        tape.setDescription(voice.getDescription());
        tape_time.setText(tapeTime + "''");
        etContent.setText("");
        etContent.setVisibility(View.GONE);
    }

    /**
     * @Method: turnBack
     * @Description: 返回
     */
    private void turnBack() {
        // The keyboard is hidden before finishing, so it does not stay open over the previous
        // screen.
        closeKeyBoard();
        finish();
    }


    private void closeKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Nothing is hidden when no view has focus.
        if (focus != null) {
            im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void showSelectDialog() {
        // Confirming leaves through onBackPressed directly, so it is not caught again by onKeyDown
        // and does not reopen this dialog.
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("退出编辑");
        aDialog.setMsg("是否退出编辑");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("取消", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        aDialog.show();
    }

    /**
     * @Method: showDeleteDialog
     * @Description: 删除草稿确认框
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
                        // The delete request is sent only after confirmation; cancel just closes
                        // the dialog.
                        deleteFieldWork();
                    }
                }
        );
        aDialog.show();
    }

    /**
     * 初始化表情框viewpager
     */
    private void initFacePage() {
        // 获取页卡数
        List<View> lv = new ArrayList<View>();
        // One emoji grid page is built for each of FaceMap.PAGE_MANY pages; each page's adapter
        // receives its page index.
        for (int i = 0; i < FaceMap.PAGE_MANY; i++) {
            lv.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(lv, mFaceViewPager);
        mFaceViewPager.setAdapter(adapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mFaceViewPager);
        adapter.notifyDataSetChanged();
        // Tracks the selected page so the click handler can compute emoji indexes across pages.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取表情ViewPager页面
     *
     * @param page
     * @return
     */
    private GridView getGridView(int page) {

        GridView gv = new GridView(this);
        // Seven columns per page; each grid's touch listener stops drag moves while still allowing
        // taps.
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(0);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdp(this, page));
        // 防止滑动
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cell at index PAGE_NUM acts as a backspace key. Cells before it are emoji.
                if (position == FaceMap.PAGE_NUM) {
                    int selection = etContent.getSelectionStart();
                    String text = etContent.getText().toString();
                    if (selection > 0) {

                        // The substring runs from one character before the cursor to the end. It
                        // equals "]" only when the cursor is at the end and the text ends with
                        // "]".
                        String text2 = text.substring(selection - 1);
                        if ("]".equals(text2)) {
                            // Deletes from the last "[" in the text up to the cursor. For example,
                            // "ab[x]" with the cursor at 5 becomes "ab". With no "[", only the one
                            // character is removed.
                            int start = text.lastIndexOf("[");
                            int end = selection;
                            if (start == -1) {
                                start = selection - 1;
                            }
                            etContent.getText().delete(start, end);
                        } else {
                            etContent.getText().delete(selection - 1, selection);
                        }
                    }
                } else {

                    // Uses mCurrentPage, not the grid's own page. On the second page, position 3
                    // gives index PAGE_NUM + 3 into both the map's values and mKeyList.
                    int count = mCurrentPage * FaceMap.PAGE_NUM + position;
                    // 动态生成表情源文件，并且替换
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),

                            (Integer) FaceMap.initFaceMap().values().toArray()[count]);
                    if (bitmap != null) {
                        int rawHeigh = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();
                        // The bitmap is scaled to a 30dp square. For example, a 60 px icon where
                        // 30dp is 90 px gets a scale factor of 1.5.
                        int newHeight = DisplayUtil.dip2px(FieldworkDraftAty.this, 30);
                        int newWidth = DisplayUtil.dip2px(FieldworkDraftAty.this, 30);

                        // 计算缩放因子
                        float heightScale = (float) newHeight / rawHeigh;
                        float widthScale = (float) newWidth / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        // 设置图片大小
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);

                        ImageSpan imageSpan = new ImageSpan(FieldworkDraftAty.this, newBitmap);
                        String emojiStr = mKeyList.get(count);
                        SpannableString spannableString = new SpannableString(emojiStr);
                        // The image replaces the key text from "[" through "]". The underlying
                        // text is still the key, so the backspace logic above can find the
                        // brackets.
                        spannableString.setSpan(imageSpan, emojiStr.indexOf('['),
                                emojiStr.indexOf(']') + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The decoded emoji is appended at the end of the text, not at the cursor.
                        etContent.append(spannableString);
                    } else {
                        // If the drawable cannot be decoded, the key text is inserted at the
                        // cursor and the cursor is moved past it.
                        String ori = etContent.getText().toString();
                        int index = etContent.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, mKeyList.get(count));
                        etContent.setText(stringBuilder.toString());
                        etContent.setSelection(index
                                + mKeyList.get(count).length());
                    }
                }
            }
        });
        return gv;
    }

    /**
     * 防止乱滚动
     *
     * @return
     */
    private View.OnTouchListener forbidenScroll() {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the grid from handling drags. Down and up events
                // still pass through, so item taps work.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // On success, the coordinates are stored on the main thread and reverse geocoding runs on
        // the worker thread. Updates are removed, so only this fix is used.
        if (i == TencentLocation.ERROR_OK) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stores the coordinates as "longitude,latitude", for example "116.4,39.9".
                    latitude = tencentLocation.getLatitude();
                    longitude = tencentLocation.getLongitude();
                    location = longitude + "," + latitude;
                    mWorkHandler.post(new POISearchRunnable());
                }
            });
            TencentLocationManager.getInstance(this).removeUpdates(this);
        } else if (getString(R.string.location_loading).equals(address)) {
            // A failed fix replaces only the loading placeholder. An address already found or
            // picked stays on screen.
            address = getString(R.string.location_fall);
            tvAddress.setText(address);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s2) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation and consumes the key. Other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Override back event
            showSelectDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on the worker thread because the geocode search blocks. A missing or empty result
     * leaves the current address unchanged.
     */
    private class POISearchRunnable implements Runnable {
        public void run() {
            try {
                GeocoderSearch geocodersearcher = new GeocoderSearch(FieldworkDraftAty.this);
                // The GeoPoint takes coordinates in microdegrees; for example, a latitude of
                // 31.2304 becomes 31230400.
                GeoPoint geoRegeocoder = new GeoPoint((int) (latitude * 1E6),
                        (int) (longitude * 1E6));
                ReGeocoderResult regeocoderResult = geocodersearcher.searchFromLocation(geoRegeocoder);
                if (regeocoderResult == null || regeocoderResult.poilist == null || regeocoderResult.poilist.size() == 0) {
                    return;
                }
                // The name of the first point of interest becomes the address. It is handed to the
                // main thread, because views can only change there.
                final String name = regeocoderResult.poilist.get(0).name;
                // 控件需在主线程更新
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An address picked on the location screen is kept.
                        if (addressPicked) {
                            return;
                        }
                        // The address time is set when the geocoded name is applied, so sendData
                        // sends the time this address was shown.
                        addresstime = System.currentTimeMillis();
                        // address is written and shown on the main thread.
                        address = name;
                        tvAddress.setText(address);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
