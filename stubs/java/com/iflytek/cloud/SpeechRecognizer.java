// Replacement for the iFlytek speech SDK's recogniser (com.iflytek.cloud.SpeechRecognizer), written for this project.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Dictation without a speech service: listening begins as usual, nothing is ever recognised, and
 * stopping reports that no speech was heard. The audio kept at asr_audio_path is a WAV of the
 * silence that was listened to. Callbacks come on the main thread; cancel drops those not yet
 * delivered.
 */
public class SpeechRecognizer {

    private static final int ERROR_NO_SPEECH = 10118;
    private static final long MAX_MILLIS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private long startedAt = -1;

    private SpeechRecognizer() {
    }

    /**
     * The context is not used, and onInit always gets 0; the SDK reports a non-zero code there
     * when its engine can't start.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * "params" with null clears every parameter set before.
     */
    public boolean setParameter(String key, String value) {
        // Every parameter is stored, but only asr_audio_path and sample_rate are ever read back;
        // the SDK also acts on others, such as the language and the engine type, and here those
        // change nothing.
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        this.listener = listener;
        startedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onVolumeChanged(0, new byte[0]);
            }
        });
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = endListening();
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                    l.onError(new SpeechError(ERROR_NO_SPEECH, "no speech heard"));
                }
            });
        }
    }

    public void cancel() {
        endListening();
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private RecognizerListener endListening() {
        if (startedAt < 0) {
            return null;
        }
        long millis = Math.min(MAX_MILLIS, SystemClock.elapsedRealtime() - startedAt);
        startedAt = -1;
        String path = params.get("asr_audio_path");
        if (!TextUtils.isEmpty(path)) {
            writeSilence(new File(path), millis);
        }
        return listener;
    }

    private void writeSilence(File file, long millis) {
        int rate;
        try {
            rate = Integer.parseInt(params.containsKey("sample_rate") ? params.get("sample_rate") : "16000");
        } catch (NumberFormatException e) {
            rate = 16000;
        }
        int dataSize = (int) (rate * millis / 1000) * 2;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            out.write(new byte[dataSize]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
