/*
 * Records a voice note as soon as the screen opens and returns it to the caller as an ImageVoice
 * result. onCreate resets the timer display and starts an AudioRecorder2Mp3Util that captures into
 * a raw file and converts it to an mp3 under the download directory. Tapping the record area or
 * pressing back leads to finishVoice, which stops and converts the recording on a background
 * thread. That thread then signals the main-thread handler, which packs the file name, path and
 * timer text into the result intent and closes the screen. While recording, volume callbacks from
 * the recorder update the two side images.
 */
package cn.obvizo.ui.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.AudioRecorder2Mp3Util;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * Implements ThreadCallBack so the recorder can push volume levels back through onCurrentVoice.
 */
@ContentView(R.layout.aty_recoding)
public class RecordingAty extends BaseAty implements AudioRecorder2Mp3Util.ThreadCallBack {

    @ViewInject(R.id.rl_outside)
    private RelativeLayout rl_outside;
    @ViewInject(R.id.rl_start_record)
    private RelativeLayout rl_startRecord;
    @ViewInject(R.id.tv_remind_start)
    private TextView tv_remind_start;
    @ViewInject(R.id.img_start_voice)
    private ImageView img_startVoice;
    @ViewInject(R.id.tv_speaking)
    private TextView tv_speaking;
    @ViewInject(R.id.chronometer)
    private Chronometer chronometer;
    @ViewInject(R.id.img_left)
    private ImageView img_left;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    
    private String fileName;
    /**
     * Guards finishVoice: it is set to true once stopping begins, so repeated taps or back presses
     * do nothing until the handler resets it after building the result.
     */
    private boolean isRead;// 标识录音是否已结束
    // 录音文件保存路径
    private String filePath;
    /**
     * Holds the download directory plus a trailing slash; it is set in onCreate before
     * startRecording creates and writes into it.
     */
    private String fileFolder;
    /**
     * 录音
     */
    private AudioRecorder2Mp3Util util = null;
    /**
     * Stays false until the first startRecording call has started the recorder. cleanFile(3) is
     * therefore skipped on the first start and runs only for a recorder that was started before.
     */
    private boolean canClean = false;// 是否可以清理


    private boolean convertOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        fileFolder = new StringBuilder(String.valueOf(FileUtils.getDownLoadDir(mContext)))
                .append("/").toString();

