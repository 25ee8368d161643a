/*
 * Binds the fieldwork timeline, one FwListData per row, and plays voice notes. getView shows a day
 * header only when a row's day differs from the row above, unless type is "today". Drafts (status
 * 0) get a reduced row that opens FieldworkDraftAty. Other rows show either a voice clip or
 * formatted text, plus images, likes and comments through nested ImageAdp and CommentlimitAdp.
 * Tapping a posted row opens FieldworkMsg with its fwid, and the share button opens a MoreDialog.
 * One MediaPlayer and the TAPE flag are shared by all rows, so a tap on any voice clip toggles
 * between playing and stopping that single player.
 */
package cn.obvizo.ui.fieldwork.adapter;

import android.app.Activity;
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
import cn.obvizo.ui.adapter.CommonAdp;
import cn.obvizo.ui.fieldwork.FieldworkDraftAty;
import cn.obvizo.ui.fieldwork.FieldworkMsg;
import cn.obvizo.ui.fieldwork.entity.FieldworkInfo;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.fieldwork.entity.ImageTape;
import cn.obvizo.ui.fieldwork.utils.FieldWorkTools;
import cn.obvizo.ui.fieldwork.widget.ListViewForScrollView;
import cn.obvizo.ui.fieldwork.widget.MoreDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.io.IOException;

/**
 * 外勤展示界面的 列表
 *
 */
public class FieldWorkAdp extends CommonAdp<FwListData> {

	public FieldWorkAdp(Context context) {
		super(context);
	}

