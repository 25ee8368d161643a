/*
 * Binds FwUser entries for choosing who a fieldwork record is shared with, where entries typed
 * "add" and "remove" act as buttons rather than people. The DELETE flag drives a delete mode.
 * Tapping the remove entry turns it on, drops the two marker entries from the end of the list and
 * shows a delete icon on every person. Taps on those icons go to the DeleteOnClickListener.
 * Tapping the add entry outside delete mode copies the people into the app's shared member lists
 * and opens ChoiceMemberAty to pick more.
 */
package cn.obvizo.ui.fieldwork.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.ChoiceMemberAty;
import cn.obvizo.ui.adapter.CommonAdp;
import cn.obvizo.ui.fieldwork.entity.FwUser;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.List;

/**
 * 数据适配器
 * 
 */
public class FwShareUserAdp extends CommonAdp<FwUser> {

	/**
	 * Delete mode, set true by a tap on the remove entry; only setDelete turns it off again.
	 */
	private boolean DELETE = false;
	private DeleteOnClickListener deleteListener;

	public FwShareUserAdp(Context context) {
		super(context);
	}

	public interface DeleteOnClickListener {
		public void deleteOnclik(int position);
	}

	public void setDeleteOnClickListener(DeleteOnClickListener listener) {
		deleteListener = listener;
	}

	public void setDelete(boolean delete) {
		DELETE = delete;
	}

	public boolean getDelete() {
		return DELETE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int id = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fw_person, null);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.imgPersonAvatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.txtPersonName);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.person_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FwUser user = (FwUser) mList.get(position);
		holder.name.setText(user.getRealname());
		// Marker entries show a button drawable, pass null as the image URL and never show the
		// delete icon.
		if ("add".equals(user.getType())) {
			holder.delete.setVisibility(View.GONE);
			LoadImageUtil.displayImage(null, holder.avatar,
					R.drawable.btn_add_selector);
		} else if ("remove".equals(user.getType())) {
			holder.delete.setVisibility(View.GONE);
			LoadImageUtil.displayImage(null, holder.avatar,
					R.drawable.btn_delete_selector);
		} else {
			LoadImageUtil.displayImage(user.getAvatar(), holder.avatar,
					R.drawable.ic_avatar_default);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteListener.deleteOnclik(id);
				}
			});
			// Visibility is set on every bind, so a recycled view never keeps another row's delete
			// icon.
			if (DELETE) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
		}
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("remove".equals(user.getType())) {
					// Needs more than two entries, that is at least one person beside the two
					// markers; e.g. 3 people plus add and remove make 5 entries, and the tap
					// leaves the 3 people, each with a delete icon.
					if (!DELETE && mList.size() > 2) {
						DELETE = true;
						mList.remove(mList.size() - 1);
						mList.remove(mList.size() - 1);
						notifyDataSetChanged();
					}
				} else if ("add".equals(user.getType())) {
					if (!DELETE) {
						addMemberToShare();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Treats the last two entries as the markers and removes them, then rebuilds
	 * IBOSApp.memberList and IBOSApp.departIds from the remaining people so the picker opens with
	 * them already chosen; actionType 3 and isUpdate false are set before the picker starts.
	 */
	protected void addMemberToShare() {
		IBOSContext.getInstance().getGroupChatMembers().clear();
		List<Member> memberList = IBOSApp.memberList;
		IBOSApp.actionType = 3;
		IBOSApp.isUpdate = false;
		// 清空成员表
		memberList.clear();
		// 赋值成员表
		if (mList != null && mList.size() > 0) {
			// 去掉最后两个无用数据
			mList.remove(mList.size() - 1);
			mList.remove(mList.size() - 1);
			// 清空ischoice集合
			IBOSApp.departIds.clear();
			// 遍历转换成员表
			for (int i = 0; i < mList.size(); i++) {
				Member member = Tools.objToMember(mList.get(i));
				IBOSApp.departIds.add(member.getUid());
				memberList.add(member);
			}
		}

		Bundle bundle = new Bundle();
		bundle.putString("typeChoiceMemberkey",
				"typeChoicemanyMember");
		Tools.changeActivity(mContext, ChoiceMemberAty.class, bundle);
	}

	private class ViewHolder {
		RoundImageView avatar;
		TextView name;
		ImageView delete;
	}
}
