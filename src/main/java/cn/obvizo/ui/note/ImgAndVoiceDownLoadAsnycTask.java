/*
 * Downloads one attachment for a note and stores it locally. The URL passed to execute is fetched
 * as bytes in the background; a separate thread then writes them under IBOS/image in external
 * storage, records the file path (and, for .mp3 files, the duration) on the ImageVoice, and saves
 * that row to the database. Tasks are numbered by index out of total. Only the task with index
 * total-1 sends message 31 to the handler, whether or not its own download or save succeeded, and
 * it does not wait for the other tasks.
 */
package cn.obvizo.ui.note;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * 网络下载图片
 */
public class ImgAndVoiceDownLoadAsnycTask extends AsyncTask<String,Void,byte[]>{
    /**
     * Ends with a separator so that fileDir + fileName forms the full path.
     */
    private String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IBOS"+File.separator +"image"+File.separator;
    private ImageVoice imgVoice;
    private String fileName;
    private String filePath;
    private int total;
    private int index;
    private  Handler handler;
    private Context context;
    private static final String TAG = ImgAndVoiceDownLoadAsnycTask.class.getName();
    public ImgAndVoiceDownLoadAsnycTask(Context context,ImageVoice imgVoice,int total,int index,Handler handler){
        this.imgVoice = imgVoice;
        this.index = index;
        this.total = total;
        this.handler = handler;
        fileName = imgVoice.getFilename();
        this.context = context;
    }
    /**
     * Only the first execute argument is used, as the URL.
     */
    @Override
    protected byte[] doInBackground(String... arg0) {
        return HttpClientHelper.LoadImageForByte(arg0[0]);
    }

    @Override
    protected void onPostExecute(final byte[] result) {
        super.onPostExecute(result);
        if(result != null){
            new Thread(){
                @Override
                public void run() {
                    // The name check runs first, so a filename that resolves outside fileDir is
                    // never written.
                    boolean flag = isInsideFileDir(fileName)
                            && SDCardHelper.saveFileToSDCardDir(result, fileDir, fileName);
                    if(flag){
                        filePath = fileDir + fileName;
                        imgVoice.setFilePath(filePath);

                        // 获取音频长度
                        if(filePath.endsWith(".mp3")) {
                            MediaPlayer mPlayer = MediaPlayer.create(context, Uri.fromFile(new File(filePath)));
                            if(mPlayer != null) {
                                int duration = mPlayer.getDuration(); // 获得时长
                                imgVoice.setDuration(duration + "");
                                mPlayer.release();
                            }
                        }
                        DbNoteUtils.save(imgVoice);
                    }else{
                        LogUtils.s(getClass(), "=====保存失败=====");
                    }
                    // Example: with total 3, indexes run from 0 to 2, and only index 2 posts 31.
                    if(index == total-1){
                        LogUtils.s(getClass(), "=====下载完毕=====");
                        handler.sendEmptyMessage(31);
                    }
                }

            }.start();

        }else{
            LogUtils.s(getClass(), "=====下载失败=====");
            if(index == total-1){
                handler.sendEmptyMessage(31);
            }
        }


    }

    /**
     * Compares canonical paths: "a.jpg" resolves under the base and passes, while "../a.jpg"
     * resolves into the parent and fails. The trailing separator on base keeps a sibling folder
     * such as "image2" from passing as a prefix match. Any IOException counts as outside.
     */
    private boolean isInsideFileDir(String name) {
        try {
            String base = new File(fileDir).getCanonicalPath() + File.separator;
            String target = new File(fileDir + name).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