	/** 控制是否 展示时间 */
	private String type;

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Holds only the comment adapter built most recently; each bind creates a new one for its own
	 * row.
	 */
	private CommentlimitAdp comAdp;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final int id = position;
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
			viewHolder.tapeTime = (TextView) convertView.findViewById(R.id.tv_fieldwork_tapetime);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_fieldwork_date);
			viewHolder.share = (ImageView) convertView.findViewById(R.id.iv_fieldwork_share);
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
		// Seconds are turned into milliseconds with a long literal, e.g. 60 becomes 60000.
		viewHolder.time.setText(DateUtil.getHourMin(fwInfo.getCreatetime() * 1000l));

		// 如果不是今天
		if (!"today".equals(type)) {
			// Rows are expected in time order. A header appears only where the day string differs
			// from the previous row's, so three rows on one day and then two on the next show two
			// headers.
			String titleStr = DateUtil.getDayStr(fwInfo.getCreatetime() * 1000l);
			String nextStr;
			// The first row has no previous row and is compared against "-1" instead.
			if (position == 0) {
				nextStr = "-1";
			} else {
				nextStr = DateUtil.getDayStr(mList.get(position - 1).getFieldwork().getCreatetime() * 1000l);
			}
			if (nextStr.equals(titleStr)) {
				viewHolder.lay_date.setVisibility(View.GONE);
			} else {
				viewHolder.lay_date.setVisibility(View.VISIBLE);
				viewHolder.date.setText(titleStr);
			}
		} else {
			viewHolder.lay_date.setVisibility(View.GONE);
		}

		// 草稿
		if (fwInfo.getStatus() == 0) {

			viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.btn_yellow_df));
			viewHolder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.background_light));

			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.content.setText("已保存草稿");

			viewHolder.tape.setVisibility(View.GONE);// 语音
			viewHolder.gridview.setVisibility(View.GONE);
			viewHolder.likes.setVisibility(View.GONE);
			viewHolder.comment.setVisibility(View.GONE);
			viewHolder.share.setVisibility(View.GONE);// 转发

			viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle draft = new Bundle();
					// The whole FwListData is passed, so it must stay Serializable.
					draft.putSerializable("fieldworkDraft", fwData);
					Tools.changeActivity(mContext, FieldworkDraftAty.class, draft);
				}
			});

		} else {

			viewHolder.time.setTextColor(viewHolder.time.getResources().getColor(R.color.tab_blue));

			// 语音 图片
			if (ObjectUtil.isNotEmpty(fwData.getFieldworkVoice())) {
				viewHolder.content.setVisibility(View.GONE);// 文本信息

				viewHolder.tape.setVisibility(View.VISIBLE);// 语音

				// Only the first voice entry is played; its description is shown with '' appended
				// as its length.
				final String tapeSrc = ((ImageTape) fwData.getFieldworkVoice().get(0)).getSrc();
				viewHolder.tapeTime.setText(((ImageTape) fwData.getFieldworkVoice().get(0)).getDescription() + "''");
				viewHolder.tape.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// TAPE belongs to the adapter and not to a row, so a second tap on any
						// clip stops the current playback instead of starting a new one.
						if (TAPE) {
							TAPE = false;
							stopPlayer();
						} else {
							TAPE = true;
							playSoundFile(tapeSrc);
						}
					}
				});
			} else {
				viewHolder.content.setVisibility(View.VISIBLE);// 文本信息
				viewHolder.content.setText(FieldWorkTools.showface(mContext, fwInfo.getContent()));
				viewHolder.tape.setVisibility(View.GONE);
			}

			// 图片展示列表
			if (ObjectUtil.isNotEmpty(fwData.getFieldworkImage())) {
				viewHolder.gridview.setVisibility(View.VISIBLE);
				// A new image adapter is built on every bind, so the grid always shows this row's
				// images.
				ImageAdp imgAdp = new ImageAdp(mContext);
				imgAdp.setList(fwData.getFieldworkImage());
				viewHolder.gridview.setAdapter(imgAdp);
			} else {
				viewHolder.gridview.setVisibility(View.GONE);
			}

			// 赞
			if (ObjectUtil.isNotEmpty(fwData.getLikeuserlist())) {
				viewHolder.likes.setVisibility(View.VISIBLE);
				viewHolder.likesName.setText(FieldWorkTools.likesGroup(fwData.getLikeuserlist()));
			} else {
				viewHolder.likes.setVisibility(View.GONE);
			}

			// 评论列表
			if (ObjectUtil.isNotEmpty(fwData.getCommentList())) {
				viewHolder.comment.setVisibility(View.VISIBLE);
				comAdp = null;
				comAdp = new CommentlimitAdp(mContext);
				comAdp.setList(fwData.getCommentList());
				viewHolder.comment.setAdapter(comAdp);
			} else {
				viewHolder.comment.setVisibility(View.GONE);
			}

			// 点击 查看 评论 默认不输入 评论 主键ID
			viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle message = new Bundle();
					message.putString("fwid", fwInfo.getFwid());
					Tools.changeActivity(mContext, FieldworkMsg.class, message);
				}
			});
			// 分享
			viewHolder.share.setVisibility(View.VISIBLE);
			viewHolder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// mContext is cast to Activity, so this adapter must be created with an
					// Activity context.
					new MoreDialog((Activity) mContext, view, id, FieldWorkAdp.this);
				}
			});

		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView content = null;// 外勤内容
		public TextView time = null;// 外勤时间
		public TextView address = null;// 外勤地点
		public RelativeLayout relativeLayout = null;// 外勤布局

		public ListViewForScrollView comment = null;// 评论布局

		// 新时间
		public RelativeLayout lay_date = null;// 时间布局
		public TextView date = null;// 时间

		// 分享栏
		public ImageView share = null;
		public RelativeLayout likes = null;
		public TextView likesName = null;

		// 录音
		public RelativeLayout tape = null;// 录音布局
		public TextView tapeTime = null;// 时间
		public ImageView clock = null;// 按下 变色 的东西

		// 图片展示
		public GridView gridview = null;

	}

	private MediaPlayer mMediaPlayer;

	/** 播放语音 */
	public void playSoundFile(String url) {
		// The field is overwritten with a fresh player; stopPlayer acts only on the current one.
		mMediaPlayer = null;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mMediaPlayer.setDataSource(url);
			// prepareAsync() returns at once; playback starts when the player is ready.
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = null;
			TAPE = false;
			return;
		}

		// When playback ends, the player is released and TAPE is cleared, so the next tap plays
		// the clip again.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayer();
				TAPE = false;
			}
		});
	}

	/**
	 * True while a clip is playing or being prepared; the click handler flips it before calling
	 * playSoundFile or stopPlayer.
	 */
	private boolean TAPE = false;

	/**
	 * Stops the player if it is playing and releases it. The reference is cleared after release,
	 * because a released player cannot be used again.
	 */
	public void stopPlayer() {
		// The reference is null before the first play and after each release, so repeated calls do
		// nothing.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

}
