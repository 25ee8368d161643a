/*
 * Lists recorded voice clips, each row showing its duration in seconds with a play control and a
 * delete control, and plays clips through one MediaPlayer shared by all rows. convert binds each
 * row and sets click handlers that first stop any current playback and animation. playSoundFile
 * then reuses or recreates the player, and stopPlayer releases it. The isPlay, animationDrawable
 * and mMediaPlayer fields are shared across rows, so one clip and one animation run at a time.
 * Deleting removes the clip from the database and the list, and notifyDataSetChanged hides the
 * ListView once the list is empty.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends CommonAdapter<ImageVoice> {

    private List<ImageVoice> voiceList = new ArrayList<ImageVoice>();
    private Context context;
    /**
     * True from a play click until completion, failure, deletion or the next click; while it is
     * true, a click on any row only stops playback instead of starting a clip.
     */
    private boolean isPlay;
    private AnimationDrawable animationDrawable;
    private MediaPlayer mMediaPlayer;
    private ListView listView;
    private boolean isEdit;

    public SoundAdapter(Context context, List<ImageVoice> mDatas, int itemLayoutId, ListView listView) {
        super(context, mDatas, itemLayoutId);
        this.voiceList = mDatas;
        this.context = context;
        // stopPlayer later sets this to null, so callers check for null and playSoundFile
        // recreates it.
        mMediaPlayer = new MediaPlayer();
        this.listView = listView;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void convert(ViewHolder holder, ImageVoice imageVoice) {
        // Duration is a millisecond string that getTime truncates to seconds, with a double quote
        // appended as the seconds mark, e.g. "2500" shows as 2".
        holder.setText(R.id.tv_voice_duration, getTime(imageVoice.getDuration()) + "\"");
        ImageView playAnima = (ImageView) holder.getView(R.id.img_voice_anima);
        ImageView img_delete = (ImageView) holder.getView(R.id.img_delete_voice);
        // The delete control is hidden while isEdit is true and shown otherwise; the label below
        // copies the icon's visibility.
        if (isEdit) {
            img_delete.setVisibility(View.GONE);
        } else {
            img_delete.setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.tv_delete_voice).setVisibility(img_delete.getVisibility());
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animationDrawable != null) {
                    playAnima.setImageResource(R.drawable.voice_play_3);
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                if (mMediaPlayer != null) stopPlayer();
                isPlay = false;
                // The position is read from the holder at click time, not captured at bind time,
                // so the database delete by pid and the list removal use the same current index.
                DbNoteUtils.deleteVoiceById(voiceList.get(holder.getPosition()).getPid());
                voiceList.remove(holder.getPosition());
                notifyDataSetChanged();
            }
        });

        holder.getView(R.id.fl_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animationDrawable != null) {
                    playAnima.setImageResource(R.drawable.voice_play_3);
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                // Each click first tears down whatever is playing on any row.
                if (mMediaPlayer != null) stopPlayer();
                if (!isPlay) {
                    ImageVoice imageVoice = voiceList.get(holder.getPosition());
                    playAnima.setImageResource(R.drawable.animation_play_recording);
                    // The cast holds because animation_play_recording was just set as the image;
                    // keeping it in the shared field lets other handlers stop it.
                    animationDrawable = (AnimationDrawable) playAnima.getDrawable();
                    animationDrawable.start();
                    isPlay = true;
                    if (isEdit) {
                        // In edit mode src is preferred and filePath is the fallback when src is
                        // null; otherwise filePath is used.
                        if (imageVoice.getSrc() == null) {
                            playSoundFile(imageVoice.getFilePath(), playAnima);
                        } else {
                            playSoundFile(imageVoice.getSrc(), playAnima);
                        }
                    } else {
                        playSoundFile(imageVoice.getFilePath(), playAnima);
                    }

                } else if (isPlay) {
                    isPlay = false;
                }
            }
        });
    }

    public void playSoundFile(String filePath, final ImageView playAnima) {
        try {
            // the player may have been released by stopPlayer() or left in a finished state
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // reset returns a reused player to the idle state that setDataSource requires.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setDataSource(filePath);
            // prepare is synchronous, so start can follow at once; a bad path throws into the
            // catch below.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    // This releases the player and the next playSoundFile creates a new one.
                    stopPlayer();
                    if (animationDrawable != null) {
                        playAnima.setImageResource(R.drawable.voice_play_3);
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the play flag and icon are restored so the row does not stay animated.
            isPlay = false;
            if (animationDrawable != null) {
                playAnima.setImageResource(R.drawable.voice_play_3);
                animationDrawable.stop();
                animationDrawable = null;
            }
        }
    }

    public void stopPlayer() {
        // The player is stopped if playing and always released; playSoundFile creates a new one.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A null list leaves the ListView visible; only an empty list hides it.
        if (voiceList != null && voiceList.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    // converts a duration in milliseconds to whole seconds
    public int getTime(String str) {
        int second = 0;
        // Integer division drops the remainder, e.g. "999" gives 0 and "2500" gives 2; a
        // non-numeric string throws NumberFormatException.
        int number = Integer.parseInt(str);
        second = number / 1000;
        return second;
    }

}
