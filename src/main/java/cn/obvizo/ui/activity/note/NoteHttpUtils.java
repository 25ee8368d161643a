package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteHttpUtils {
    public static final String TAG = NoteHttpUtils.class.getName();

    /**
     * Holds only the last started download, so cancleTask cancels that one alone.
     */
    public static ImgAndVoiceDownLoadAsnycTask task;
    private static boolean isText = false;

    /**
     * 同时上传便签
     *
     * @param note
     * @param imageList
     * @param voiceList
     * @param handler
     */
    public static void uploadAll(Note note, List<ImageVoice> imageList, List<ImageVoice> voiceList, Handler handler) {
    }

    /**
     * 上传步骤一
     *
     * @param json the note json
     */
    public static void upLoadText(String json, Handler handler) {

    }

    public static void getNoteList(Handler handler) {
        //获取便签列表
    }


    /**
     * 获取一条便签详细数据
     *
     * @param handler handler
     */
    public static void getOneNote(String nid, Handler handler) {
        //需要根据nid去获取

    }

    /**
     * 更新便签
     */
    public static void updateNote(Note note, List<ImageVoice> imageList, List<ImageVoice> voiceList, Handler handler) {
    }

    public static void deleteOneNote(String nid, Handler handler) {

    }

    //将图片和声音 从网络加载到sd 卡
    public static void loadDownImageAndVoice(Note note, Handler handler) {

    }

    /**
     * 下载图片voice
     *
     * @param context
     * @param note
     * @param handler
     */
    public static void downLoadImgAndVoice(Context context, Note note, Handler handler) {
        // Sends 14 when the note has no attachments and 31 when every file is already on disk.
        // Otherwise it starts one task per missing file and passes each the total count and its
        // index.
        List<ImageVoice> totalList = new ArrayList<ImageVoice>();
        List<ImageVoice> imageList = note.getNoteImage();
        List<ImageVoice> voiceList = note.getNoteVoice();

        if (null != imageList) {
            totalList.addAll(imageList);
        }
        if (null != voiceList) {
            totalList.addAll(voiceList);
        }

        if (totalList.size() == 0) {
            handler.sendEmptyMessage(14);
        } else {
            List<ImageVoice> imageVoices = DbNoteUtils.findImageVoice(note.getNid());
            ImageVoice imageAndVoice;
            if (imageVoices != null && imageVoices.size() > 0) {
                for (int j = 0; j < imageVoices.size(); j++) {
                    imageAndVoice = imageVoices.get(j);
                    // A file found on disk is dropped from the download list. A row whose file is
                    // gone is deleted, and that file stays in the list to be fetched again.
                    if (imageAndVoice != null && null != imageAndVoice.getFilePath() && new File(imageAndVoice.getFilePath()).exists()) {
                        for (int i = 0; i < totalList.size(); i++) {
                            if (totalList.get(i).getFilename().equals(imageAndVoice.getFilename())) {
                                totalList.remove(i);
                            }
                        }
                    } else if (imageAndVoice != null && null != imageAndVoice.getFilePath() && !(new File(imageAndVoice.getFilePath()).exists())) {
                        DbNoteUtils.deleteVoiceById(imageAndVoice.getPid());
                    }
                }
            }


            if (totalList.size() == 0) {
                System.out.println("===本地都有===");
                handler.sendEmptyMessage(31);
            } else {
                ImageVoice imgVoice;
                String url;
                for (int i = 0; i < totalList.size(); i++) {
                    imgVoice = totalList.get(i);

                    url = imgVoice.getSrc();
                    task = new ImgAndVoiceDownLoadAsnycTask(context, imgVoice, totalList.size(), i, handler);
                    task.execute(url);
                }
            }
        }

    }

    /**
     * 取消task任务
     */
    public static void cancleTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * 判断网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and reports CONNECTED. A missing service
        // returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
