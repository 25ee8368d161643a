/*
 * Records a voice clip for as long as the screen is open and hands the result back to the caller.
 * onCreate starts the AudioRecorder and the chronometer at once. A background Runnable then polls
 * the recorder's amplitude every 300 ms into voiceValue and posts message 1 to handler, which
 * redraws the left and right volume images on the main thread. Tapping either bound area, pressing
 * back, or destroying the activity all go through finishVoice. finishVoice stops polling and
 * recording, packs the file name, path and chronometer text into an ImageVoice extra, and sets
 * result code 100.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.AudioRecorder;

import java.io.File;

/**
 * 录音界面.
 **/
public class VoiceActivity extends BaseAty {
    /** 外界部分. */
    @Bind(R.id.rl_outside)
    RelativeLayout rl_outside;
    /** 开始录音部分. */
    @Bind(R.id.rl_start_record)
    RelativeLayout rl_startRecord;
    /** 提示默认部分文字. */
    @Bind(R.id.tv_remind_start)
    TextView tv_remind_start;
    /** 开始录音部分图标. */
    @Bind(R.id.img_start_voice)
    ImageView img_startVoice;
    /** 正在说话的文字. */
    @Bind(R.id.tv_speaking)
    TextView tv_speaking;
    /** 录音时间. */
    @Bind(R.id.chronometer)
    Chronometer chronometer;
    /** 音量图片（左）. */
    @Bind(R.id.img_left)
    ImageView img_left;
    /** 音量图片（右）. */
    @Bind(R.id.img_right)
    ImageView img_right;

    /** 录音器. */
    private AudioRecorder mAudioRecorder;
    /** 音量级别. */
    private double voiceValue = 0.0;
    /** 录音线程. */
    private Thread mRecordThread;
    /** 是否取消线程. */
    private boolean isCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_recoding);
        // Binding must come after setContentView and before initRecoding, because startView writes
        // to the bound views.
        ButterKnife.bind(this);
        initRecoding();
    }

    /**
     * 录音控件.
     */
    private void initRecoding() {
        mAudioRecorder = new AudioRecorder(mContext);
        // Recording starts in onCreate with no user action: ready() is called first, then start()
        // right after it.
        mAudioRecorder.ready();

        mAudioRecorder.start();
        // 记录音量
        startView();
        // The polling thread is started only after startView, so the first volume update reaches
        // views already set up for recording.
        callRecordTimeThread();
    }

    /**
     * 录音线程.
     */
    private void callRecordTimeThread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    private void startView() {
        chronometer.setText("00:00");
        rl_outside.setClickable(false);
        tv_speaking.setVisibility(View.VISIBLE);
        img_startVoice.setImageResource(R.drawable.oval_start_voice);
        tv_remind_start.setText("请开始说话");
        // 更改计时器
        chronometer.setFormat("%s");
        // Setting the base to the current elapsedRealtime makes the display count from 00:00. With
        // format "%s" the text stays in MM:SS form, which finishVoice later reads back as the clip
        // length.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    private void endView() {
        // startView turned clicks on the outside area off while recording; here they are turned
        // back on.
        rl_outside.setClickable(true);
        tv_speaking.setText("说完了");
        // 停止计时
        chronometer.stop();
    }

    private void finishVoice() {
        // 停止线程
        mRecordThread.interrupt();
        voiceValue = 0.0;
        isCanceled = true;
        mAudioRecorder.stop();
        endView();
        Intent intent = new Intent();
        ImageVoice voice = new ImageVoice();
        voice.setFiletype("voice");
        voice.setFilename(new File(mAudioRecorder.getFilePath()).getName());
        // Duration and description both take the chronometer text. For example, a clip of one
        // minute five seconds stores "01:05" in both.
        voice.setDuration(chronometer.getText().toString());
        voice.setDescription(chronometer.getText().toString());
        voice.setFilePath(mAudioRecorder.getFilePath());
        intent.putExtra("ImageVoice", voice);
        // 返回
        setResult(100, intent);
        finish();
    }

    @OnClick({ R.id.rl_outside, R.id.rl_start_record })
    public void clickEvent(View view) {
        // Both ids lead to finishVoice, so a tap outside and a tap on the record area each end the
        // recording and return it.
        switch (view.getId()) {
            // 结束录音
            case R.id.rl_outside:
                // Closing here builds the result before finishing.
                finishVoice();
                break;
            case R.id.rl_start_record:
                finishVoice();
                break;
            default:
                break;
        }
    }

    /**
     * 用于线程.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the only message the recording Runnable sends.
            if (msg.what == 1) {
                setVoiceImage();
            }
        }
    };

    /**
     * 根据线程改变音量大小.
     **/
    private void setVoiceImage() {
        // A lower amplitude picks a higher-numbered image. Each boundary value belongs to the
        // range above it: exactly 10000 gives voice5.
        if (voiceValue < 6000.0) {
            img_left.setImageResource(R.drawable.voice7l);
            img_right.setImageResource(R.drawable.voice7r);
        } else if (voiceValue >= 6000.0 && voiceValue < 10000.0) {
            img_left.setImageResource(R.drawable.voice6l);
            img_right.setImageResource(R.drawable.voice6r);
        } else if (voiceValue >= 10000.0 && voiceValue < 12000.0) {
            img_left.setImageResource(R.drawable.voice5l);
            img_right.setImageResource(R.drawable.voice5r);
        } else if (voiceValue >= 12000.0 && voiceValue < 15000.0) {
            img_left.setImageResource(R.drawable.voice4l);
            img_right.setImageResource(R.drawable.voice4r);
        } else if (voiceValue >= 15000.0 && voiceValue < 18000.0) {
            img_left.setImageResource(R.drawable.voice3l);
            img_right.setImageResource(R.drawable.voice3r);
        } else if (voiceValue >= 18000.0 && voiceValue < 21000.0) {
            img_left.setImageResource(R.drawable.voice2l);
            img_right.setImageResource(R.drawable.voice2r);
        } else if (voiceValue >= 21000.0 && voiceValue < 25000.0) {
            img_left.setImageResource(R.drawable.voice1l);
            img_right.setImageResource(R.drawable.voice1r);
        } else if (voiceValue >= 25000.0) {
            img_left.setImageResource(R.drawable.voice_left);
            img_right.setImageResource(R.drawable.voice_right);
        }
    }

    /** 录音线程. */
    private Runnable recordThread = new Runnable() {
        public void run() {
            // Each pass sleeps 300 ms, copies getAmplitude into voiceValue and asks the handler to
            // redraw. The images therefore change about three times a second until finishVoice
            // sets isCanceled.
            while (!isCanceled) {
                try {
                    Thread.sleep(300);
                    voiceValue = mAudioRecorder.getAmplitude();
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        finishVoice();
    }

    @Override
    protected void onDestroy() {
        // finishVoice runs here as well, so the recorder is stopped however the screen closes.
        finishVoice();
        super.onDestroy();
        isCanceled = true;

    }

}
