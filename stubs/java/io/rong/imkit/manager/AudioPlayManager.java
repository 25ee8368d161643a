// Replacement for the chat kit's voice player (io.rong.imkit.manager.AudioPlayManager), written for this project.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import io.rong.common.RLog;

/** Plays one voice clip at a time. */
public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playing;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub only plays through MediaPlayer. It does not request audio focus or watch the
     * proximity sensor to switch to the earpiece, which RongIM's own player does.
     */
    public void startPlay(Context context, final Uri uri, IAudioPlayListener playListener) {
        stopPlay();
        if (uri == null) return;
        listener = playListener;
        playing = uri;
        try {
            player = new MediaPlayer();
            player.setDataSource(context, uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    IAudioPlayListener l = listener;
                    release();
                    if (l != null) l.onComplete(uri);
                }
            });
            player.prepare();
            player.start();
            if (listener != null) listener.onStart(uri);
        } catch (Exception e) {
            RLog.e("AudioPlayManager", "can't play " + uri + ": " + e);
            release();
        }
    }

    public void stopPlay() {
        if (player == null) return;
        IAudioPlayListener l = listener;
        Uri uri = playing;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
        if (l != null) l.onStop(uri);
    }

    public boolean isPlaying(Uri uri) {
        return player != null && uri != null && uri.equals(playing);
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        playing = null;
        listener = null;
    }
}
