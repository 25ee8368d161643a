/*
 * Turns one TextView into a hold-to-talk button for the chat input bar. Touching down starts an
 * AMR recording into the cache's voice folder, dragging up past a threshold marks it for
 * cancelling, and lifting the finger finishes it. startRecord and stopRecord share the recorder,
 * file, start time and cancel flag, and they all run on the main thread, since the timeout is
 * posted to a main-looper handler. stopRecord is the one way out: finger up, touch cancel, going
 * inactive and the 60-second timeout all call it, and a kept recording of at least a second is
 * sent as a voice message to the current conversation.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.Tools;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.VoiceMessage;

import java.io.File;

/**
 * 语音输入：按住说话，松开发送，上滑取消
 */
public class VoiceInputCusProvider extends InputProvider.MainInputProvider {
    /** 最长录音时间 */
    private static final int MAX_DURATION = 60 * 1000;
    /** 最短录音时间 */
    private static final int MIN_DURATION = 1000;
    /** 上滑超过这个距离(dp)松开即取消 */
    private static final int CANCEL_OFFSET = 70;

    /**
     * Non-null only while a recording is running; the touch handler and stopRecord use it as the
     * "recording" flag.
     */
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    private long mStartTime;
    private float mDownY;
    /**
     * Set on each move while recording and reset by startRecord; it decides whether finger up
     * discards the file.
     */
    private boolean isCancel;
    private TextView mTvSpeak;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted once per recording after MAX_DURATION, and it ends the recording with the current
     * cancel choice. If the finger lifts afterwards, stopRecord finds no recorder and returns.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord(isCancel);
        }
    };

    public VoiceInputCusProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainSwitchDrawable(Context context) {
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_anno_voice_prepare, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        mTvSpeak = new TextView(context);
        mTvSpeak.setGravity(Gravity.CENTER);
        mTvSpeak.setMinHeight(DisplayUtil.dip2px(context, 40));
        mTvSpeak.setText("按住 说话");
        mTvSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down position is kept so that later moves measure how far the finger
                        // went up.
                        mDownY = event.getY();
                        startRecord(v.getContext());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mRecorder != null) {
                            // The cancel threshold is CANCEL_OFFSET converted by
                            // DisplayUtil.dip2px. If that gives 210 px, going from y=300 to y=50
                            // is 250 > 210, so the recording is marked to cancel, and moving back
                            // below the line clears the mark.
                            isCancel = mDownY - event.getY() > DisplayUtil.dip2px(v.getContext(), CANCEL_OFFSET);
                            mTvSpeak.setText(isCancel ? "松开手指，取消发送" : "松开 结束");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecord(isCancel);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture, such as the parent taking the touch, always
                        // discards the recording.
                        stopRecord(true);
                        break;
                }
                // The listener consumes every event, so the view keeps getting the move and up
                // events of the gesture.
                return true;
            }
        });
        return mTvSpeak;
    }

    @Override
    public void onInactive(Context context) {
        // Leaving this input mode discards any recording still running.
        stopRecord(true);
    }

    private void startRecord(Context context) {
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named with the current time in milliseconds, so each recording gets its own
        // file.
        mVoiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        isCancel = false;
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start() succeeds, and stopRecord measures the
            // duration from it.
            mStartTime = System.currentTimeMillis();
            mTvSpeak.setText("松开 结束");
            mHandler.postDelayed(mTimeoutRunnable, MAX_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and left null, so later move and up events do
            // nothing, and the partly made file is deleted.
            releaseRecorder();
            mVoiceFile.delete();
            Tools.openToastShort(context, "录音失败");
        }
    }

    private void stopRecord(boolean cancel) {
        // The pending timeout is removed first, so it cannot stop a later recording.
        mHandler.removeCallbacks(mTimeoutRunnable);
        // With no recorder, repeated calls (finger up after the timeout, or onInactive when idle)
        // only clear the timeout.
        if (mRecorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - mStartTime;
        try {
            // When stop() throws, duration is set to 0, so unless the recording was cancelled it
            // is reported as too short.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就松开时 stop 会失败，按太短处理
            duration = 0;
        }
        releaseRecorder();
        mTvSpeak.setText("按住 说话");
        if (cancel) {
            mVoiceFile.delete();
            return;
        }
        // Recordings under MIN_DURATION are dropped. For example, 800 ms deletes the file and
        // shows a toast.
        if (duration < MIN_DURATION) {
            mVoiceFile.delete();
            Tools.openToastShort(mTvSpeak.getContext(), "录音时间太短");
            return;
        }
        // With no current conversation, the file is kept and no message is sent.
        Conversation conversation = getCurrentConversation();
        if (conversation != null) {
            // The duration is capped at MAX_DURATION, then divided into whole seconds. For
            // example, 2500 ms becomes 2, and a timeout that fires at 60030 ms becomes 60.
            VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(mVoiceFile), (int) Math.min(duration, MAX_DURATION) / 1000);
            RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(), voiceMessage,
                    "[语音]", null, null, null);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
