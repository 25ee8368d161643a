/*
 * Binds fieldwork feed entries (FwListData) into rows showing the author, post time, address, text
 * or a voice clip, images, likes and comments. Images and comments each get a fresh child adapter
 * on every bind. Taps open the author's history, the post detail, or a MoreDialog for the row.
 * Voice clips play through one MediaPlayer held by the adapter, and the TAPE flag, shared by all
 * rows, toggles between playSoundFile and stopPlayer. The completion and error paths both clear
 * the flag and release the player.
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
import cn.obvizo.ui.fieldwork.FieldworkMsg;
import cn.obvizo.ui.fieldwork.OtherHistoryAty;
import cn.obvizo.ui.fieldwork.entity.FieldworkInfo;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.fieldwork.entity.ImageTape;
import cn.obvizo.ui.fieldwork.utils.FieldWorkTools;
import cn.obvizo.ui.fieldwork.widget.ListViewForScrollView;
import cn.obvizo.ui.fieldwork.widget.MoreDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * 数据分配器
 * 
 */
public class SharingAdp extends CommonAdp<FwListData> {

	/**
	 * Comment adapter from the latest bind that had comments; each such bind replaces it.
	 */
	private CommentlimitAdp comAdp;
	/**
	 * Player for the current voice clip; null once stopPlayer has released it.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * True while a clip is meant to be playing; one flag for the whole adapter, not one per row.
	 */
	private boolean TAPE = false;
	public SharingAdp(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int id = position;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.fw_other_one, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_fieldwork_msg);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_fieldwork_address);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.lyfieldwork);
			holder.tape = (RelativeLayout) convertView
					.findViewById(R.id.ly_fieldwork_tape);
			holder.tapeTime = (TextView) convertView
					.findViewById(R.id.tv_fieldwork_tapetime);
			holder.share = (ImageView) convertView
					.findViewById(R.id.iv_fieldwork_share);
			holder.likes = (RelativeLayout) convertView
					.findViewById(R.id.rl_fieldwork_like);
			holder.likesName = (TextView) convertView
					.findViewById(R.id.tv_fieldwork_like);
			holder.gridview = (GridView) convertView
					.findViewById(R.id.gv_fieldwork_img);
			holder.comment = (ListViewForScrollView) convertView
					.findViewById(R.id.lv_fieldwork_comment);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_user_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// fwInfo is final so the click listeners below can read its uid and fwid.
		FwListData fwData = mList.get(position);
		final FieldworkInfo fwInfo = fwData.getFieldwork();
		// 内容---地址
		holder.address.setText(fwInfo.getAddress());
		// 头像
		if (ObjectUtil.isNotEmpty(fwInfo.getAvatar())) {
			// Picasso loads the URL asynchronously; rows with no avatar URL get the default
			// drawable instead.
			Picasso.with(mContext).load(fwInfo.getAvatar())
			.into(holder.avatar);
		}else {
			holder.avatar.setImageResource(R.drawable.ic_avatar_default);
		}
		// realname
		holder.name.setText(fwInfo.getRealname());
		// createTime
		String date = DateUtil.getMonthAndDay(fwInfo.getCreatetime()*1000L);
		// createtime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
		// and the date and time parts are shown joined by a space.
		String time = DateUtil.getHourMin(fwInfo.getCreatetime()*1000L);
		holder.time.setText(date + " " + time);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("uid", fwInfo.getUid());
				Tools.changeActivity(mContext, OtherHistoryAty.class, bundle);
				
			}
		});
		// content
		if (ObjectUtil.isNotEmpty(fwData.getFieldworkVoice())) {
			// A post with voice hides the text view and shows the tape bar, and the else branch
			// reverses both, so recycled rows never show both.
			holder.content.setVisibility(View.GONE);
			holder.tape.setVisibility(View.VISIBLE);
			// Only the first voice item is used; its description is shown with two apostrophes
			// appended, e.g. 12 becomes 12''.
			final String tapeSrc = ((ImageTape) fwData.getFieldworkVoice().get(0)).getSrc();
			holder.tapeTime.setText(((ImageTape) fwData.getFieldworkVoice().get(0))
					.getDescription()
					+ "''");
			// 播放语音
			holder.tape.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Because TAPE is shared, a tap on row B while row A plays only stops A; a
					// second tap on B then starts B.
					if (TAPE) {
						TAPE = false;
						stopPlayer();
					}else {
						TAPE = true;
						playSoundFile(tapeSrc);
					}
				}
			});
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(FieldWorkTools.showface((mContext),
					fwInfo.getContent()));
			holder.tape.setVisibility(View.GONE);
		}
		
		// 图片
		if (ObjectUtil.isNotEmpty(fwData.getFieldworkImage())) {
			holder.gridview.setVisibility(View.VISIBLE);
			// A new ImageAdp is built on each bind, since a recycled grid may still hold another
			// post's images.
			ImageAdp imgAdp = new ImageAdp(mContext);
			imgAdp.setList(fwData.getFieldworkImage());
			holder.gridview.setAdapter(imgAdp);
		} else {
			holder.gridview.setVisibility(View.GONE);
		}
		// likes
		if (ObjectUtil.isNotEmpty(fwData.getLikeuserlist())) {
			holder.likes.setVisibility(View.VISIBLE);
			holder.likesName.setText(FieldWorkTools.likesGroup(fwData
					.getLikeuserlist()));
		} else {
			holder.likes.setVisibility(View.GONE);
		}
		// comment
		if (ObjectUtil.isNotEmpty(fwData.getCommentList())) {
			holder.comment.setVisibility(View.VISIBLE);
			comAdp = null;
			comAdp = new CommentlimitAdp(mContext);
			comAdp.setList(fwData.getCommentList());
			holder.comment.setAdapter(comAdp);
		} else {
			holder.comment.setVisibility(View.GONE);
		}
		// Tapping the row body opens FieldworkMsg for this post's fwid.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle message = new Bundle();
				message.putString("fwid", fwInfo.getFwid());
				Tools.changeActivity(mContext, FieldworkMsg.class, message);
			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog gets the host Activity, the tapped view, the row position and this
				// adapter; the cast needs the adapter's context to be an Activity.
				@SuppressWarnings("unused")
				MoreDialog dialog = new MoreDialog((Activity) mContext, view, id,SharingAdp.this);
				
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of fw_other_one so recycled rows skip findViewById.
	 */
	private final class Holder {
		public GridView gridview;
		public TextView content = null;
		public TextView time = null;
		public TextView address = null;
		public RelativeLayout relativeLayout = null;
		public ListViewForScrollView comment = null;
		public ImageView share = null;
		public RelativeLayout likes = null;
		public TextView likesName = null;
		public ImageView avatar = null;
		public TextView name = null;
		public RelativeLayout tape = null;
		public TextView tapeTime = null;
		
	}
	
	/**
	 * Starts a new player for url. The source is prepared asynchronously and playback begins once
	 * it is ready.
	 */
	public void playSoundFile(String url) {
		mMediaPlayer = null;
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// If setDataSource fails, the flag is cleared and the new player released, so the next
			// tap tries again.
			TAPE = false;
			stopPlayer();
			return;
		}
		// Attached after preparation begins; when the clip ends it clears the flag and releases
		// the player, so the next tap starts a fresh one.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				TAPE = false;
				stopPlayer();
			}
		});

	}

	/**
	 * The player is stopped if it is still playing, then released. After that it is set to
	 * null, so later calls do nothing.
	 */
	public void stopPlayer() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

	}

}