        initRecording();
        startRecording();

    }

    private void initRecording() {
        chronometer.setText("00:00");
        // Outside taps are ignored while recording. finishVoice makes this view clickable again,
        // so tapping outside can close the screen only after recording stops.
        rl_outside.setClickable(false);
        tv_speaking.setVisibility(View.VISIBLE);
        img_startVoice.setImageResource(R.drawable.oval_start_voice);
        tv_remind_start.setText("请开始说话");
        chronometer.setFormat("%s");
        chronometer.setBase(SystemClock.elapsedRealtime());// 将计时器清零
        chronometer.start();// 开始计时
    }

    private void startRecording() {

        File f = new File(fileFolder);
        if (!f.exists()) {
            // mkdir creates only the last path segment, so this succeeds only if the download
            // directory's parent already exists.
            f.mkdir();
        }

        // A recorder is created only when none is held. finishVoice clears util, so each new
        // recorder gets a fresh timestamped name and paths.
        if (util == null) {
            fileName = "voice" + DateUtil.getNowforFileName();
            filePath = new StringBuilder(fileFolder).append(File.separator)
                    .append(fileName).append(".mp3").toString();
            // The recorder captures into a .raw file that shares its base name with the target
            // .mp3 file.
            util = new AudioRecorder2Mp3Util(null, new StringBuilder(
                    fileFolder).append(File.separator).append(fileName)
                    .append(".raw").toString(), filePath);
        }
        util.setCallBack(this);
        if (canClean) {
            util.cleanFile(3);
        }
        // 开始录音
        Toast.makeText(this, "请说话", Toast.LENGTH_SHORT).show();
        util.startRecording();
        canClean = true;
    }

    private void finishVoice() {
        if (!isRead) {
            isRead = true;
            rl_outside.setClickable(true);
            tv_speaking.setText("说完了");
            chronometer.stop();// 停止计时
            tv_remind_start.setText("正在识别...");
            // The recorder is moved into a local variable and util is cleared before the thread
            // starts, so onDestroy will not close it while conversion is still running.
            final AudioRecorder2Mp3Util recorder = util;
            util = null;
            new Thread() {
                @Override
                public void run() {
                    // 停止录音并转换文件
                    recorder.stopRecordingAndConvertFile();
                    // Cleanup and close run only after conversion returns, and message 200 is sent
                    // last, so the result points at a finished mp3.
                    recorder.cleanFile(1);
                    recorder.close();
                    handler.sendEmptyMessage(200);
                }
            }.start();
        }
    }

    @OnClick({R.id.rl_outside, R.id.rl_start_record})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_start_record:
                rl_startRecord.setEnabled(true);
                finishVoice();
                break;

            case R.id.rl_outside:
                // This is reachable only after finishVoice has made rl_outside clickable. The
                // screen finishes without setting a result, so the caller receives no ImageVoice.
                finish();
                break;

        }
    }


    /**
     * 添加线程的回调事件
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the handler was created there. Message 200 comes
            // only from the conversion thread in finishVoice.
            switch (msg.what) {
                case 200:
                    Intent intent = new Intent();
                    ImageVoice imgVoice = new ImageVoice();
                    imgVoice.setFiletype("voice");
                    imgVoice.setFilename(fileName);
                    // The chronometer was stopped in finishVoice, so its text (for example
                    // "00:07") is the recorded length. That same text is stored as both the
                    // duration and the description.
                    imgVoice.setDuration(chronometer.getText().toString());
                    imgVoice.setDescription(chronometer.getText().toString());
                    imgVoice.setFilePath(filePath);
                    intent.putExtra("ImageVoice", imgVoice);
                    // The caller receives result code 100, with the ImageVoice stored under the
                    // "ImageVoice" extra.
                    setResult(100, intent);
                    isRead = false;
                    finish();
                    break;
            }
        }

    };

    // 返回键结束录音
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed: it starts finishVoice, and the screen closes later from the
        // handler rather than right away. isRead is true right after finishVoice, so the toast
        // shows on every back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishVoice();
            if (isRead) {
                Toast.makeText(this, "正在识别", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 在此做释放操作
        if (util != null) {
            // util is non-null here only if recording never reached finishVoice, so this releases
            // a recorder that was still running.
            util.close();
            util = null;
        }
        super.onDestroy();
    }

    /**
     * 实现接口方法
     *
     * @param voiceValue
     */
    @Override
    public void onCurrentVoice(final int voiceValue) {
        System.out.println("音量大小" + voiceValue);
        // The callback may arrive on the recorder's thread, so the image changes are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Levels 1 to 8 map to voice7 down through voice1, then voice_left/voice_right;
                // for example, level 4 shows voice4l/voice4r. Any other value leaves the images
                // unchanged.
                if (voiceValue == 1) {
                    img_left.setImageResource(R.drawable.voice7l);
                    img_right.setImageResource(R.drawable.voice7r);
                } else if (voiceValue == 2) {
                    img_left.setImageResource(R.drawable.voice6l);
                    img_right.setImageResource(R.drawable.voice6r);
                } else if (voiceValue == 3) {
                    img_left.setImageResource(R.drawable.voice5l);
                    img_right.setImageResource(R.drawable.voice5r);
                } else if (voiceValue == 4) {
                    img_left.setImageResource(R.drawable.voice4l);
                    img_right.setImageResource(R.drawable.voice4r);
                } else if (voiceValue == 5) {
                    img_left.setImageResource(R.drawable.voice3l);
                    img_right.setImageResource(R.drawable.voice3r);
                } else if (voiceValue == 6) {
                    img_left.setImageResource(R.drawable.voice2l);
                    img_right.setImageResource(R.drawable.voice2r);
                } else if (voiceValue == 7) {
                    img_left.setImageResource(R.drawable.voice1l);
                    img_right.setImageResource(R.drawable.voice1r);
                } else if (voiceValue == 8) {
                    img_left.setImageResource(R.drawable.voice_left);
                    img_right.setImageResource(R.drawable.voice_right);
                }
            }
        });

    }

}
