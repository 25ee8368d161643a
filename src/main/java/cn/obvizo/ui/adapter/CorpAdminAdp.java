/*
 * Shows a corporation's admins as avatar-and-name cells, where the last two entries are "add" and
 * "remove" control items rather than people. Tapping "remove" switches every admin cell into
 * delete mode, with a delete badge that reports its position to a DeleteOnClickListener. Tapping
 * either control item while in delete mode leaves that mode. Tapping "add" outside delete mode
 * fills the shared IBOSApp selection state with the current admins and opens DepartmentAty to pick
 * members.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.DepartmentAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.List;

public class CorpAdminAdp extends CommonAdp<CorpAdmin>
{

	/**
	 * 标记是否开启可删除模式
	 */
	private boolean DELETE = false;
	/**
	 * Passed on to DepartmentAty as the "corp" extra in addMember.
	 */
	private Corpinfo corp;
	private Context context;
	private boolean once;
	private DeleteOnClickListener deleteListener;
	public CorpAdminAdp(Context context)
	{
		super(context);
		this.context = context;
	}

	public void setDeleteOnClickListener(DeleteOnClickListener deleteListener)
	{
		this.deleteListener = deleteListener;

	}

	public void setCorp(Corpinfo corp)
	{
		this.corp = corp;
	}

	/**
	 * Only sets the flag; rows show the new mode after the caller refreshes the adapter.
	 */
	public void isDelete(boolean DELETE)
	{
		this.DELETE = DELETE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final int id = position;
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fw_person, null);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.imgPersonAvatar);
			holder.name = (TextView) convertView.findViewById(R.id.txtPersonName);
			holder.delete = (ImageView) convertView.findViewById(R.id.person_del);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final CorpAdmin admin = mList.get(position);

		// Control items never show the delete badge and show a selector drawable instead of an
		// avatar.
		if ("add".equals(admin.getType()))
		{
			holder.delete.setVisibility(View.GONE);
			LoadImageUtil.displayImage(null, holder.avatar, R.drawable.btn_add_selector);
		}
		else if ("remove".equals(admin.getType()))
		{
			holder.delete.setVisibility(View.GONE);
			LoadImageUtil.displayImage(null, holder.avatar, R.drawable.btn_delete_selector);
		}
		else
		{
			if (ObjectUtil.isNotEmpty(admin.getAvatar()))
			{
				LoadImageUtil.displayImage(admin.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);
			}
			else
			{
				LoadImageUtil.displayImage(null, holder.avatar, R.drawable.ic_avatar_default);
			}
			// Reattached on every bind because recycled views may still hold a listener for an
			// earlier position.
			holder.delete.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					deleteListener.deleteOnclik(id);
				}
			});
			if (DELETE)
			{
				holder.delete.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.delete.setVisibility(View.GONE);
			}
		}
		
		// Only the two control items react to avatar taps; on an admin cell this listener does
		// nothing.
		holder.avatar.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if ("add".equals(admin.getType()))
				{
					if (DELETE)
					{
						DELETE = false;
						notifyDataSetChanged();
					}
					else
					{
						addMember();
					}
				}
				else if ("remove".equals(admin.getType()))
				{
					if (DELETE)
					{
						DELETE = false;
						notifyDataSetChanged();
					}
					else
					{
						// With mList = [add, remove] (size 2) the tap is ignored; with one admin
						// plus the two controls (size 3) delete mode starts.
						if (mList.size() > 2) //只剩添加和删除按钮时不进入删除模式
						{
							DELETE = true;
							notifyDataSetChanged();
						}
					}
				}
			}
		});
		holder.name.setText(admin.getRealname());
		return convertView;
	}

	/**
	 * Clears IBOSApp.memberList, runs Tools.addMyself, then copies every admin except the last two
	 * entries into memberList and their uids into departIds. For example, with 5 entries, indices
	 * 0 to 2 are copied. Setting actionType to 3 makes CorpContactsAdp treat those departIds as
	 * locked, already-chosen members.
	 */
	protected void addMember()
	{
		IBOSApp.memberList.clear();
		Tools.addMyself();
		List<Member> memberList = IBOSApp.memberList;
		if (mList != null && mList.size() > 0)
		{
			IBOSApp.departIds.clear();
			for (int i = 0; i < mList.size(); i++)
			{
				if (i < mList.size() - 2)//最后两项是添加和删除按钮 所以不用添加				
				{
					Member member = Tools.objToMember(mList.get(i));;
					IBOSApp.departIds.add(member.getUid());
					memberList.add(member);
				}
			}
		}
		IBOSApp.actionType = 3;
		Bundle bundle = new Bundle();
		bundle.putString("typeActionofDepartment", "selectMember");
		bundle.putSerializable("corp", corp);
		Tools.changeActivity(mContext, DepartmentAty.class, bundle);
	}

	/**
	 * Receives the adapter position of the admin whose delete badge was tapped.
	 */
	public interface DeleteOnClickListener
	{
		public void deleteOnclik(int position);
	}

	private class ViewHolder
	{
		RoundImageView avatar;
		ImageView delete;
		TextView name;
	}

}
