/*
 * Shows the members of a phone-book group with real name, company, mobile number and avatar.
 * Members whose creator flag is "1" get the 发起人 label, and those whose claim flag is "0" get the
 * 未认领 label. Avatars load through a BitmapUtils instance created in the constructor, which shows
 * the default avatar while loading.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;

import com.lidroid.xutils.BitmapUtils;

/**
 * comments: 电话本 群组成员列表
 * 
 */

public class PbGroupUserAdp extends CommonAdp<PbGroupUser> {
	private BitmapUtils bitmapUtils;
	/**
	 * Holds the position of the most recent getView call, which getPosition returns; it follows
	 * whichever row was rendered last, not a tapped one.
	 */
	private int ItemId;
	private String visible;

	public PbGroupUserAdp(Activity activity) {
		super(activity);
		bitmapUtils = new BitmapUtils(activity);
		// Every load through this instance shows the default avatar until the image arrives.
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_avatar_default);
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	private class ViewHolder {
		private RelativeLayout group;
		private RoundImageView avatar;
		private TextView name;
		private TextView bottom;
		private TextView middle;
		private TextView txtpass;
		private TextView isclaim;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	public int getPosition() {
		return ItemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemId = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.phonebook_group, null);

			holder.group = (RelativeLayout) convertView.findViewById(R.id.item_groups);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.pb_msg_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.pb_msg_top_big);
			holder.txtpass = (TextView) convertView
					.findViewById(R.id.pb_msg_top_small);

			holder.middle = (TextView) convertView.findViewById(R.id.pb_msg_middle);
			holder.bottom = (TextView) convertView.findViewById(R.id.pb_msg_bottom);
			holder.isclaim = (TextView) convertView.findViewById(R.id.isclaim_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 群组列
		final PbGroupUser user = mList.get(position);
		// Both labels are shown or hidden on every bind, because recycled rows keep the state of
		// the member they showed before.
		holder.middle.setVisibility(View.VISIBLE);
		holder.name.setText(user.getRealname());
		if (user.getIscreator().equals("1")) {
			holder.txtpass.setVisibility(View.VISIBLE);
			holder.txtpass.setText("发起人");
		} else {
			holder.txtpass.setVisibility(View.GONE);

		}
		if (user.getIsclaim().equals("0")) {
			holder.isclaim.setText("未认领");
			holder.isclaim.setVisibility(View.VISIBLE);
		} else {
			holder.isclaim.setVisibility(View.GONE);
		}
		holder.middle.setText(user.getCorpname());
		holder.bottom.setText(user.getMobile());
		// Without an avatar URL the default image is set directly and the loader is not called.
		if (ObjectUtil.isNotEmpty(user.getAvatar())) {

			bitmapUtils.display(holder.avatar, user.getAvatar());

		} else {
			holder.avatar.setImageResource(R.drawable.ic_avatar_default);

		}

		return convertView;
	}

	/** 删除接口监听 **/
	public interface DeleteOnClickListener {
		void deleteOnclik(int position);
	}
}
