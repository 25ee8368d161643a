/*
 * Lets the user write a new note, or view and edit an existing one, made of a title, body text,
 * inline image markers and recorded voice clips. onCreate injects the views and sets up the
 * attachment lists and voice adapter. It then picks create or edit mode from the intent's "edit"
 * extra. NoteHttpUtils, NoteCtrler and the recording dialog are handed the shared handler, whose
 * message codes drive loading, saving and closing the screen. The left title button names an
 * untitled note, then uploads an update, saves a new note, or just closes. checkBack prunes
 * imageList against the text and builds voiceMap before any full upload.
 */
package cn.obvizo.ui.note;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.ActionItem;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.ImgFileListActivity;
import cn.obvizo.ui.share.ShareContentCallback;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.obvizo.ui.widget.MorePopupWindow;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.DateUtil;
import cn.sharesdk.framework.Platform;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.aty_create_note)
public class CreateNoteAty extends BaseAty {
	 
	private static final String TAG = CreateNoteAty.class.getName();
	/**
	 * voiceList backs the SoundAdapter; imageList collects images inserted by the user or found in
	 * the local database. Both are created in initDatas before any handler message can add to
	 * them.
	 */
	private List<ImageVoice> voiceList,imageList;
	private SoundAdapter adapter; 
	@ViewInject(R.id.et_create_note)
	private EditText et_note;
	@ViewInject(R.id.et_noteTitle)
	private EditText et_title;
	@ViewInject(R.id.tv_note_type)
	private TextView tv_note_type;
	@ViewInject(R.id.listView)
	private RecordListView listView;
	@ViewInject(R.id.ll_bottomBar)
	private LinearLayout ll_bottomBar; 
	@ViewInject(R.id.img_keyborad_status)
	private ImageView img_keyborad_status;
	@ViewInject(R.id.tv_create_note_time)
	private TextView tv_createTime;
	@ViewInject(R.id.img_voice)
	private ImageView img_voice; 
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.ll_create_note)
	private LinearLayout ll_create_note;
	@ViewInject(R.id.txtLeft)
	private TextView textLeft;
	@ViewInject(R.id.txtRight)
	private TextView txtRight;
	/**
	 * Id of the note being edited, taken from the intent note in updateNote and used for the local
	 * lookup, update and delete.
	 */
	private String nid; 
	/**
	 * True only when the intent's "edit" extra equals 3.
	 */
	private boolean isEdit;
	/**
	 * Seconds since the epoch, as a string; set to now in createNote, or from the server copy in
	 * handler case 13.
	 */
	private String create_time;
	private String update_time;//更新便签的时间
    private Note note;
    private LoadingDialog dialog;
    /**
     * Built by checkBack, mapping each voice filename to its path, "_@_" and its duration; it
     * stays null until checkBack runs with at least one voice.
     */
    private Map<String, String> voiceMap;
    /**
     * Camera output path, set before the capture starts and read back in onActivityResult for
     * request 21; being static, it is shared by all instances of this activity.
     */
    private static String picPath;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The message object is a JSON reply with a "code" field; if parsing fails, resultCode
			// stays "" and the save branch runs. A code of "1" only shows a toast, leaving the
			// dialog open and the screen in place.
			case 10:
				String updataResult = (String)msg.obj;
				String resultCode = "";
				try {
					JSONObject jsonObject = new JSONObject(updataResult);
					resultCode = jsonObject.getString("code");
				} catch (JSONException e) { 
					e.printStackTrace();
				}
				if(resultCode.equals("1")){
					Toast.makeText(CreateNoteAty.this, "\u66f4\u65b0\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}else {
					// The text is written locally first, then NoteCtrler stores the attachments
					// from the reply using voiceMap, which checkBack built before the upload.
					DbNoteUtils.updateOneTextNote(getUploadNote(), nid);
					NoteCtrler.saveManyTodb(getUploadNote(), updataResult, voiceMap, handler, true);
					if(isEdit)
					Toast.makeText(CreateNoteAty.this, "\u66f4\u65b0\u6210\u529f", Toast.LENGTH_SHORT).show();
					dialog.dismiss();  
					finish();
				}
				break;
			case 8:
				// The toast shows only when the local update returns true, but the dialog is
				// dismissed and the screen closed either way.
				if(DbNoteUtils.updateOneTextNote(getUploadNote(), nid)){
					 Toast.makeText(CreateNoteAty.this, "\u66f4\u65b0\u6210\u529f", Toast.LENGTH_SHORT).show(); 
				}
				dialog.dismiss();  
				finish();
				break;
			case 9:
				 Toast.makeText(CreateNoteAty.this, "\u66f4\u65b0\u5931\u8d25", Toast.LENGTH_SHORT).show();
				 dialog.dismiss();
				 finish();
				break;
			case 4:
				// The string from the message is passed on with a freshly built note, and
				// saveTextTodb gets the handler for its own reply.
				String api = (String)msg.obj;
				NoteCtrler.saveTextTodb(getUploadNote(), api,handler);
				break;
			case 5:
				String voiceAttach = (String)msg.obj;
				NoteCtrler.saveManyTodb(getUploadNote(),voiceAttach,voiceMap,handler,false);
				break;
			// Both codes report result 77 to the caller, then close the screen.
			case 6:
			case 7:
				int i = msg.what;
				setResult(77);
				dialog.dismiss(); 
				finish();
				break;
			case 100://录音完成,返回
				// A finished recording: its content is appended to the body text, and in edit mode
				// it is flagged "new" so that checkUpdate counts it as a change.
				ImageVoice voice = (ImageVoice) msg.obj; 
				voice.setType("note");
				voice.setFiletype("voice");
				et_note.append(voice.getContent());
				voiceList.add(voice); 
				if( isEdit) voice.setFlag("new");
				adapter.notifyDataSetChanged(); 
				break;
			case 11://加载完成,返回
				@SuppressWarnings("unchecked")
				ArrayList<ImageVoice> voices = (ArrayList<ImageVoice>) msg.obj;
				// The loading dialog is dismissed even when no voices came back; the adapter is
				// switched to the same mode setFocusable(false) uses.
				if (voices!=null&&voices.size()>0) {
					voiceList.addAll(voices);  
					adapter.setIsEdit(true);
					adapter.notifyDataSetChanged();
				}
				dialog.dismiss();
				break;
			case 13:
				String json = (String)msg.obj;
				// The parsed note is kept in the field that showMsg, checkUpdate and sharing read
				// later. Its media is then fetched with the same handler.
				note = NoteJsonUtils.getOneNote(json); 
				create_time = note.getCreatetime();
				NoteHttpUtils.downLoadImgAndVoice(CreateNoteAty.this,note,handler);
				break;
			case 14:
				showOnlyText();
				dialog.dismiss(); 
				break;
			case 31:
				showMsg(); 
				break;
			case -1:
				Toast.makeText(CreateNoteAty.this, "\u64cd\u4f5c\u5931\u8d25", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case 0:
				Toast.makeText(CreateNoteAty.this, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
				finish(); 
				break;
			}
		};
	};
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initDatas();
		getIntentValue();
	}
	private void initDatas() {
		voiceList = new ArrayList<ImageVoice>();
		imageList  =  new ArrayList<ImageVoice>();
		adapter =  new SoundAdapter(CreateNoteAty.this, voiceList, R.layout.notelistview_item,listView);
		listView.setAdapter(adapter); 
		// Treats a gap of more than 100 pixels between the root view and this layout as an open
		// keyboard. For example, root 1920 minus layout 1100 is 820, so the down icon is shown.
		ll_create_note.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int softheight = ll_create_note.getRootView().getHeight() - ll_create_note.getHeight();
				if (softheight > 100) {	 
					img_keyborad_status.setBackgroundResource(R.drawable.forward_down);
				} else { 
					img_keyborad_status.setBackgroundResource(R.drawable.forward_up);
				} 
			}
		}); 
	}
	protected void showOnlyText() { 
		// Stored times are in seconds, so they are multiplied by 1000 for DateUtil's milliseconds.
		Long time =Long.parseLong(note.getCreatetime());
		tv_createTime.setText(DateUtil.getDiffOfDayMethod(time*1000));
		et_title.setText(note.getTitle());
		et_note.setText(note.getContent());
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// A null intent or a missing extra yields -1, which selects create mode.
		isEdit = intent!=null&&intent.getIntExtra("edit", -1)==3;
		if (isEdit) {
			updateNote(intent);
		} else {
			createNote();
		}
		setOnClickLeft(new OnClickLeft() { 
			public void onClickLeft() {
				// The title is generated first so that checkUpdate and the empty-title test see
				// it. dialog is fetched before branching so that the handler cases can dismiss it.
				autoNoteTitle();
				dialog =LoadingDialog.getInstance();
				if (isEdit&&checkUpdate()) {//判断是否更新链接服务器
					dialog.show(CreateNoteAty.this, "\u66f4\u65b0\u4e2d...");
					// checkBack must run before the upload so that removed images are dropped and
					// voiceMap exists for handler case 10.
					checkBack();
					NoteHttpUtils.updateNote(getUploadNote(), imageList, voiceList, handler);
				} else if(!isEdit&&!TextUtils.isEmpty(et_title.getText().toString())){
					dialog.show(CreateNoteAty.this, "\u6b63\u5728\u4fdd\u5b58...");
					saveToServer();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 创建便签
	 */
	private void createNote() {
		setTitleCustomer(true,false, "\u5b8c\u6210", null,null, null);
		listView.setVisibility(View.GONE);  
		et_note.setCursorVisible(true);
		et_title.setCursorVisible(true);
		tv_note_type.setText("\u521b\u5efa");
		// The time label is "today" plus characters 11 to 16 of DateUtil.getNow().
		tv_createTime.setText("\u4eca\u5929"+" "+DateUtil.getNow().substring(11, 17)); 
		create_time = System.currentTimeMillis()/1000+"";
	}
	private MorePopupWindow mPopupWindow;
	/**
	 * Original title and content from the intent note, compared with the edited text in
	 * checkUpdate.
	 */
	private String title;
	private String content;
	@SuppressWarnings("unchecked")
	private void updateNote(Intent intent) {
		setTitleCustomer(true, true, "\u5b8c\u6210", null, "\u66f4\u591a", null); 
		dialog =LoadingDialog.getInstance();
		// This cancellable dialog is dismissed by handler cases 11, 14 or -1.
		dialog.showCancele(this, "\u52a0\u8f7d\u6570\u636e...");
	    tv_note_type.setText("\u66f4\u65b0");
	    Note mNote = (Note) intent.getSerializableExtra("note"); 
	    nid = mNote.getNid();
	    NoteHttpUtils.getOneNote(nid, handler);  
	    et_note.setCursorVisible(true);
	    // 保存原内容,用于判断是否做过修改
	    content = mNote.getContent();
	    title =mNote.getTitle();
	    update_time =mNote.getUpdatetime();
 		// The note opens read-only; the menu's third item makes it editable again.
 		setFocusable(false);
		et_note.setHint("");
		et_title.setHint("");  
		mPopupWindow = new MorePopupWindow(this);
		mPopupWindow.addAction(new String[]{"\u5206\u4eab","\u5220\u9664", "\u4fee\u6539"});
		setOnClickRight(new OnClickRight() {
			@Override
			public void onClickRight() { 
				mPopupWindow.show(txtRight); 
				mPopupWindow.setItemOnClickListener(new MorePopupWindow.OnItemOnClickListener() { 
					@Override
					public void onItemClick(ActionItem item, int position) {
						// Positions follow the addAction order: 0 shares, 1 deletes, 2 enables
						// editing.
						switch (position) {
						case 1:
							deleteNote();
							break;
						case 2:// 修改
							setFocusable(true);
							break;
						case 0:
							ShareDialog dialog = new ShareDialog(CreateNoteAty.this).builder().show();
							dialog.setShareContentCallback(new ShareContentCallback() {
								@Override
								public void onOtherSharePlatform(
										Platform platform,
										cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
									
									super.onOtherSharePlatform(platform, paramsToShare);
								}
								// Fills the share with the note parsed in handler case 13,
								// serialized through fastjson, with the current user's name set on
								// it.
								public void onIbosSharePlatform(Context context, IbosShare params) {
									params.setType("note");
									note.setRealname(IBOSApp.user.userinfo.userName);
									params.setExtra(com.alibaba.fastjson.JSONObject.toJSONString(note));
									params.setContent(note.getRealname()+"\u7684\u4fbf\u7b7e");
									super.onIbosSharePlatform(context, params);
								}
							});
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
	 * When enabling, the title is focused first and the body last, so the body keeps focus. The
	 * adapter's flag is set to the opposite of the argument, and the list is refreshed in both
	 * cases.
	 */
	public void setFocusable(boolean setEnabled) {
		if(setEnabled){
			et_title.setFocusableInTouchMode(true);
			et_title.setFocusable(true);
			et_title.requestFocus();
			et_note.setFocusableInTouchMode(true);
			et_note.setFocusable(true);
			et_note.requestFocus();
			ll_bottomBar.setVisibility(View.VISIBLE);
			adapter.setIsEdit(false);
		}else {
			et_title.setFocusable(false);
			et_title.setFocusableInTouchMode(false);
			et_note.setFocusable(false);
			et_note.setFocusableInTouchMode(false);
			ll_bottomBar.setVisibility(View.GONE);
			adapter.setIsEdit(true);
		}
		adapter.notifyDataSetChanged();
	}
	private void showMsg() {
		// Unlike showOnlyText, the time shown is the update_time taken from the intent note.
		Long time =Long.parseLong(update_time);
		tv_createTime.setText(DateUtil.getDiffOfDayMethod(time*1000));
		et_title.setText(note.getTitle());
		List<ImageVoice> totalList = DbNoteUtils.findImageVoice(nid);
		// Only images are copied into imageList so that later uploads include them; the full list,
		// images and voices, is passed on to rebuild the text.
		if(totalList!=null&&totalList.size()>0){
			for (int i = 0; i < totalList.size(); i++) {
				ImageVoice imgAndVoice = totalList.get(i);
				if(imgAndVoice.getFiletype().equals("image")){
					imageList.add(imgAndVoice);	
				}
			} 
		} 
		//根据获取返回的set,把文字与本地的图片和声音标示合并,显示在edittext上
		NoteCtrler.showContentInEditText(this,et_note,note.getContent(),totalList,handler); 
	}

	/**
	 * 删除便签
	 */
	protected void deleteNote() {  
		new AlertDialog(this).builder().setTitle("\u5220\u9664\u4fbf\u7b7e").setMsg("\u786e\u5b9a\u5220\u9664\uff1f")
				.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() { 
					@Override
					public void onClick(View v) { 
						// The local row is removed before the server delete is sent; the server's
						// reply is handled by the handler.
						DbNoteUtils.deleteById(Note.class, nid);
						NoteHttpUtils.deleteOneNote(nid, handler);
				}}).setNegativeButton("\u53d6\u6d88",new View.OnClickListener() { 
					@Override
					public void onClick(View v) { 
					} 
				}).show();
	}

	@OnClick({R.id.img_up,R.id.img_keyborad_status,R.id.img_voice})
	public void clickEvent(View view) {
		switch (view.getId()) {  
		case R.id.img_voice://录音
			new RawRecodingDialog(CreateNoteAty.this,handler).builder().show();
			break;
		case R.id.img_up://图片
			showDialog(false,"\u56fe\u5e93","\u62cd\u7167");
			break;
		case R.id.img_keyborad_status://切换键盘
			// Toggles the soft keyboard only while the input method reports itself active.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			if (imm.isActive()) {  
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,  InputMethodManager.HIDE_NOT_ALWAYS); 
			}  
			break;
		}
	}
	/**
	 * When the current intent carries the "MoreImg" marker, each path in "files" is inserted as an
	 * image. onNewIntent makes such intents visible here.
	 */
	public void onResume() {
		String more = getIntent().getStringExtra("MoreImg"); 
		if(more!=null&&more.equals("MoreImg")){
			ArrayList<String> files = getIntent().getStringArrayListExtra("files");
			if(files!=null&&files.size()>0){
				for (int i = 0; i < files.size(); i++) {
					insertDrawableToEt(files.get(i));
				} 
			}
			if(files!=null) files.clear();
		}  
		super.onResume();
	}
	/**
	 * Reports a change when the title or text differs, when any voice is flagged "new", or when
	 * the count of unflagged voices differs from the loaded note's voice list. For example, 2
	 * loaded voices with one deleted gives 1 against 2, which counts as a change. A change also
	 * sets update_time to now.
	 */
	private boolean checkUpdate() {
		boolean isUpdate =false;
		//对比标题内容,声音
		String titleStr = et_title.getText().toString();
		String contentStr = et_note.getText().toString();
		boolean flag =title.equals(titleStr)&&content.equals(contentStr);
		boolean changeVoice=false;
		List<ImageVoice> oldVoices =new ArrayList<ImageVoice>();
		if(voiceList!=null&&voiceList.size()>0) { 
			for (int i = 0; i < voiceList.size(); i++) {
				ImageVoice voice = voiceList.get(i);
				if(voice.getFlag()!=null&&voice.getFlag().equals("new")){
					changeVoice=true;
				}else {
					oldVoices.add(voice);
				} 
			} 
		} 
		if(changeVoice){}
		else if(note.getNoteVoice()!=null&&note.getNoteVoice().size()!=oldVoices.size()){
			changeVoice =true;
		}else {
			changeVoice =false;
		}
		if (!flag||changeVoice) {//判断是否更新链接服务器
			isUpdate =true;
			update_time = System.currentTimeMillis()/1000+"";
		}
		return isUpdate;
	}

	/**
	 * 自动生成标题
	 */
	private void autoNoteTitle() {
		// Runs only when the title is blank. split with -1 always yields at least one element, so
		// str[0] exists even for empty text.
		if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
			String[] str = et_note.getText().toString().split("\n", -1);
			if (str[0].trim().length()!=0) { 
				// A 43-character first line with no image marker becomes a title of its first 26
				// characters. A long line with a marker after some text becomes the text before
				// the marker plus a tag. A short line containing a marker sets no text.
				if (str[0].length() > 25) {
					if (!str[0].contains("[image")) {
						et_title.setText(str[0].substring(0, 26));
						
					} else if(!str[0].startsWith("[image")) {
						et_title.setText(str[0].substring(0, str[0].indexOf("[image")));
						et_title.append("[\u56fe\u7247]");
					}
				} else {
					if (!str[0].contains("[image")) {
						et_title.setText(str[0]);
					}
				}
			} 
			// A tag is appended when any voice exists, and another when the body starts with an
			// image marker.
			if (voiceList!=null&&voiceList.size()>0) {
				et_title.append("[\u5f55\u97f3]");
			}
			if (et_note.getText().toString().trim().startsWith("[image")) {
				et_title.append("[\u56fe\u7247]");
			} 
		}
	}
	
	private void saveToServer() {//保存到服务器
		//是否包含图片,声音
		final boolean flag =!et_note.getText().toString().contains("image")&&(voiceList!=null&&voiceList.size()==0)?true:false;
		// The upload runs off the main thread; its results return through the handler.
		new Thread(){
			public void run() { 
				if (flag) {//只有文本的时候上传
					NoteHttpUtils.upLoadText(getJsonstr(),handler);
				} else {//上传整个编辑的内容
					checkBack();// 检查添加文件后是否有删改变动
					NoteHttpUtils.uploadAll(getUploadNote(),imageList,voiceList,handler);
				} } }.start();
	}

	protected void checkBack() {
		if (imageList!=null&&imageList.size()>0) { 
			for (int i = 0; i < imageList.size(); i++) {
				String imgSpan = imageList.get(i).getFilename();
				// Cuts the filename at its first dot to recover the marker, so "[imageX].jpg"
				// becomes "[imageX]". The image is dropped if that marker is gone from the text,
				// and i-- revisits the index the next image moved into.
				imgSpan = imgSpan.substring(0,imgSpan.indexOf("."));
				if(!(""+et_note.getText()).contains(imgSpan)){
					imageList.remove(i);
					i--;
				}
			}
		}
		if (voiceList!=null&&voiceList.size()>0) {
			// Voices are not pruned; the map is rebuilt from every voice in the list.
			voiceMap =new HashMap<String,String>();
			for (int i = 0; i < voiceList.size(); i++) {
				voiceMap.put(voiceList.get(i).getFilename(), voiceList.get(i).getFilePath()+"_@_"+voiceList.get(i).getDuration()); 
		    } }
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the newly delivered extras.
		setIntent(intent);
	}
	public String getJsonstr () {
		Map<String, Object> map =new HashMap<String, Object>();
		map.put("content", et_note.getText().toString());
		map.put("updatetime", System.currentTimeMillis()/1000+"");
		map.put("title",et_title.getText().toString());
	    JSONObject jsonObject = new JSONObject(map);
	    return jsonObject.toString();
	}
	/**
	 * Builds a new Note on each call, so each handler case gets the current text. New notes take
	 * the current time as update time; edits use update_time, which checkUpdate refreshes when
	 * something changed.
	 */
	private Note getUploadNote() {
		Note note = new Note();
		note.setTitle(et_title.getText().toString());
		note.setContent(et_note.getText().toString());
		note.setUpdatetime(System.currentTimeMillis()/1000+"");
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
		 // -1 is Activity.RESULT_OK, and 21 matches the request code used by takePhoto.
		 if(resultCode == -1){  
			 if(requestCode == 21){  
				 insertDrawableToEt(picPath);
			  }
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void insertDrawableToEt(String realPath) {  	
			// The marker is built from a timestamp, and the filename is the marker plus ".jpg" so
			// that checkBack can strip it back. In edit mode the image is flagged "new".
			String imgName ="[image"+DateUtil.getNowforFileName()+"]";
		  	NoteCtrler.insertBitmap(this,et_note, realPath,imgName); 
		  	ImageVoice image = new ImageVoice();
		  	image.setFiletype("image");
		  	image.setFilePath(realPath);
		  	image.setType("note");
		  	image.setDescription(realPath);
		  	image.setFilename(imgName+".jpg");
		  	if(isEdit) image.setFlag("new");
		  	imageList.add(image);	
	} 
	/**
	 * 图库,拍照
	 */
	private void showDialog(final boolean isMore,String item1, String item2) {
		new ActionSheetDialog(CreateNoteAty.this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(item1, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							public void onClick(int which) {
								if(!isMore){
									Intent intent = new Intent(); 
									intent.setClass(CreateNoteAty.this, ImgFileListActivity.class); 
									startActivity(intent);
								} 
							}
						})
				.addSheetItem(item2,ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					public void onClick(int which) {
						if(isMore){
							if(isEdit){
								deleteNote();
							}
						}else {
							takePhoto();
						}
					}
					
				}).show();
	}
	 
	/**
	 * 照相
	 */
	private void takePhoto() {
		// The photo file is named by the current milliseconds in the public pictures folder, and
		// its path is saved before the camera starts. Without mounted storage, an error is only
		// logged.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picPath =outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent,21);   
		} else {  
			Log.e(TAG,"\u8bf7\u786e\u8ba4\u5df2\u7ecf\u63d2\u5165SD\u5361");  
		}  
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back stops voice playback. In edit mode it also cancels pending requests and closes; in
		// create mode the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(adapter!=null) adapter.stopPlayer();
			if (isEdit) {// 取消正在进行的请求
				NoteHttpUtils.cancleTask();
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
}
