/*
 * Records a voice note as soon as the screen opens and returns it to the caller as an ImageVoice.
 * onCreate binds the views, starts the on-screen timer and starts the recorder. Tapping the record
 * button or pressing back calls finishVoice, which stops and converts the recording on a worker
 * thread and then sends message 200 to the handler. The handler packs the file name, path and
 * timer text into the result intent and finishes. isRead marks a finish in progress, and util is
 * shared between the UI thread, the worker thread and onDestroy.
 */
package cn.obvizo.ui.activity.note;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.AudioRecorder2Mp3Util;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ObjectUtil;

import java.io.File;

public class RecordingAty extends BaseAty implements AudioRecorder2Mp3Util.ThreadCallBack {

    @Bind(R.id.rl_outside)
    RelativeLayout rl_outside;
    @Bind(R.id.rl_start_record)
    RelativeLayout rl_startRecord;
    @Bind(R.id.tv_remind_start)
    TextView tv_remind_start;
    @Bind(R.id.img_start_voice)
    ImageView img_startVoice;
    @Bind(R.id.tv_speaking)
    TextView tv_speaking;
    @Bind(R.id.chronometer)
    Chronometer chronometer;
    @Bind(R.id.img_left)
    ImageView img_left;
    @Bind(R.id.img_right)
    ImageView img_right;

    /**
     * Ends with "/" as set in onCreate; the recorder paths add File.separator after it.
     */
    private String fileFolder;
    private AudioRecorder2Mp3Util util = null;
    /**
     * True from the first finishVoice call until the handler delivers the result; it blocks a
     * second stop and tells onDestroy that the worker thread owns util.
     */
    private boolean isRead;
    private String filePath;// 文件路径
    private String fileName;// 文件名字

    /**
     * False only before the first startRecording, so the first start skips cleanFile(3).
     */
    private boolean canClean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_recoding);
        // Binding must come before initRecording: the binder attaches click listeners, which makes
        // rl_outside clickable, and initRecording then turns that off.
        ButterKnife.bind(this);
        fileFolder = FileUtils.getDownLoadDir(mContext) + "/";
        initRecording();
        startRecording();

    }

    private void initRecording() {
        chronometer.setText("00:00");
        rl_outside.setClickable(false);
        tv_speaking.setVisibility(View.VISIBLE);
        img_startVoice.setImageResource(R.drawable.oval_start_voice);
        tv_remind_start.setText("请开始说话");
        chronometer.setFormat("%s");
        // Basing the timer on the current elapsedRealtime makes it count from 00:00; with format
        // "%s" the text is just the elapsed time, which the handler later copies as the duration.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    private void startRecording() {
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdir();
        }
        // util is created once per recording; the raw capture and the mp3 share the timestamped
        // fileName, e.g. voice<stamp>.raw and voice<stamp>.mp3 in fileFolder.
        if (util == null) {
            fileName = "voice" + DateUtil.getNowforFileName();
            filePath = fileFolder + File.separator + fileName + ".mp3";
            util = new AudioRecorder2Mp3Util(null, fileFolder + File.separator + fileName + ".raw", filePath);
        }
        util.setCallBack(this);
        // On any start after the first, cleanFile(3) runs on the existing recorder before
        // recording again.
        if (canClean) {
            util.cleanFile(3);
        }
        util.startRecording();
        canClean = true;
    }


    private void finishVoice() {
        // isRead makes this run once: a second tap or back press while conversion runs does
        // nothing.
        if (!isRead) {
            isRead = true;
            // Tapping outside works only from now on, and clickEvent then just finishes without a
            // result.
            rl_outside.setClickable(true);
            tv_speaking.setText("说完了");
            chronometer.stop();
            tv_remind_start.setText("正在识别...");
            // Stopping and converting run off the UI thread; the result comes back through the
            // handler, which runs its message on the activity's thread.
            new Thread() {
                public void run() {
                    if (ObjectUtil.isNotEmpty(util)) {
                        util.stopRecordingAndConvertFile();
                        try {
                            // Exceptions from removing the raw file or closing are ignored so that
                            // util is still cleared and message 200 is still sent.
                            util.cleanFile(AudioRecorder2Mp3Util.RAW);
                            util.close();
                        } catch (Exception e) {

                        }
                    }
                    util = null;
                    handler.sendEmptyMessage(200);
                }

                ;
            }.start();
        }

    }

    @OnClick({R.id.rl_outside, R.id.rl_start_record})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_outside:
                finish();
                break;
            case R.id.rl_start_record:
                rl_startRecord.setEnabled(true);
                finishVoice();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back never leaves the screen directly: it starts finishVoice and consumes the key, and
        // since isRead is then true the toast shows on every press until the handler finishes the
        // activity.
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
        // Once finishVoice has started, the background thread closes and clears the recorder.
        if (util != null && !isRead) {
            util.close();
            util = null;
        }
        super.onDestroy();
    }

    /**
     * Levels 1 to 8 pick image pairs from voice7 down to voice1 and then voice_left/voice_right;
     * any other value leaves the images unchanged. The change is made inside runOnUiThread because
     * views may only be touched on the UI thread.
     */
    @Override
    public void onCurrentVoice(final int voiceValue) {
        System.out.println("音量大小" + voiceValue);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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


    /**
     * Created with the activity, so handleMessage runs on the activity's thread; 200 is the only
     * code it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                Intent intent = new Intent();
                ImageVoice imageVoice = new ImageVoice();
                imageVoice.setFiletype("voice");
                imageVoice.setFilename(fileName);
                // Duration and description both take the timer text as frozen by chronometer.stop
                // in finishVoice, e.g. "00:12".
                imageVoice.setDuration(chronometer.getText().toString());
                imageVoice.setDescription(chronometer.getText().toString());
                imageVoice.setFilePath(filePath);
                intent.putExtra("ImageVoice", imageVoice);
                setResult(Constant.RECORD, intent);
                // Reset before finish; util is already null by now, so onDestroy has nothing to
                // close.
                isRead = false;
                finish();
            }
        }
    };

}
