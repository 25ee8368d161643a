/*
 * Screen for writing a new note or viewing and editing an existing one, with pictures and voice
 * recordings. The "edit" intent extra chooses the mode. Create mode opens an editable blank note.
 * Edit mode starts read-only and asks the server for the note, and the Handler chains the replies:
 * note parsed, media downloaded, text, voices and images shown. The toolbar's left button derives
 * a title if none was typed, then uploads a new note, uploads an edited one only when checkUpdate
 * sees a change, or just closes. imageList, voiceList, voiceMap, the timestamps and the loading
 * dialog are fields shared between the UI callbacks and the Handler. checkBack must run before any
 * media upload so both lists match the text.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.ActionItem;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.ui.activity.ImgFileListActivity;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.obvizo.ui.widget.MorePopupWindow;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.sharesdk.framework.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNoteAty extends BaseAty {
    private static final String TAG = CreateNoteAty.class.getName();
    @Bind(R.id.txtLeft)
    TextView textLeft;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.listView)
    RecordListView listView;
    @Bind(R.id.img_keyborad_status)
    ImageView img_keyborad_status;
    @Bind(R.id.ll_create_note)
    LinearLayout ll_create_note;
    @Bind(R.id.et_create_note)
    EditText et_note;
    @Bind(R.id.et_noteTitle)
    EditText et_title;
    @Bind(R.id.tv_create_note_time)
    TextView tv_createTime;
    @Bind(R.id.tv_note_type)
    TextView tv_note_type;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.img_voice)
    ImageView img_voice;
    @Bind(R.id.ll_bottomBar)
    LinearLayout ll_bottomBar;
    /**
     * Update time in seconds, as a string. It comes from the intent's note, is reset to now by
     * checkUpdate when a change is found, and is written into uploads in edit mode.
     */
    private String update_time;
    private MorePopupWindow mPopupWindow;
    //pic path, adapter, lists, previous content, previous title
    private static String picPath;
    private SoundAdapter adapter;
    /**
     * The same list instance is given to the SoundAdapter, so adding to it and calling
     * notifyDataSetChanged shows new recordings.
     */
    private List<ImageVoice> voiceList;
    private List<ImageVoice> imageList;
    /**
     * Original content and title from the intent's note, used by checkUpdate for comparison. They
     * stay null in create mode, where checkUpdate is never reached.
     */
    private String content;
    private String title;
    //Key: filename  value: filepath
    private Map<String, String> voiceMap;
    //Determine whether edit
    private boolean isEdit;
    private LoadingDialog dialog;
    //note loaded from server
    private Note note;
    //note id, create time
    private String nid, create_time;

    /**
     * Order matters: views must be bound before initDatas uses listView, and the adapter must
     * exist before updateNote calls setFocusable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_create_note);
        ButterKnife.bind(this);
        initDatas();
        getIntentValue();
    }

    private void initDatas() {
        voiceList = new ArrayList<>();
        imageList = new ArrayList<>();
        adapter = new SoundAdapter(this, voiceList, R.layout.notelistview_item, listView);
        listView.setAdapter(adapter);
        // Infers the soft keyboard from layout size. If the root view is more than 100 px taller
        // than this layout, the keyboard is taken as shown. For example, root 1920 and layout 1100
        // give 820, so the down arrow is shown; with no keyboard the difference stays small and
        // the up arrow is shown.
        ll_create_note.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootHeight = ll_create_note.getRootView().getHeight();
                int heightDiff = rootHeight - ll_create_note.getHeight();
                if (heightDiff > 100) {
                    img_keyborad_status.setBackgroundResource(R.drawable.forward_down);
                } else {
                    img_keyborad_status.setBackgroundResource(R.drawable.forward_up);
                }
            }
        });
    }

    /**
     * 显示笔记
     */
    protected void showOnlyText() {
        // createtime is seconds, and DateUtil expects milliseconds, hence the times 1000 (60
        // becomes 60000). A null or non-numeric value makes parseLong throw.
        Long time = Long.parseLong(note.getCreatetime());
        String timestr = DateUtil.getDiffOfDayMethod(time * 1000);
        tv_createTime.setText(timestr);
        et_title.setText(note.getTitle());
        et_note.setText(note.getContent());
    }

    /**
     * get data from last ACTIVITY or Intent
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        // A missing extra reads as -1, so only an explicit EDIT_CODE enters edit mode.
        isEdit = intent != null && (intent.getIntExtra("edit", -1) == Constant.EDIT_CODE);//判断是新增还是查看
        if (isEdit) {
            updateNote(intent);
        } else {
            createNote();
        }
        //监听左上角返回，判断内容是否改变，保存数据，退出此项目
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                // The title is filled in first so the empty-title test below also counts a derived
                // title such as "[录音]". Edit mode uploads only when checkUpdate finds a change,
                // running checkBack first. Create mode saves only when a title exists. Any other
                // case closes the screen without saving.
                autoNoteTitle();
                dialog = LoadingDialog.getInstance();
                if (isEdit && checkUpdate()) {
                    dialog.show(CreateNoteAty.this, "更新中...");
                    checkBack();
                    NoteHttpUtils.updateNote(getUploadNote(), imageList, voiceList, handler);
                } else if (!isEdit && !TextUtils.isEmpty(et_title.getText().toString())) {
                    dialog.show(CreateNoteAty.this, "正在保存...");
                    saveToServer();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * CREATE LOGIC
     */
    private void createNote() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setTitleCustomer(true, false, "完成", null, null, false);
        listView.setVisibility(View.GONE);
        et_note.setCursorVisible(true);
        et_title.setCursorVisible(true);
        tv_note_type.setText("创建");
        // Shows characters 11 to 16 of DateUtil.getNow() after the word for today.
        tv_createTime.setText("今天 " + DateUtil.getNow().substring(11, 17));
        //第一次创建笔记的时间
        create_time = System.currentTimeMillis() / 1000 + "";
    }

    /**
     * UPDATE LOGIC
     *
     * @param intent
     */
    private void updateNote(Intent intent) {
        setTitleCustomer(true, true, "完成", null, "更多", 0);//标题栏右侧更多按钮
        // The reply to getOneNote arrives as GET_ONE_NOTE_OK in the handler, which dismisses this
        // dialog at the end of the loading chain or on failure.
        dialog = LoadingDialog.getInstance();
        dialog.showCancele(this, "加载数据...");
        tv_note_type.setText("更新");
        Note mNote = (Note) intent.getSerializableExtra("note");//获取传值
        nid = mNote.getNid();//获得笔记的id
        NoteHttpUtils.getOneNote(nid, handler);

        //Show page
        et_note.setCursorVisible(true);
        content = mNote.getContent();//记录最初内容
        title = mNote.getTitle();
        update_time = mNote.getUpdatetime();
        // Edit mode opens read-only, with the bottom toolbar hidden, until the "修改" popup action
        // calls setFocusable(true).
        setFocusable(false);//不能编辑.更改标题，底部工具栏，
        et_note.setHint("");
        et_title.setHint("");
        mPopupWindow = new MorePopupWindow(this);
        //Add popup actions
        mPopupWindow.addAction(new String[]{"分享", "删除", "修改"});
        // Popup positions follow the addAction order: 0 share, 1 delete, 2 enable editing. The
        // item listener is attached again on every tap of the right button.
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                mPopupWindow.show(txtRight);
                mPopupWindow.setItemOnClickListener(new MorePopupWindow.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        switch (position) {
                            case 0:
                                ShareDialog shareDialog = new ShareDialog(CreateNoteAty.this).builder().show();
                                shareDialog.setShareContentCallback(new ShareContentCallback() {
                                    @Override
                                    public void onOtherSharePlatform(Platform platform, Platform.ShareParams shareParams) {
                                        super.onOtherSharePlatform(platform, shareParams);
                                    }

                                    @Override
                                    public void onIbosSharePlatform(Context context, IbosShare shareParams) {
                                        shareParams.setType("note");
                                        // Until the server copy has loaded, note is null and the
                                        // share stops here without calling super.
                                        if (note == null) {
                                            return;
                                        }
                                        note.setRealname(IBOSApp.user.userinfo.userName);//Set Realname
                                        // The whole note, with the current user's name filled in,
                                        // is serialized by fastjson as the share's extra data.
                                        shareParams.setExtra(com.alibaba.fastjson.JSONObject.toJSONString(note));
                                        shareParams.setContent(note.getRealname()+ "的便签");
                                        super.onIbosSharePlatform(context, shareParams);
                                    }
                                });
                                break;
                            case 1:
                                deleteNote();
                                break;
                            case 2:
                                setFocusable(true);
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });

    }

    /**
     * 设置编辑状态
     *
     * @param focusable
     */
    public void setFocusable(boolean focusable) {
        if (focusable) {
            et_title.setFocusableInTouchMode(true);//设置可编辑
            et_title.setFocusable(true);
            et_title.requestFocus();
            et_note.setFocusableInTouchMode(true);//设置可编辑
            et_note.setFocusable(true);
            et_note.requestFocus();
            ll_bottomBar.setVisibility(View.VISIBLE);//底部工具栏显示
            adapter.setIsEdit(false);

        } else {
            et_title.setFocusable(false);
            et_title.setFocusableInTouchMode(false);
            et_note.setFocusable(false);
            et_note.setFocusableInTouchMode(false);
            ll_bottomBar.setVisibility(View.GONE);
            adapter.setIsEdit(true);
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Runs after the note's images are downloaded. It shows the update time, which showOnlyText
     * does not. It collects the note's image records from the local database into imageList, so
     * checkBack and later uploads know them, and leaves the body's image rendering to NoteCtrler.
     */
    private void showMsg() {//显示图文混合while加载
        //显示详情 在editText中显示图片等
        Long time = Long.parseLong(update_time);//获取最近的更新时间
        String timestr = DateUtil.getDiffOfDayMethod(time * 1000);
        tv_createTime.setText(timestr);//显示出来
        et_title.setText(note.getTitle());//显示出标题

        List<ImageVoice> totalList = DbNoteUtils.findImageVoice(nid);//获得笔记中声音图片的集合
        if (totalList != null && totalList.size() > 0) {
            for (int i = 0; i < totalList.size(); i++) {
                ImageVoice imgAndVoice = totalList.get(i);
                if (imgAndVoice.getFiletype().equals("image")) {//判断是否是图片
                    imageList.add(imgAndVoice);
                }
            }
        }
        NoteCtrler.showContentInEditText(this, et_note, note.getContent(), totalList, handler);//在编辑框中显示图文内容
    }

    /**
     * One handler for the three toolbar icons, chosen by view id. Picture upload opens a
     * gallery/camera sheet. The keyboard icon toggles the soft input only when the input method is
     * active. The voice icon opens a recording dialog that is given this activity's handler.
     */
    @OnClick({R.id.img_up, R.id.img_voice, R.id.img_keyborad_status})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.img_up://上传图片
                showDialog(false, "图库", "拍照");
                break;

            case R.id.img_keyborad_status:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.img_voice:
                RawRecodingDialog recodingDialog = new RawRecodingDialog(this, handler);
                recodingDialog.builder().show();
                break;
        }
    }

    /**
     * while multiple images were selected.
     */
    @Override
    public void onResume() {
        //当选择多张图片上传时
        String more = getIntent().getStringExtra("MoreImg");
        if (more != null) {
            if (more.equals("MoreImg")) {
                ArrayList<String> files = getIntent().getStringArrayListExtra("files");
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        insertDrawableToEt(files.get(i));
                    }
                }

                if (files != null) {
                    files.clear();
                }
            }
        }


        super.onResume();

    }

    /**
     * 检查笔记是否更新
     *
     * @return
     */
    private boolean checkUpdate() {
        boolean isUpdate = false;
        String titleStr = et_title.getText().toString();
        String contentStr = et_note.getText().toString();
        // Text counts as changed if either the title or the body differs from the values recorded
        // when the screen opened.
        boolean sameText = (title.equals(titleStr) && content.equals(contentStr)) ? true : false;//判断前后有没有更新
        boolean changeVoice = false;
        List<ImageVoice> oldVoices = new ArrayList<>();
        if (voiceList != null && voiceList.size() > 0) {
            for (int i = 0; i < voiceList.size(); i++) {
                ImageVoice voice = voiceList.get(i);
                // A recording flagged "new" was added during this edit, which is a change by
                // itself.
                if (voice.getFlag() != null && voice.getFlag().equals("new")) {//判断声音是老的还是新增的
                    changeVoice = true;
                } else {
                    oldVoices.add(voice);
                }
            }

        }
        if (!changeVoice) {//如果没有更改过note的语音，那么再判断原始的是不是和现在的一样
            // With no new recordings, a change is still found if some old ones were removed. For
            // example, a note with 2 voices and only 1 left in voiceList gives 1 ≠ 2.
            if (note != null && note.getNoteVoice() != null && note.getNoteVoice().size() != oldVoices.size()) {
                changeVoice = true;
            } else {
                changeVoice = false;
            }
        }
        if (sameText && !changeVoice) {
            isUpdate = false;
        } else {
            isUpdate = true;
            // A side effect: a detected change stamps update_time with the current time in
            // seconds, which getUploadNote then sends.
            update_time = System.currentTimeMillis() / 1000 + "";
        }
        return isUpdate;
    }

    /**
     * auto note title
     */

    private void autoNoteTitle() {
        // Runs only when the title is blank. split with limit -1 keeps empty lines, so str[0]
        // exists even for empty text or text of line breaks only.
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            String[] str = et_note.getText().toString().split("\n", -1);
            if (str[0].trim().length() == 0) {
            } else {
                // A first line longer than 25 characters is cut to 26 characters when it has no
                // image placeholder. If a placeholder comes after some text, that text plus "[图片]"
                // becomes the title. For example, "Meeting notes for the whole team[image…]" gives
                // "Meeting notes for the whole team[图片]". A line that starts with a placeholder
                // sets nothing here.
                if ((str[0]).length() > 25) {
                    if (!str[0].contains("[image")) {//判断content内容是否包含笔记的图片
                        et_title.setText(str[0].substring(0, 26));
                    } else if (!str[0].startsWith("[image")) {
                        et_title.setText(str[0].substring(0, str[0].indexOf("[image")));//在此之前输入的都当作title
                        et_title.append(("[图片]"));
                    }
                } else {//内容较少
                    // A short first line becomes the title only when it has no image placeholder.
                    if (!str[0].contains("[image")) {
                        et_title.setText(str[0]);
                    }
                }

            }
            // These markers are appended even when no text title was set, so a body holding only a
            // recording or a leading image still gets a non-empty title and is saved.
            if (voiceList != null && voiceList.size() > 0) {//添加音频标示符
                et_title.append("[录音]");
            }
            if (et_note.getText().toString().trim().startsWith("[image")) {//判断插入的图片
                et_title.append("[图片]");
            }
        }
    }

    /**
     * Upload to server
     */
    private void saveToServer() {
        // textOnly：内容不含图片且没有录音时只上传文本
        final boolean textOnly = !et_note.getText().toString().contains("image") && voiceList != null && voiceList.size() == 0;
        // Uploads run on a new thread, and the results come back to the UI thread through the
        // handler.
        new Thread() {
            public void run() {
                if (textOnly) {
                    // 保存文本笔记
                    NoteHttpUtils.upLoadText(getJsonstr(), handler);
                } else {
                    checkBack();
                    NoteHttpUtils.uploadAll(getUploadNote(), imageList, voiceList, handler);
                }
            }
        }.start();
    }

    /**
     * to make sure the same of imageList and voiceList
     * 确保ImageList和VoiceList数据的一致性
     */
    protected void checkBack() {
        //去除已经删除的添加的图片
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                String imgSpan = imageList.get(i).getFilename();
                imgSpan = imgSpan.substring(0, imgSpan.indexOf("."));//获取图片文件名字(此字符串不包含文件扩展名)
                // The placeholder text inserted into the body is the filename up to its first dot,
                // so an image whose placeholder was deleted from the text is dropped. i-- keeps
                // the index on the element that shifted into the removed slot: with [a, b, c] and
                // b removed at 1, the next check is c at 1.
                if (!(et_note.getText() + "").contains(imgSpan)) {
                    imageList.remove(i);
                    i--;
                }
            }
        }
        if (voiceList != null && voiceList.size() > 0) {
            //初始化
            voiceMap = new HashMap<>();
            for (int i = 0; i < voiceList.size(); i++) {
                // Map value format is path, then "_@_", then duration. The map is rebuilt only
                // when voices exist.
                voiceMap.put(voiceList.get(i).getFilename(), voiceList.get(i).getFilePath() + "_@_" + voiceList.get(i).getDuration());
            }
        }
    }


    /**
     * Created during construction on the main thread, so every message below is handled on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Constant.UPDATE_IMGVOICE_SUCCESS://对于音频，图片，文本的上传
                    String resultString = (String) msg.obj;
                    String code = "";
                    try {
                        // A reply that is not valid JSON, or lacks "code", is treated like the
                        // failure code "1".
                        code = new JSONObject(resultString).getString("code");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        code = "1";
                    }
                    if (code.equals("1")) {//1代表失败
                        Toast.makeText(CreateNoteAty.this, "更新失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        //Save note to IDatabase
                        DbNoteUtils.updateOneTextNote(getUploadNote(), nid);
                        //Save Multi note to IDatabase
                        NoteCtrler.saveManyTodb(getUploadNote(), resultString, voiceMap, handler, true);
                        if (isEdit) {
                            Toast.makeText(CreateNoteAty.this, "更新成功", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        finish();
                    }
                    break;

                case Constant.ONLY_TEXT://纯文本note的取得
                    //存入数据库,并显示
                    String textStr = (String) msg.obj;
                    Note saveTodb = getUploadNote();
                    NoteCtrler.saveTextTodb(saveTodb, textStr, handler);

                    break;
                case Constant.UPLOAD_SUCCESS://only save to local database
                    String jsonString = (String) msg.obj;
                    //save to local database.
                    Note saveToLocal = getUploadNote();
                    NoteCtrler.saveManyTodb(saveToLocal, jsonString, voiceMap, handler, false);
                    break;
                case Constant.RECORD:
                    ImageVoice voice = (ImageVoice) msg.obj;
                    voice.setType("note");
                    voice.setFiletype("voice");
                    et_note.append(voice.getContent());
                    // The recording's text marker goes into the body, and the record goes into the
                    // list shared with the adapter. The "new" flag in edit mode is what lets
                    // checkUpdate notice the change.
                    voiceList.add(voice);
                    if (isEdit) {
                        voice.setFlag("new");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case Constant.SAVE_SUCCESS:
                // Message 7 is treated like SAVE_SUCCESS. Result code 77 is returned to the caller
                // before closing.
                case 7://保存笔记到数据库成功
                    setResult(77);
                    dialog.dismiss();
                    finish();

                    break;
                case Constant.HTTP_FAIL://操作失败
                    Toast.makeText(CreateNoteAty.this, "操作失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
                case Constant.DELETE_SUCCESS://删除成功
                    Toast.makeText(CreateNoteAty.this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case Constant.UPDATE_SUCCESS://更新单条笔记  纯文字
                    // The toast depends on the local database update returning true; the screen
                    // closes either way.
                    if (DbNoteUtils.updateOneTextNote(getUploadNote(), nid)) {
                        Toast.makeText(CreateNoteAty.this, "更新成功", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    finish();
                    break;
                case Constant.UPDATE_FAIL://更新失败
                    Toast.makeText(CreateNoteAty.this, "更新失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    finish();
                    break;
                case Constant.GET_ONE_NOTE_OK:
                    //解析单条笔记，并下载其中的图片和语音
                    String content = (String) msg.obj;
                    note = NoteJsonUtils.getOneNote(content);
                    if (note == null) {
                        Toast.makeText(CreateNoteAty.this, "操作失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        break;
                    }
                    // Keeping the server's creation time means later uploads of this note do not
                    // replace it with the time the screen was opened.
                    create_time = note.getCreatetime();
                    NoteHttpUtils.downLoadImgAndVoice(CreateNoteAty.this, note, handler);
                    break;
                case Constant.SHOW_ONLY_TEXT:
                    showOnlyText();
                    dialog.dismiss();
                    break;
                case 11:
                    // Downloaded recordings are added to the list shared with the adapter, which
                    // then redraws.
                    ArrayList<ImageVoice> voices = (ArrayList<ImageVoice>) msg.obj;
                    if (voices != null && voices.size() > 0) {
                        voiceList.addAll(voices);//将下载下来的语音放入voiceList中
                        adapter.setIsEdit(true);
                        adapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                    break;
                case Constant.LOAD_DWON_IMG_OK:
                    showMsg();
                    break;

            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads the extras of the intent that just
        // arrived.
        setIntent(intent);
    }


    /**
     * get JsonStr of record.
     *
     * @return
     */
    public String getJsonstr() {
        // Produces a JSON object with content, title and updatetime (current time in seconds, as a
        // string) for a text-only upload.
        Map<String, Object> map = new HashMap<>();
        map.put("content", et_note.getText().toString());
        map.put("updatetime", System.currentTimeMillis() / 1000 + "");
        map.put("title", et_title.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    /**
     * get the Note obj that was created
     *
     * @return
     */
    private Note getUploadNote() {
        // Snapshot of the screen as a new Note. updatetime is first set to now, but edit mode
        // replaces it with update_time, which checkUpdate refreshes only on a change. nid is set
        // only in edit mode.
        Note note = new Note();
        note.setTitle(et_title.getText().toString());
        note.setContent(et_note.getText().toString());
        note.setUpdatetime(System.currentTimeMillis() / 1000 + "");
        note.setCreatetime(create_time);
        if (isEdit) {
            note.setUpdatetime(update_time);
            note.setNid(nid);
        }
        note.setType("note");
        return note;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera capture inserts the photo, using the path saved in picPath
        // before launch.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.TAKE_PHOTO_CODE) {//拍照上传
                insertDrawableToEt(picPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 插入图片到内容中
     *
     * @param realPath
     */
    private void insertDrawableToEt(String realPath) {
        // The placeholder is "[image" plus a timestamp plus "]". The stored filename adds ".jpg",
        // which checkBack strips at the first dot to find the placeholder again in the text.
        String imgName = "[image" + DateUtil.getNowforFileName() + "]";
        NoteCtrler.insertBitmap(this, et_note, realPath, imgName);//显示图片到控件上
        ImageVoice image = new ImageVoice();
        image.setFiletype("image");
        image.setFilePath(realPath);
        image.setType("note");
        image.setDescription(realPath);
        image.setFilename(imgName + ".jpg");
        // Marks images added during an edit. The local path is stored both as the file path and as
        // the description.
        if (isEdit) {//编辑时标记为新增的图片
            image.setFlag("new");
        }
        imageList.add(image);
    }


    /**
     * isMore chooses the meaning of the two items. With false, the first opens the image picker
     * and the second takes a photo. With true, the first does nothing and the second deletes the
     * note, only in edit mode.
     */
    private void showDialog(final boolean isMore, String item1, String item2) {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(item1, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (!isMore) {
                    Intent intent = new Intent();
                    intent.setClass(CreateNoteAty.this, ImgFileListActivity.class);
                    startActivity(intent);
                }

            }
        }).addSheetItem(item2, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isMore) {
                    if (isEdit) {
                        deleteNote();
                    }
                } else {
                    takePhoto();
                }
            }
        }).show();
    }


    /**
     * 删除笔记
     */
    protected void deleteNote() {
        // After confirmation, the local row is deleted before the server request is sent, so it is
        // gone even if the server call fails. Success closes the screen through DELETE_SUCCESS.
        new AlertDialog(this).builder().setTitle("删除便签").setMsg("确定删除？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbNoteUtils.deleteById(Note.class, nid);
                NoteHttpUtils.deleteOneNote(nid, handler);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 公用调用系统相机的方法
     */
    private void takePhoto() {
        // Without mounted external storage, nothing is launched and the failure is only logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The file is named with the current time in milliseconds, and picPath is recorded
            // before the camera starts, because onActivityResult has only that path to go on.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picPath = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, Constant.TAKE_PHOTO_CODE);
        } else {
            Log.e(TAG, "请确认已经插入SD卡");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key always stops playback. In edit mode it also cancels pending HTTP tasks and
        // closes. Neither path runs the save logic of the toolbar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter != null) {
                adapter.stopPlayer();
            }
            if (isEdit) {
                NoteHttpUtils.cancleTask();
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops any recording still playing before the activity goes away.
        adapter.stopPlayer();
        super.onDestroy();
    }
}
