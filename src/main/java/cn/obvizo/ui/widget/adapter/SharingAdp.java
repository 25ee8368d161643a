/*
 * Binds each shared field-work entry from the adapter's list into a reusable row. A row shows the
 * author's avatar, name and post time, the address, either a voice-clip button or the text
 * content, an image grid, a likes line and a short comment list. Taps on the avatar, the row body
 * and the share area open the author's history, the entry's message screen, or a MoreDialog given
 * the row position and this adapter. Voice playback lives at adapter level: one MediaPlayer field
 * and the TAPE flag are shared by every row. playSoundFile stops the previous player before
 * creating a new one, and completion clears TAPE and releases the player.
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
import cn.obvizo.ui.activity.fieldwork.FieldworkMsg;
import cn.obvizo.ui.activity.fieldwork.OtherHistoryAty;
import cn.obvizo.ui.widget.ListViewForScrollView;
import cn.obvizo.ui.widget.MoreDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * 发现其他用户信息适配器
 */
public class SharingAdp extends CommonAdp<FwListData> {
	/**
	 * Holds the comment adapter made on the most recent bind that had comments; each such bind
	 * replaces it, so it refers to one row at a time.
	 */
	private CommentlimitAdp comAdp;
	/**
	 * True while a clip is taken to be playing; one flag for all rows, flipped by every row's
	 * voice button and cleared when playback completes.
	 */
	private boolean TAPE  = false;
	
	public SharingAdp(Context ctx) {
		super(ctx);
	}

	/**
	 * Rows are recycled, so every visibility, text and listener below is set on each bind rather
	 * than only at inflation; a branch that skipped one would leave the previous entry's state
	 * showing.
	 */
	public  View getView(int position,View convertView, ViewGroup parent) {
		// Final copy of the position so the share listener can capture it.
		final int id = position;
		Holder holder = null;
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
			holder.btnTape = (RelativeLayout) convertView
					.findViewById(R.id.show_tape);
			holder.tapeTime = (TextView) convertView
					.findViewById(R.id.tv_fieldwork_tapetime);
			holder.share = (RelativeLayout) convertView
					.findViewById(R.id.iv_fieldwork_share);
			holder.likes = (RelativeLayout) convertView
					.findViewById(R.id.rl_fieldwork_like);
			holder.likesName = (TextView) convertView
					.findViewById(R.id.tv_fieldwork_like);// 赞
			holder.gridview = (GridView) convertView
					.findViewById(R.id.gv_fieldwork_img);
			holder.comment = (ListViewForScrollView) convertView
					.findViewById(R.id.lv_fieldwork_comment);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_user_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_user_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final FwListData fwData = mList.get(position);
		final FieldworkInfo fwInfo = fwData.getFieldwork();
		
		holder.address.setText(fwInfo.getAddress());
		// An empty avatar URL falls back to the bundled default image; otherwise Picasso loads the
		// URL into the view.
		if(!ObjectUtil.isNotEmpty(fwInfo.getAvatar())){
			holder.avatar.setImageResource(R.drawable.ic_avatar_default);
		}else {
			Picasso.with(mContext).load(fwInfo.getAvatar()).into(holder.avatar);
		}
		
		
		holder.name.setText(fwInfo.getRealname());
		// createtime is in seconds and the L suffix makes the product a long, so the conversion to
		// milliseconds cannot overflow int, e.g. 90 s becomes 90,000 ms.
		String date = DateUtil.getMonthAndDay(fwInfo.getCreatetime()*1000L);
		String time = DateUtil.getHourMin(fwInfo.getCreatetime()*1000L);
		holder.time.setText(date+" "+time);
		//头像跳转个人发现

		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle=new Bundle();
				bundle.putString("uid", fwInfo.getUid());
				Tools.changeActivity(SharingAdp.this.mContext,
						 OtherHistoryAty.class, bundle);
				
			}
		});
		
		// A voice clip replaces the text content; only the first entry of the voice list is used,
		// and the label is a fixed tag rather than a duration.
		if (ObjectUtil.isNotEmpty(fwData.getFieldworkVoice())) {  
			holder.content.setVisibility(View.GONE);
			holder.tape.setVisibility(View.VISIBLE);
			
			final String tapeSrc = fwData.getFieldworkVoice().get(0).getSrc();
			holder.tapeTime.setText("[录音]");
			
			holder.btnTape.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				// Because TAPE is adapter-wide, a tap on any row while a clip plays stops that
				// clip instead of starting this row's; the next tap then plays this row's clip.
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
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(FieldWorkTools.showface(mContext, fwInfo.getContent()));
			holder.tape.setVisibility(View.GONE);
		}
		

		// A new ImageAdp is built on every bind so a recycled grid does not keep the previous
		// entry's pictures.
		if (ObjectUtil.isNotEmpty(fwData.getFieldworkImage())) {
			holder.gridview.setVisibility(View.VISIBLE);
			ImageAdp imgAdp = new ImageAdp(mContext);
			imgAdp.setList(fwData.getFieldworkImage());
			holder.gridview.setAdapter(imgAdp);
		}else {
			holder.gridview.setVisibility(View.GONE);
		}
		
		if (ObjectUtil.isNotEmpty(fwData.getLikeuserlist())) {
			holder.likes.setVisibility(View.VISIBLE);
			holder.likesName.setText(FieldWorkTools.likesGroup(fwData.getLikeuserlist()));
		} else {
			holder.likes.setVisibility(View.GONE);
		}
		
		// As with images, a fresh comment adapter per bind keeps a recycled list from showing
		// another entry's comments.
		if (ObjectUtil.isNotEmpty(fwData.getCommentList())) {
			holder.comment.setVisibility(View.VISIBLE);
			comAdp=null;
			comAdp= new CommentlimitAdp(mContext);
			comAdp.setList(fwData.getCommentList());
			holder.comment.setAdapter(comAdp);
		} else {
			holder.comment.setVisibility(View.GONE);
		}
		
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle message=new Bundle();
				message.putString("fwid", fwInfo.getFwid());
				Tools.changeActivity(SharingAdp.this.mContext,
						FieldworkMsg.class, message);
				
			}
		});
		
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
					new MoreDialog(mContext, v,id,SharingAdp.this);
				}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs only once per inflated
	 * row.
	 */
	private final class Holder {

		public TextView content = null;
		public TextView time = null;
		public TextView address = null;
		public RelativeLayout relativeLayout = null;

		public ListViewForScrollView comment = null;
		public RelativeLayout share = null;
		public RelativeLayout likes = null;// 赞列表
		public TextView likesName = null;// 赞
		public ImageView avatar = null;
		public TextView name = null;
		public RelativeLayout tape = null;
		public RelativeLayout btnTape = null;
		public TextView tapeTime = null;
		public GridView gridview;
	}
	
	private MediaPlayer mMediaPlayer;
	/**
	 * Stops any current player first so at most one MediaPlayer exists, then prepares the url
	 * synchronously on the calling thread; on an IOException the new player is released and
	 * nothing plays.
	 */
	public void playSoundFile(String url) {
		stopPlayer();
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = null;
			return;
		}
		mMediaPlayer.start();
		// Completion clears TAPE so the next tap on a voice button plays again, and releases the
		// finished player.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				TAPE = false;
				stopPlayer();
			}
		});
	}

	/**
	 * Stops and releases any player, finished or playing; TAPE is left unchanged.
	 */
	public void stopPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	

}
