/*
 * Records microphone audio as 16-bit mono 8 kHz PCM into the raw file, using a worker thread that
 * drains AudioRecord. stopRecordingAndConvertFile clears the flag and joins that thread, so the
 * raw file is complete and closed. It then writes the converted file as a 44-byte WAV header
 * followed by a copy of the raw bytes. The expected order is setCallBack, then startRecording,
 * stopRecordingAndConvertFile, cleanFile and close. mRecording is the only signal between the
 * caller and the worker.
 */
package cn.obvizo.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音: 先录成 PCM 原始文件 (rawPath), 结束后转成可播放的文件 (mp3Path)
 * <p>
 * The platform has no MP3 encoder, so the converted file holds the same 16-bit mono 8 kHz PCM
 * in a WAV container; players read it by its header whatever its name. While recording, the
 * callback hears the volume as a level from 1 to 8.
 */
public class AudioRecorder2Mp3Util {

    /**
     * Called on the recording thread, not the main thread, once per buffer read.
     */
    public interface ThreadCallBack {
        void onCurrentVoice(int voiceValue);
    }

    /**
     * cleanFile flags: the raw file, the converted file, or both.
     */
    public static final int RAW = 1;
    /**
     * These are bit flags, so RAW | MP3 = 3 selects both files.
     */
    public static final int MP3 = 2;

    private static final int SAMPLE_RATE = 8000;

    private final String mRawPath;
    private final String mMp3Path;
    private ThreadCallBack mCallBack;
    private AudioRecord mRecord;
    /**
     * volatile so that the worker's loop sees the caller's write of false and ends.
     */
    private volatile boolean mRecording;
    private Thread mThread;

    public AudioRecorder2Mp3Util(Context context, String rawPath, String mp3Path) {
        mRawPath = rawPath;
        mMp3Path = mp3Path;
    }

    public void setCallBack(ThreadCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Starts writing PCM to the raw file on a worker thread. False when the microphone cannot be
     * opened.
     */
    public boolean startRecording() {
        // A second start while recording returns true and starts no second thread.
        if (mRecording) {
            return true;
        }
        // The buffer is at least 2048 bytes even when the platform minimum is smaller.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        // Releases any earlier AudioRecord, and joins any earlier worker, before a new one is
        // created.
        close();
        try {
            mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            mRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure nothing is left open and mRecording stays false.
            close();
            return false;
        }
        mRecording = true;
        mThread = new Thread() {
            @Override
            public void run() {
                writeRaw(bufferSize);
            }
        };
        mThread.start();
        return true;
    }

    private void writeRaw(int bufferSize) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(mRawPath));
            // Reads are made in shorts, so a 2048-byte buffer gives 1024 samples, and the byte
            // array holds exactly their bytes.
            short[] buffer = new short[bufferSize / 2];
            byte[] bytes = new byte[buffer.length * 2];
            while (mRecording && mRecord != null) {
                int read = mRecord.read(buffer, 0, buffer.length);
                // Zero or a negative error code from read writes nothing and the loop tries again.
                if (read <= 0) {
                    continue;
                }
                int max = 0;
                for (int i = 0; i < read; i++) {
                    // The sample is widened to int before abs, so -32768 becomes 32768 instead of
                    // staying negative.
                    max = Math.max(max, Math.abs((int) buffer[i]));
                    // Each sample is written low byte first, which is the little-endian order the
                    // WAV header declares.
                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                }
                out.write(bytes, 0, read * 2);
                if (mCallBack != null) {
                    // The level is 1 + peak × 8 / 32768 in integer maths, capped at 8. Silence
                    // gives 1, a peak of 16384 gives 5, and 32767 gives 8.
                    mCallBack.onCurrentVoice(Math.min(8, 1 + max * 8 / 32768));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Stops recording and writes the converted file. False when there was nothing to convert.
     */
    public boolean stopRecordingAndConvertFile() {
        mRecording = false;
        if (mThread != null) {
            try {
                // Waiting for the worker makes sure its finally block has closed the raw file
                // before the file's length is read.
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mRecord != null) {
            try {
                // Only stops capture. The AudioRecord is freed by close, which must still be
                // called.
                mRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File raw = new File(mRawPath);
        if (!raw.exists()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(raw);
            out = new BufferedOutputStream(new FileOutputStream(mMp3Path));
            // The header takes the data length from the raw file's size, so it has to come before
            // the copied bytes.
            writeWavHeader(out, raw.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeWavHeader(OutputStream out, long dataLength) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        out.write(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size is the data length plus 36: 4 bytes for "WAVE", 24 for the fmt chunk and 8
        // for the data chunk header. One second of audio is 16000 bytes, which gives 16036.
        writeInt(out, (int) (36 + dataLength));
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        // fmt chunk size 16, then format 1 (PCM) and 1 channel.
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        // Bytes per second: 8000 samples × 2 bytes = 16000.
        writeInt(out, byteRate);
        // Block align 2 (one 16-bit mono sample), then 16 bits per sample.
        writeShort(out, 2);
        writeShort(out, 16);
        out.write(new byte[]{'d', 'a', 't', 'a'});
        // The int cast holds the length correctly up to 2^31 - 1 bytes, roughly 37 hours at 16000
        // bytes a second.
        writeInt(out, (int) dataLength);
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * Deletes the raw file (1), the converted file (2) or both (3).
     */
    public void cleanFile(int flag) {
        // Each set bit deletes its file. A missing file is simply not deleted.
        if ((flag & RAW) != 0) {
            new File(mRawPath).delete();
        }
        if ((flag & MP3) != 0) {
            new File(mMp3Path).delete();
        }
    }

    /**
     * Stops any recording and frees the microphone.
     */
    public void close() {
        mRecording = false;
        // The join is skipped when close runs on the worker thread itself, since a thread waiting
        // for its own end would never return.
        if (mThread != null && mThread != Thread.currentThread()) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mRecord != null) {
            try {
                mRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecord = null;
        }
    }
}
