/*
 * Lists discussion groups with a name, an optional member count and a composite avatar. getView
 * tags each avatar with its row position and asks the Rong IM client for the discussion.
 * MyDiscussionCallback writes results back only while the avatar's tag still equals its position,
 * so a late answer does not overwrite a recycled row. Avatars come from IBOSApp.mCache keyed by
 * discussion id, or are built from up to four member avatars fetched through IBOSApi.userBaseInfo,
 * drawn together off the main thread and then cached.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ImageUtil;
import cn.obvizo.util.LoadImageUtil;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListAdp extends CommonAdp<KuDiscussion> {

	private String shareType;
	/**
	 * Caller-supplied bitmaps. The default_chat_head entry replaces member avatars that fail to
	 * load, and group_background is used when composing group avatars.
	 */
	private HashMap<String, Bitmap> map;

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public GroupListAdp(Context context, HashMap<String, Bitmap> hashMap) {
		super(context);
		map = hashMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.msg_item, null);
			holder = new ViewHolder();
			holder.imgHead = (RoundImageView) convertView
					.findViewById(R.id.imgMsgIcon);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txtMsgTitle);
			holder.txtDes = ((TextView) convertView
					.findViewById(R.id.txtMsgContent));
			holder.txtHeader = ((TextView) convertView
					.findViewById(R.id.txt_header));
			holder.line = convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.line.setVisibility(View.VISIBLE);
		if (getCount() - 1 == position)
			holder.line.setVisibility(View.GONE);

		holder.txtDes.setVisibility(View.GONE);
		if (shareType != null && shareType.equals("share")) {
			holder.txtDes.setVisibility(View.VISIBLE);
		}

		final KuDiscussion d = mList.get(position);
		holder.txtName.setText(d.getName());
		// Shows the logo background and clears the image, so a recycled row does not show the
		// previous group's avatar while the new one loads.
		holder.imgHead.setBackgroundResource(R.drawable.ic_logo);
		holder.imgHead.setImageDrawable(null);
		holder.imgHead.setTag(position);
		RongIM.getInstance().getRongIMClient()
				.getDiscussion(d.getDiscussionid(),
						new MyDiscussionCallback(holder.imgHead, holder.txtDes,
								position));
		return convertView;
	}

	private class MyDiscussionCallback extends RongIMClient.ResultCallback<Discussion> {

		private RoundImageView mAvatar;
		private TextView txtDes;
		private int mPst;

		/**
		 * 初始化构造函数
		 * 
		 * @param avatar
		 * @param txtDes
		 * @param pst
		 */
		public MyDiscussionCallback(RoundImageView avatar, TextView txtDes,
				int pst) {
			this.mAvatar = avatar;
			mPst = pst;
			this.txtDes = txtDes;
		}

		@Override
		public void onError(RongIMClient.ErrorCode e) {
			// On failure the default avatar is shown, but only if the row still shows this
			// position.
			if (mPst == (Integer) mAvatar.getTag()) {
				LoadImageUtil.displayImage("", mAvatar,
						R.drawable.ic_avatar_default);
			}
		}

		@Override
		public void onSuccess(Discussion d) {
			final String discussionId = d.getId();
			List<String> menbers = d.getMemberIdList();
			// This check is made once, for the count text and the cached bitmap. The later
			// asynchronous steps check the tag again because they finish after further scrolling.
			final boolean current = mPst == (Integer) mAvatar.getTag();
			if (current) {
				txtDes.setText(new StringBuilder(String.valueOf(menbers.size()))
						.append("人").toString());
			}

			Bitmap bit = IBOSApp.mCache.getAsBitmap(discussionId);
			if (bit != null) {
				if (current) {
					mAvatar.setImageBitmap(bit);
				}
			} else {
				// 头像最多由前四个成员拼成
				if (menbers.size() > 4) {
					// For a six-member discussion only the first four ids are sent. The argument
					// is the list's toString form, such as [a, b, c, d].
					menbers = menbers.subList(0, 4);
				}
				IBOSApi.userBaseInfo(mContext, menbers.toString(),
						new RespListener<List<UserInfoBase>>() {

							@Override
							public void onResponse(int responseCode,
									List<UserInfoBase> userList) {
								// Only code 0 goes on to build the avatar. Any other code shows
								// the default avatar on a still-current row, while an empty user
								// list leaves the logo background.
								if (responseCode == 0) {
									if (userList == null || userList.isEmpty())
										return;
									final List<String> paths = new ArrayList<String>();
									for (UserInfoBase u : userList) {
										// Each user's info is stored as JSON under its uid,
										// replacing the earlier entry. An empty cached string is
										// removed first.
										if (TextUtils.isEmpty(IBOSApp.mCache
												.getAsString(u.getUid()))) {
											IBOSApp.mCache.remove(u.getUid());
										}
										IBOSApp.mCache.put(u.getUid(),
												JSONObject.toJSONString(u));
										paths.add(u.getAvatar());
									}
									new AsyncTask<Void, Integer, Bitmap>() {

										@Override
										protected Bitmap doInBackground(
												Void... params) {
											Bitmap bitmap = null;
											if (!paths.isEmpty()) {
												List<Bitmap> bitmaps = new ArrayList<Bitmap>();
												try {
													for (String s : paths) {
														// Loading synchronously is possible because this
														// runs on a background thread. A null result is
														// replaced by the default head, so each member keeps
														// a slot.
														Bitmap bp = LoadImageUtil.imageLoader
																.loadImageSync(s);
														if (bp == null)
															bp = map.get("default_chat_head");
														bitmaps.add(bp);
													}
												} catch (Exception e) {
													e.printStackTrace();
													// Any load exception returns null, so onPostExecute
													// neither sets nor caches an avatar.
													return bitmap;
												}
												if (!bitmaps.isEmpty()) {
													// Composes the member bitmaps into one 100 by 100
													// bitmap, passing the default head and the group
													// background.
													bitmap = ImageUtil
															.drawableIcon(
																	bitmaps,
																	100,
																	100,
																	map.get("default_chat_head"),
																	map.get("group_background"));
												}
											}
											return bitmap;
										}

										@Override
										protected void onPostExecute(
												Bitmap result) {
											super.onPostExecute(result);
											if (result != null) {
												// 只在列表项未被复用时设置头像
												if (mPst == (Integer) mAvatar
														.getTag()) {
													mAvatar.setImageBitmap(result);
												}
												// Cached under the discussion id even if the row was
												// recycled, so the next bind finds it directly.
												IBOSApp.mCache.put(
														discussionId, result);
											}
										}
									}.execute();
								} else if (mPst == (Integer) mAvatar.getTag()) {
									mAvatar.setImageResource(R.drawable.ic_avatar_default);
								}
							}
						});
			}
		}
	}

	class ViewHolder {
		RoundImageView imgHead;
		TextView txtName;
		TextView txtDes;
		TextView txtHeader;
		View line;
	}
}
