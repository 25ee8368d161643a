/*
 * Implements press-and-hold voice recording through one shared instance. startRecord opens a
 * MediaRecorder on the microphone and shows a centred popup hint. willCancelRecord and
 * continueRecord flip the cancel flag and the hint text as the finger moves, and stopRecord ends
 * the recording. The recorder, output file, start time, cancel flag and popup are fields shared by
 * these calls, so they are meant to run in that order for one recording at a time.
 */
package cn.obvizo.library.annotation.audio;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.event.AudioRecordStopEvent;

import io.rong.eventbus.EventBus;

import java.io.File;

/**
 * 批注的按住录音: 按下开始, 上滑提示取消, 松开结束
 * <p>
 * The recording is an AMR file in filesDir/ibos_anno/voice/. When it ends normally and lasted at
 * least a second, an AudioRecordStopEvent with its Uri is posted; a cancelled or too short one is
 * deleted.
 */
public class AnnotationAudioRecordManager {

    /**
     * Recordings shorter than this on the elapsed-realtime clock are deleted instead of posted;
     * for example, a release after 800 ms discards the file.
     */
    private static final long MIN_DURATION_MS = 1000;

    private static final AnnotationAudioRecordManager sInstance = new AnnotationAudioRecordManager();

    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mCancel;
    private PopupWindow mPopup;
    private TextView mTip;

    private AnnotationAudioRecordManager() {
    }

    public static AnnotationAudioRecordManager getInstance() {
        return sInstance;
    }

    /**
     * Starts recording and shows the hint over the anchor.
     */
    public void startRecord(View anchor) {
        // A recorder still running from an earlier start is stopped and released first, so only
        // one MediaRecorder holds the microphone.
        stopRecorder();
        mCancel = false;
        File dir = new File(IBOSApp.getInstance().getFilesDir(), "ibos_anno" + File.separator + "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each start writes a new file.
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure mRecorder is null, so no hint is shown and a later stopRecord
            // returns without posting anything.
            releaseRecorder();
            return;
        }
        showTip(anchor, "手指上滑，取消录音");
    }

    /**
     * The finger moved up: letting go now cancels.
     */
    public void willCancelRecord() {
        mCancel = true;
        setTip("松开手指，取消录音");
    }

    /**
     * The finger moved back down: letting go now keeps the recording.
     */
    public void continueRecord() {
        mCancel = false;
        setTip("手指上滑，取消录音");
    }

    public void stopRecord() {
        dismissTip();
        if (mRecorder == null) {
            return;
        }
        // Measured on the monotonic elapsed-realtime clock, so changes to the wall clock do not
        // affect it.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        stopRecorder();
        // A cancel discards the recording whatever its length; an uncancelled one is kept only at
        // 1000 ms or more.
        if (mCancel || duration < MIN_DURATION_MS) {
            if (mFile != null) {
                mFile.delete();
            }
        } else {
            // Listeners on the default EventBus receive the file's Uri, and the file is kept.
            EventBus.getDefault().post(new AudioRecordStopEvent(Uri.fromFile(mFile)));
        }
        mFile = null;
    }

    private void stopRecorder() {
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, such as right after
                // start. The exception is only logged and the recorder is still released.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void showTip(View anchor, String text) {
        dismissTip();
        mTip = new TextView(anchor.getContext());
        mTip.setText(text);
        mTip.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels with the screen density, e.g. 32 px at density 2.
        int padding = (int) (16 * anchor.getResources().getDisplayMetrics().density);
        mTip.setPadding(padding, padding, padding, padding);
        mTip.setBackgroundColor(0xAA000000);
        mTip.setTextColor(0xFFFFFFFF);
        mPopup = new PopupWindow(mTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            // showAtLocation can throw when the anchor's window is not available. The failure only
            // skips the hint, and recording goes on.
            mPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTip(String text) {
        // Does nothing when no popup is showing.
        if (mTip != null) {
            mTip.setText(text);
        }
    }

    private void dismissTip() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
            mTip = null;
        }
    }
}
