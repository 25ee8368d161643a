/*
 * Binds a timeline of fieldwork entries, one row per FwListData, with optional per-day headers.
 * Each row is styled as a draft or as a published entry, and the two kinds open different screens
 * when tapped. Published rows can show a voice clip, an image grid, a likes line, comments and a
 * share button. Voice clips play through one MediaPlayer shared by the whole adapter:
 * playSoundFile and stopPlayer manage it, and the TAPE flag decides whether a tap starts or stops
 * playback.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.ui.activity.fieldwork.FieldworkDraftAty;
import cn.obvizo.ui.activity.fieldwork.FieldworkMsg;
import cn.obvizo.ui.widget.ListViewForScrollView;
import cn.obvizo.ui.widget.MoreDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.io.IOException;

public class FieldWorkAdp extends CommonAdp<FwListData> {
    /**
     * Only the value "today" hides every date header. Any other value, including null, turns on
     * the per-day headers.
     */
    private String type;
    private CommentlimitAdp comAdp;
    /**
     * One player serves every row, so starting a clip in one row releases whatever another row was
     * playing.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * True after a play button starts a clip. It is cleared by a stop tap or when the clip ends.
     * The flag is shared by all rows, so a tap on any row's button while it is true stops playback
     * rather than starting that row's clip.
     */
    private boolean TAPE = false;

    public FieldWorkAdp(Context context) {
        super(context);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once when the row is inflated and cached in the tag. A
        // recycled row may still show the other status or an earlier entry's content, so every
        // branch below sets each view's visibility again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fw_mine_one, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_fieldwork_time);
            viewHolder.clock = (ImageView) convertView.findViewById(R.id.dot_img);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_fieldwork_msg);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_fieldwork_address);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lyfieldwork);
            viewHolder.lay_date = (RelativeLayout) convertView.findViewById(R.id.rl_fieldwork_date);
            viewHolder.tape = (RelativeLayout) convertView.findViewById(R.id.ly_fieldwork_tape);
            viewHolder.btnTape = (RelativeLayout) convertView.findViewById(R.id.show_tape);
            viewHolder.tapeTime = (TextView) convertView.findViewById(R.id.tv_fieldwork_tapetime);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_fieldwork_date);
            viewHolder.share = (RelativeLayout) convertView.findViewById(R.id.iv_fieldwork_share);
            viewHolder.likes = (RelativeLayout) convertView.findViewById(R.id.rl_fieldwork_like);
            viewHolder.likesName = (TextView) convertView.findViewById(R.id.tv_fieldwork_like);
            viewHolder.gridview = (GridView) convertView.findViewById(R.id.gv_fieldwork_img);
            viewHolder.comment = (ListViewForScrollView) convertView.findViewById(R.id.lv_fieldwork_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FwListData fwData = mList.get(position);
        final FieldworkInfo fwInfo = fwData.getFieldwork();
        viewHolder.address.setText(fwInfo.getAddress());
        // The stored creation time is multiplied by 1000 in long arithmetic before formatting,
        // e.g. 1500 becomes 1500000.
        viewHolder.time.setText(DateUtil.getHourMin(fwInfo.getCreatetime() * 1000L));
        if (!"today".equals(type)) {
            String titleStr = DateUtil.getDayStr(fwInfo.getCreatetime() * 1000L);
            String beforeStr;
            // The first row has no predecessor, so its day is compared against "-1" instead.
            if (position == 0) {
                beforeStr = "-1";
            } else {
                FwListData before = mList.get(position - 1);
                beforeStr = DateUtil.getDayStr(before.getFieldwork().getCreatetime() * 1000L);
            }
            // A header shows only where the day changes. For rows on days A, A, B, row 0 shows A,
            // row 1 hides its header, and row 2 shows B.
            if (beforeStr.equals(titleStr)) {
                viewHolder.lay_date.setVisibility(View.GONE);
            } else {
                viewHolder.lay_date.setVisibility(View.VISIBLE);
                viewHolder.date.setText(titleStr);
            }
        } else {
            viewHolder.lay_date.setVisibility(View.GONE);
        }
        // A draft hides voice, images, likes, comments and share. Tapping it hands the whole
        // FwListData to the draft screen.
        if (fwInfo.getStatus() == 0) {    //草稿
            viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.btn_yellow_df));
            viewHolder.clock.setImageResource(R.drawable.clock_orange);
            convertView.setBackgroundResource(R.color.draft_bg);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText("已保存草稿");
            viewHolder.tape.setVisibility(View.GONE);
            viewHolder.gridview.setVisibility(View.GONE);
            viewHolder.likes.setVisibility(View.GONE);
            viewHolder.comment.setVisibility(View.GONE);
            viewHolder.share.setVisibility(View.GONE);
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fieldworkDraft", fwData);
                    Tools.changeActivity(mContext, FieldworkDraftAty.class, bundle);
                }
            });
        } else {
            // Any status other than 0 gets the published styling and the full set of content
            // sections.
            viewHolder.time.setTextColor(viewHolder.time.getResources().getColor(R.color.tab_blue));
            viewHolder.clock.setImageResource(R.drawable.clock_blue);
            convertView.setBackgroundResource(R.color.white);
            // A voice entry takes the place of the text body. Only the first voice item's source
            // is played.
            if (ObjectUtil.isNotEmpty(fwData.getFieldworkVoice())) {
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.tape.setVisibility(View.VISIBLE);
                final String tapeSrc = fwData.getFieldworkVoice().get(0).getSrc();
                viewHolder.tapeTime.setText("[录音]");
                viewHolder.btnTape.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stopping clears the flag before releasing the player. Starting sets it
                        // only after playSoundFile returns.
                        if (TAPE) {
                            TAPE = false;
                            stopPlayer();
                        } else {
                            playSoundFile(tapeSrc);
                            TAPE = true;
                        }
                    }
                });
            } else {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(FieldWorkTools.showface(mContext, fwInfo.getContent()));
                viewHolder.tape.setVisibility(View.GONE);
            }
            if (ObjectUtil.isNotEmpty(fwData.getFieldworkImage())) {
                viewHolder.gridview.setVisibility(View.VISIBLE);
                // A new image adapter is built on every bind, so the grid always reflects the
                // entry at this position.
                ImageAdp imgAdp = new ImageAdp(mContext);
                imgAdp.setList(fwData.getFieldworkImage());
                viewHolder.gridview.setAdapter(imgAdp);
            } else {
                viewHolder.gridview.setVisibility(View.GONE);
            }
            if (ObjectUtil.isNotEmpty(fwData.getLikeuserlist())) {
                viewHolder.likes.setVisibility(View.VISIBLE);
                viewHolder.likesName.setText(FieldWorkTools.likesGroup(fwData.getLikeuserlist()));
            } else {
                viewHolder.likes.setVisibility(View.GONE);
            }
            if (ObjectUtil.isNotEmpty(fwData.getCommentList())) {
                viewHolder.comment.setVisibility(View.VISIBLE);
                // The field keeps only the most recently bound row's comment adapter. Each list
                // view holds its own.
                comAdp = null;
                comAdp = new CommentlimitAdp(mContext);
                comAdp.setList(fwData.getCommentList());
                viewHolder.comment.setAdapter(comAdp);
            } else {
                viewHolder.comment.setVisibility(View.GONE);
            }
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives only the entry's fwid, not the loaded data.
                    bundle.putString("fwid", fwInfo.getFwid());
                    Tools.changeActivity(mContext, FieldworkMsg.class, bundle);
                }
            });
            viewHolder.share.setVisibility(View.VISIBLE);
            //分享
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is given the anchor view, the row position and this adapter.
                    new MoreDialog(mContext, view, position, FieldWorkAdp.this);
                }
            });
        }
        return convertView;
    }

    /**
     * prepare() is synchronous, so this blocks the calling thread until the source is ready. Each
     * call releases the previous player and creates a new one in the shared field.
     */
    public void playSoundFile(String url) {
        // Releasing first means at most one player exists at a time.
        stopPlayer();
        mMediaPlayer = new MediaPlayer();
        try {
            // A source that cannot be loaded or prepared releases the player and plays nothing.
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }
        mMediaPlayer.start();
        // On natural completion the flag is reset and the player released, so the next tap starts
        // a fresh player.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                TAPE = false;
                stopPlayer();
            }
        });
    }

    /**
     * Stops and releases any player, finished or playing. Afterwards the field is null, so
     * repeated calls do nothing.
     */
    public void stopPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Holds a row's child views so a recycled row can be rebound without further lookups.
     */
    private final class ViewHolder {
        public GridView gridview;
        public TextView content = null;
        public TextView time = null;
        public TextView address = null;
        public RelativeLayout relativeLayout = null;
        public ListViewForScrollView comment = null;
        public RelativeLayout lay_date = null;
        public TextView date = null;
        public RelativeLayout share = null;
        public RelativeLayout likes = null;
        public TextView likesName = null;
        public RelativeLayout tape = null;
        public RelativeLayout btnTape = null;
        public TextView tapeTime = null;
        public ImageView clock = null;
    }
}
