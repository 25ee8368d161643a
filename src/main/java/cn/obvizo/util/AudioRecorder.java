package cn.obvizo.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音 (MediaRecorder, AMR): ready 准备文件, start 开始, stop 结束
 * <p>
 * The recording goes to the download folder (FileUtils.getDownLoadDir) under a time-stamped name.
 */
public class AudioRecorder {

    private final Context mContext;
    private MediaRecorder mRecorder;
    private String mFilePath;

    public AudioRecorder(Context context) {
        mContext = context;
    }

    /**
     * Prepares a recorder writing to a new file. A failure leaves nothing to start.
     */
    public void ready() {
        mFilePath = FileUtils.getDownLoadDir(mContext) + File.separator + "voice" + System.currentTimeMillis() + ".amr";
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void start() {
        if (mRecorder != null) {
            try {
                mRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }
    }

    /**
     * Stops and frees the recorder; safe to call more than once.
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
        }
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * The loudest level since the last call, 0 to 32767; 0 when not recording.
     */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        try {
            return mRecorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }
}
