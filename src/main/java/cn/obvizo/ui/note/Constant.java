/*
 * Holds the int codes that the note screens use to label results and requests, plus the note API
 * URLs; each URL string appends the user token read when this class is first initialised, so a
 * token that changes later never appears in them.
 */
package cn.obvizo.ui.note;

import cn.obvizo.app.IBOSApp;

public class Constant {

	/**
	 * The values 0 through 15 in this class are all distinct from one another, so a new code must
	 * not reuse any value already taken here.
	 */
	public static final int UPLOAD_SUCCESS = 5;
	public static final int SAVE_SUCCESS = 6;
	public static final int SAVE_FAIL = 7;

	public static final int UPDATE_SUCCESS = 8;
	public static final int UPDATE_FAIL = 9;
	public static final int UPDATE_IMGVOICE_SUCCESS = 10;
	public static final int SHOW_MSG = 11;
	public static final int SAVE_ALL_NOTE = 12;
	public static final int GET_ONE_NOTE_OK = 13;
	public static final int SHOW_ONLY_TEXT = 14;
	public static final int UPDATE_NOTELIST = 15;

	/** 删除笔记成功结果码 */
	public static final int DELETE_SUCCESS = 0;
	/** result has Data */
	public static final int HAS_DATA = 1;
	/** result has no Data */
	public static final int NO_DATA = 2;
	public static final int EDIT_CODE = 3;
	/** 使用单纯文本编辑 */
	public static final int ONLY_TEXT = 4;
	public static final int TIME_OUT = 8000;
	/**
	 * Equals the standard HTTP success status.
	 */
	public static final int HTTP_OK = 200;
	/**
	 * Negative, so it can never equal a real HTTP status code.
	 */
	public static final int HTTP_FAIL = -1;

	/**
	 * 开始录音
	 */
	public static final int RECORD = 100;

	/**
	 * AVW转MP3成功
	 */
	public final static int AVW2MP3 = 33;

	/**
	 * 加载下载下来的图片成功
	 */
	public static final int LOAD_DWON_IMG_OK = 31;
	/**
	 * 加载下载图片失败
	 */
	public static final int LOAD_DWON_IMG_FAIL = 32;

	/**
	 * 获取笔记列表的URL
	 */
	public final static String NOTE_LIST_URL = "http://api.notes.example/app/note/list?accesstoken="+IBOSApp.user.account.userToken; 

	/**
	 * 创建笔记的URL
	 */
	public final static String CREATE_NOTE_URL = "http://api.notes.example/app/note/create?accesstoken="+IBOSApp.user.account.userToken;

	/**
	 * 更新单条笔记的URL
	 */
	public final static String NOTE_UPDATE_URL = "http://api.notes.example/app/note/update?accesstoken="+IBOSApp.user.account.userToken;

	/**
	 * 删除单条笔记的URL
	 */
	public final static String DELETE_ONE_NOTE = "http://api.notes.example/app/note/delete?accesstoken="+IBOSApp.user.account.userToken;

	/**
	 * 拍照需要的申请码
	 */
	public final static int TAKE_PHOTO_CODE = 21;
}
