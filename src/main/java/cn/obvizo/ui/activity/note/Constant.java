/*
 * Collects shared int codes and the note service endpoint strings. Among them are
 * LOAD_DWON_IMG_OK, which the download task sends as a Handler message, and RECORD, which equals
 * the result code VoiceActivity returns.
 */
package cn.obvizo.ui.activity.note;

/**
 * Every member is a static final primitive or String constant, so callers compile the value in.
 * Changing one means recompiling every class that uses it.
 */
public class Constant {
    // 0---删除成功，-1连接服务器出错
    public final static int DELETE_SUCCESS = 0;
    /**
     * HTTP_OK mirrors the HTTP 200 status. HTTP_FAIL is negative, so it cannot clash with a real
     * status code.
     */
    public final static int HTTP_FAIL = -1;
    public final static int HTTP_OK = 200;
    // 编辑时传递值
    public final static int EDIT_CODE = 3;
    /**
     * The int codes here are all different from one another, so a single switch can tell any two
     * of them apart.
     */
    public final static int ONLY_TEXT = 4;
    public final static int UPLOAD_SUCCESS = 5;
    public final static int SAVE_SUCCESS = 6;
    public final static int SAVE_FAIL = 7;
    public final static int UPDATE_SUCCESS = 8;
    public final static int UPDATE_FAIL = 9;
    public final static int UPDATE_IMGVOICE_SUCCESS = 10;
    public final static int SHOW_MSG = 11;
    public final static int GET_ONE_NOTE_OK = 13;
    public final static int SHOW_ONLY_TEXT = 14;

    // 下载图片
    public final static int LOAD_DWON_IMG_OK = 31;

    // avw转mp3格式
    public final static int AVW2MP3 = 33;

    // 照相
    public final static int TAKE_PHOTO_CODE = 0x000015;

    // 录音
    public final static int RECORD = 100;

    // 便签的URL, accesstoken 在请求时加上
    // 获取笔记列表
    public final static String NOTE_LIST_URL = "http://api.notes.example/app/note/list";
    // 创建笔记
    public final static String CREATE_NOTE_URL = "http://api.notes.example/app/note/create";
    // 更新单条笔记
    public final static String NOTE_UPDATE_URL = "http://api.notes.example/app/note/update";
    // 删除单条笔记
    public final static String DELETE_ONE_NOTE = "http://api.notes.example/app/note/delete";

}
