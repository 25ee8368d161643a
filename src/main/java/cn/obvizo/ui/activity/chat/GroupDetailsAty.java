/*
 * Shows and edits the settings of one chat conversation through the RongIM client; the
 * conversation is either a discussion group or a one-to-one chat. The intent extras pick the
 * branch in initData. A discussion first loads its name, creator and member ids with
 * getDiscussion, while a private chat uses targetId as its only member; both then resolve profiles
 * with getMemberInfoByUids into totalList, which backs the member grid. Adding members goes
 * through static IBOSApp fields (memberList, isUpdate, actionType, departIds) filled before
 * ChoiceMemberAty opens and read back in onResume by addMember. The isClick flag keeps the click
 * handlers and switch listeners inert until member info has loaded.
 */
package cn.obvizo.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.choice.ChoiceMemberAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.NoScrollGridView;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.SwitchButton;
import cn.obvizo.ui.widget.adapter.CommonAdp;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组详情
 */
public class GroupDetailsAty extends BaseAty
{
	/**
	 * Which confirm dialog is open: 1 rename, 2 quit or dissolve, 3 clear history. The
	 * positive-button listener reads it to choose the action.
	 */
	private int dialogType = -1;
	@Bind(R.id.gridview)
	NoScrollGridView gridview;
	@Bind(R.id.switchBtnNotify)
	SwitchButton switchBtnNotify;
	@Bind(R.id.saveToContacts)
	SwitchButton saveToContacts;
	private GroupDetailsAdp adapter;
	@Bind(R.id.relExit)
	RelativeLayout relExit;
	@Bind(R.id.txtExit)

	TextView txtExit;
	private String discussName;
	private AlertDialog dialog = null;
	@Bind(R.id.groupName)
	TextView groupName;
	/**
	 * Members shown in the grid. It is changed in place by addMember, deleteMember and the
	 * rollback in addDiscussionMembers, and each change is followed by an adapter refresh.
	 */
	private List<KuContacts> totalList;
	/**
	 * Stays false until member info loads with at least one user. It is also cleared briefly while
	 * a switch is set back in code, so its listener does not start another server call.
	 */
	private boolean isClick;
	/**
	 * True when the current user created the discussion. It decides whether the name can be
	 * edited, whether the exit row says dissolve or quit, and whether the remove cell is shown.
	 */
	private boolean isAdmin;
	private boolean isDiscussion;
	private boolean isPrivate;
	private User user;
	/**
	 * Delete mode of the grid. While it is set, member cells other than the current user show a
	 * delete badge.
	 */
	private boolean showDelete;
	private String creatorId;
	private Conversation.ConversationType type;
	/**
	 * 讨论组id
	 */
	private String targetId;
	private String chatType;
	@Bind(R.id.rl_group_name)
	RelativeLayout rl_group_name;
	@Bind(R.id.rl_save_group)
	RelativeLayout rl_save_group;
	@Bind(R.id.rl_switch_block_groupmsg)
	RelativeLayout rl_switch_block_groupmsg;
	/**
	 * Uids of the members that addMember appended in this round. These are the uids sent to the
	 * server.
	 */
	private List<String> uidList;

	/**
	 * The key "tagerId" is spelled the same way in initData, and the two must stay equal or
	 * targetId reads as null.
	 */
	public static Intent getGroupDetailIntent(Context context, String type, String targetId, String groupName)
	{
		Intent intent = new Intent(context, GroupDetailsAty.class);
		intent.putExtra("type", type);
		intent.putExtra("tagerId", targetId);
		intent.putExtra("groupName", groupName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_group_details);
		ButterKnife.bind(this);
		bundle = this.getIntent().getExtras();
		user = IBOSContext.getInstance().getCurrentUser();
		// Without extras, initData and initSwitchButton are skipped, so adapter, totalList and the
		// switches stay unset.
		if (bundle != null)
		{
			initData();
			initSwitchButton();
		}
	}

	/**
	 * 进行数据的初始化
	 */
	private void initData()
	{
		chatType = bundle.getString("type");
		targetId = bundle.getString("tagerId");
		discussName = bundle.getString("groupName");
		totalList = new ArrayList<KuContacts>();
		adapter = new GroupDetailsAdp(GroupDetailsAty.this);
		relExit.setVisibility(View.GONE);
		// The manager is cleared first, and only the private-chat branch then pushes this activity
		// onto it.
		CommonActivityManager.getInstance().finishAllActivity();
		// A discussion gets its member ids asynchronously from getDiscussion. A private chat hides
		// the rename and save rows and resolves only the peer's uid.
		if ("discussion".equals(chatType))
		{
			type = Conversation.ConversationType.DISCUSSION;
			setTitleCustomer(true, false, "返回", "群组设置", null, null);
			isDiscussion = true;
			groupName.setText(new StringBuilder().append(discussName).toString());
			getMemberData();
		}
		else if ("private".equals(chatType))
		{
			type = Conversation.ConversationType.PRIVATE;
			CommonActivityManager.getInstance().pushOneActivity(this);
			setTitleCustomer(true, false, "返回", "聊天信息", null, null);
			rl_group_name.setVisibility(View.GONE);
			rl_save_group.setVisibility(View.GONE);
			isPrivate = true;
			List<String> uids = new ArrayList<String>();
			uids.add(targetId);
			getMemberInfoByUids(uids);
		}
	}

	/**
	 * 单击事件
	 */
	@OnClick({ R.id.rl_switch_block_groupmsg, R.id.rl_group_name, R.id.relExit })
	public void clickEvent(View view)
	{
		// Taps are ignored until member data has loaded.
		if (isClick)
		{
			String title = "", msg = "";
			switch (view.getId())
			{
			case R.id.rl_switch_block_groupmsg:
				msg = "\n确定清空聊天记录吗?\n";
				dialogType = 3;
				break;
			case R.id.rl_group_name:
				title = "群聊名称";
				dialogType = 1;
				break;
			case R.id.relExit:
				if (isAdmin)
				{
					title = "解散群聊";
					msg = "确定解散" + discussName + "群聊?\n";
				}
				else
				{
					title = "退出群聊";
					msg = "确定退出" + discussName + "群聊?\n";
				}
				dialogType = 2;
				break;
			}
			dialog = new AlertDialog(GroupDetailsAty.this).builder();
			// An empty title means the dialog has none. Only the rename dialog (type 1) sets one
			// and no message, so its message stays empty.
			if (!"".equals(title))
				dialog.setTitle(title);
			if (dialogType == 1)
			{
				dialog.showPwdEditText(true);
				dialog.setEditTextValue(isAdmin, discussName);
			}
			// A rename dialog gets a cancel button only for the admin, and that button hides the
			// keyboard. A non-admin rename dialog has no cancel button, and its OK button simply
			// dismisses it.
			if (dialogType == 1 && isAdmin)
			{
				dialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						InputWindowUtil.forceHideInputWindow(GroupDetailsAty.this, v);
					}
				});
			}
			else if (dialogType != 1)
			{
				dialog.setNegativeButton("取消", null);
			}
			dialog.setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// For a rename, the typed text comes back through the value callback
					// registered here. A blank name after trimming shows a toast and keeps the
					// dialog open, and the dialog closes only when setDiscussionName succeeds.
					if (dialogType == 1)
					{
						dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {

							@Override
							public void responseValue(String edittextString)
							{
								if (isAdmin)
								{
									if (TextUtils.isEmpty(edittextString.trim()))
										Tools.openToastShort(GroupDetailsAty.this, "群聊名称不能为空");
									else
									{
										InputWindowUtil.forceHideInputWindow(GroupDetailsAty.this, groupName);
										setDiscussionName(edittextString);
									}
								}
								else
								{
									dialog.dismiss();
								}
							}
						});
					}
					else if (dialogType == 2)
					{
						exitGroup();
					}
					else if (dialogType == 3)
					{
						clearChatHistory();
					}
				}
			}).show();
		}
	}

	@Override
	public void onResume()
	{
		// Runs before the base resume so that picks made in ChoiceMemberAty are merged as soon as
		// the user returns here.
		addMember();
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		CommonActivityManager.getInstance().finishAllActivity();
		super.onBackPressed();
	}

	/**
	 * Merges the chooser's result when IBOSApp.isUpdate is set. addMemberToDiscussion seeded
	 * memberList with the current members first, so only indices at or past totalList.size() are
	 * new. For example, with 3 members shown and 5 returned, indices 3 and 4 are appended and
	 * their two uids go into uidList.
	 */
	private void addMember()
	{
		if (IBOSApp.isUpdate)
		{
			IBOSApp.isUpdate = false;
			IBOSApp.actionType = -1;
			List<Member> memberList = IBOSApp.memberList;
			uidList = new ArrayList<String>();
			int size = memberList.size();
			if (memberList != null && size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					if (i >= totalList.size())
					{
						KuContacts ku = new KuContacts();
						Member member = memberList.get(i);
						uidList.add(member.getUid());
						ku.setAvatar(member.getAvatar());
						ku.setRealname(member.getRealname());
						ku.setUid(member.getUid());
						ku.setMobile(member.getMobile());
						totalList.add(ku);
					}
				}
			}
			// Emptied after the merge so the next chooser round starts from a clean list.
			IBOSApp.memberList.clear();
			// Discussion additions are pushed to the server. In a private chat the grid is only
			// refreshed locally.
			if (isDiscussion)
			{
				addDiscussionMembers();
			}
			else if (isPrivate)
			{
				adapter.notifyDataSetChanged();
			}
			
		}
	}

	/**
	 * 群组新添加成员
	 */
	private void addDiscussionMembers()
	{
		if (ObjectUtil.isNotEmpty(uidList)&&uidList.size()>0)
		{
			// Captured so that the error callback removes exactly this round's uids, even if
			// uidList is replaced by a later addMember.
			final List<String> addedUids = uidList;
			RongIM.getInstance().getRongIMClient()
					.addMemberToDiscussion(targetId, uidList, new RongIMClient.OperationCallback() {
						@Override
						public void onSuccess()
						{
							if (adapter != null)
							{
								adapter.notifyDataSetChanged();
								Tools.openToastShort(getApplicationContext(), "添加成功");
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode arg0)
						{
							IBOSApp.memberList.clear();
							// Rolls back the optimistic append. The loop walks backwards so that
							// each removal does not shift entries it has yet to check.
							for (int i = totalList.size() - 1; i >= 0; i--)
							{
								if (addedUids.contains(totalList.get(i).getUid()))
									totalList.remove(i);
							}
							adapter.notifyDataSetChanged();
							Tools.openToastShort(getApplicationContext(), "添加失败");
						}
					});
		}
	}

	/**
	 * 清除聊天记录
	 */
	private void clearChatHistory()
	{
		// The conversation type follows the branch chosen in initData. If neither flag is set,
		// conType stays null.
		Conversation.ConversationType conType = null;
		if (isDiscussion)
			conType = Conversation.ConversationType.DISCUSSION;
		else if (isPrivate)
			conType = Conversation.ConversationType.PRIVATE;
		RongIM.getInstance().getRongIMClient()
				.clearMessages(conType, targetId, new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onError(RongIMClient.ErrorCode arg0)
					{
						Tools.openToastShort(GroupDetailsAty.this, "清除聊天记录失败");
					}

					@Override
					public void onSuccess(Boolean flag)
					{
						Tools.openToastShort(GroupDetailsAty.this, "清除聊天记录成功");
					}
				});
	}

	/**
	 * 设置讨论名
	 */
	private void setDiscussionName(final String name)
	{
		// On success this updates the label, closes the rename dialog and broadcasts
		// "action_motify_group_name" with the new name under "name". On error the dialog stays
		// open for another try.
		RongIM.getInstance().getRongIMClient().setDiscussionName(targetId, name, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess()
			{
				Tools.openToastShort(GroupDetailsAty.this, "修改成功");
				groupName.setText(name);
				dialog.dismiss();
				Intent notifyNameAction = new Intent("action_motify_group_name");
				notifyNameAction.putExtra("name", name);
				sendBroadcast(notifyNameAction);
			}

			@Override
			public void onError(RongIMClient.ErrorCode arg0)
			{
				Tools.openToastShort(GroupDetailsAty.this, "修改失败");
			}
		});
	}

	/**
	 * 初始化SwitchButton
	 */
	private void initSwitchButton()
	{
		// The per-conversation key is targetId + "isNotity". Only the value "yes" turns the
		// switch on, and anything else leaves it off.
		String notityStr = IBOSApp.mCache.getAsString(targetId + "isNotity");
		if (!TextUtils.isEmpty(notityStr))
		{
			if ("yes".equals(notityStr))
				switchBtnNotify.setChecked(true);
		}
		// The stored state was applied before this listener was attached, so the initial
		// setChecked triggers no server call.
		switchBtnNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isClick)
					setConversationNotificationStatus(isChecked);
			}
		});

		// The save switch starts from whether IBOSContext already holds this discussion. Checking
		// it saves the group and unchecking deletes it.
		boolean groupStatus = IBOSContext.getInstance().isContainsDiscussion(targetId);
		if (groupStatus)
			saveToContacts.setChecked(true);
		saveToContacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isClick)
				{
					if (isChecked)
					{
						discussionCreate();
					}
					else
					{
						discussionDelete();
					}
				}
			}
		});

	}

	/**
	 * 读取成员信息
	 */
	private void getMemberData()
	{
		// Loads name, creator and member ids. isAdmin compares the creator with IBOSApp.user.uid,
		// and the exit row becomes visible only here, so a private chat never shows it.
		RongIM.getInstance().getRongIMClient().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
			@Override
			public void onSuccess(Discussion discussion)
			{
				if (discussion != null)
				{
					List<String> uids = discussion.getMemberIdList();
					discussName = discussion.getName();
					groupName.setText(discussName);
					creatorId = discussion.getCreatorId();
					isAdmin = creatorId.equals(IBOSApp.user.uid);
					if (isAdmin)
						txtExit.setText("解散群组");
					else
						txtExit.setText("退出群组");
					relExit.setVisibility(View.VISIBLE);
					if (uids != null && uids.size() > 0)
						getMemberInfoByUids(uids);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode arg0)
			{
				Tools.openToastShort(GroupDetailsAty.this, "获取数据失败");
			}
		});
	}
	
	/**
	 * Views of one grid cell, bound by ButterKnife and cached in the cell's tag.
	 */
	static class ViewHolder
	{
		@Bind(R.id.badge_delete)
		ImageView imgDelete;
		@Bind(R.id.txt_delete)
		TextView txtDelete;
		@Bind(R.id.button_avatar)
		RoundImageView avatar;
		@Bind(R.id.group_name)
		TextView groupName;
	}

	/**
	 * Grid layout: cells 0..n-1 are members, cell n is "add" and cell n+1 is "remove". For
	 * example, with 4 members getCount is 6, position 4 is add and position 5 is remove.
	 */
	private class GroupDetailsAdp extends CommonAdp<KuContacts>
	{
		private KuContacts ku;
		public GroupDetailsAdp(Context context)
		{
			super(context);
		}

		@Override
		public int getCount()
		{
			return mList == null ? 2 : mList.size() + 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.groupdetail_grid_item, null);
				ButterKnife.bind(holder, convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is stored on the tags because recycled views get new listeners, and
			// those listeners read the position at click time.
			holder.avatar.setTag(position);
			holder.imgDelete.setTag(position);
			convertView.setVisibility(View.VISIBLE);
			if (showDelete)
				holder.imgDelete.setVisibility(View.VISIBLE);
			else
				holder.imgDelete.setVisibility(View.GONE);
			// 显示移除
			if (position == (getCount() - 1))
			{
				// The remove cell appears only for the admin or in a private chat, and other users
				// get a hidden cell.
				if (isAdmin || isPrivate)
				{
					holder.groupName.setText("移除");
					holder.avatar.setImageResource(R.drawable.btn_delete_selector);
					holder.imgDelete.setVisibility(View.GONE);
				}
				else
				{
					convertView.setVisibility(View.GONE);
				}
			}
			else if ((position == getCount() - 2))
			{
				holder.avatar.setImageResource(R.drawable.btn_add_selector);
				holder.imgDelete.setVisibility(View.GONE);
				holder.groupName.setText("添加");
			}
			else
			{
				ku = mList.get(position);
				if (showDelete)
				{
					holder.imgDelete.setVisibility(View.VISIBLE);
					// The current user's own cell never gets a delete badge.
					if (ku.getUid().equals(IBOSApp.user.uid))
						holder.imgDelete.setVisibility(View.GONE);
				}
				holder.groupName.setText(ku.getRealname());
				LoadImageUtil.displayImage(ku.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);
			}
			// The badge's caption follows the badge's visibility.
			holder.txtDelete.setVisibility(holder.imgDelete.getVisibility());
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					int mPosition = (Integer) v.getTag();
					// A tap on the remove cell toggles delete mode. Leaving it returns at once,
					// and entering it falls through with showDelete set, so nothing else runs. In
					// normal mode the add cell opens the chooser, and a member cell opens
					// ContactInfoAty with that member's uid.
					if (mPosition == getCount() - 1)
					{
						if (showDelete)
						{
							showDelete = false;
							notifyDataSetChanged();
							return;
						}
						else
						{
							showDelete = true;
							notifyDataSetChanged();
						}
					}
					if (!showDelete)
					{
						if (mPosition == getCount() - 2)
						{
							addMemberToDiscussion();
						}
						else
						{
							final KuContacts mKu = mList.get(mPosition);
							if (!showDelete)
							{
								Bundle bundle = new Bundle();
								if (!TextUtils.isEmpty(mKu.getUid()))
								{
									bundle.putString("uid", mKu.getUid());
									Tools.changeActivity(GroupDetailsAty.this, ContactInfoAty.class, bundle);
								}
							}
							else
							{
								showDelete = false;
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					int mPosition = (Integer) v.getTag();
					// Only member positions can delete, which keeps the add and remove cells out.
					if (mPosition < getCount() - 2)
					{
						final KuContacts mKu = mList.get(mPosition);
						if (!TextUtils.isEmpty(mKu.getUid()))
						{
							String uid = mKu.getUid();
							deleteMember(uid);
						}
					}
				}
			});
			// A count of 3 means a single member. In that case the remove cell is hidden whatever
			// the role.
			if (getCount() == 3 && position == (getCount() - 1))
				convertView.setVisibility(View.GONE);
			return convertView;
		}
		/**
		 * Seeds IBOSApp.memberList and departIds with the current members and sets actionType to 3
		 * for a discussion or 4 for a private chat, then opens the chooser in multi-select mode.
		 * isUpdate is cleared so that onResume merges nothing until the chooser sets it again.
		 */
		protected void addMemberToDiscussion()
		{
			IBOSContext.getInstance().getGroupChatMembers().clear();
			List<Member> memberList = IBOSApp.memberList;
			if (isDiscussion)
				IBOSApp.actionType = 3;
			else
				IBOSApp.actionType = 4;
			IBOSApp.isUpdate = false;
			memberList.clear();
			if (totalList != null && totalList.size() > 0)
			{
				IBOSApp.departIds.clear();
				for (int i = 0; i < totalList.size(); i++)
				{
					Member member = Tools.objToMember(totalList.get(i));
					IBOSApp.departIds.add(member.getUid());
					memberList.add(member);
				}
			}
			bundle = new Bundle();
			bundle.putString("typeChoiceMemberkey", "typeChoicemanyMember");
			Tools.changeActivity(GroupDetailsAty.this, ChoiceMemberAty.class, bundle);
		}

		/**
		 * 删除成员
		 */
		private void deleteMember(final String uid)
		{
			// Removes the uid on the server first. Only on success are the matching entries
			// dropped locally, and delete mode ends once a single member remains.
			RongIM.getInstance().getRongIMClient()
					.removeMemberFromDiscussion(targetId, uid, new RongIMClient.OperationCallback() {
						@Override
						public void onSuccess()
						{
							for (int i = 0; i < totalList.size(); i++)
							{
								if (uid.equals(totalList.get(i).getUid()))
								{
									totalList.remove(i);
								}
							}
							if (totalList.size() == 1)
								showDelete = false;
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onError(RongIMClient.ErrorCode arg0)
						{
							Tools.openToastShort(GroupDetailsAty.this, "移除失败");
						}
					});
		}
	};

	/**
	 * 获取讨论组中成员信息
	 */
	private void getMemberInfoByUids(List<String> uids)
	{
		// List.toString sends the uids as one bracketed string such as "[a, b]". On success
		// totalList is rebuilt, and only a non-empty result attaches the adapter and enables
		// clicks. A non-success code leaves everything unchanged.
		IBOSApi.userBaseInfo(GroupDetailsAty.this, uids.toString(), new RespListener<List<UserInfoBase>>() {
			@Override
			public void onResponse(int responseCode, List<UserInfoBase> kuList)
			{
				if (responseCode == IBOSConst.CODE_SUCCESS)
				{
					totalList.clear();
					if (kuList != null && kuList.size() > 0)
					{
						for (UserInfoBase user : kuList)
						{
							KuContacts ku = new KuContacts();
							ku.setAvatar(user.getAvatar());
							ku.setRealname(user.getRealname());
							ku.setUid(user.getUid());
							totalList.add(ku);
						}
						gridview.setAdapter(adapter);
						adapter.setList(totalList);
						isClick = true;
					}
				}
			}
		});
	}
	/**
	 * 退出群聊
	 */
	private void exitGroup()
	{
		// Both quitting and dissolving call quitDiscussion, and isAdmin only picks the toast
		// wording. On success "action_quit_group" is broadcast and the screen closes.
		RongIM.getInstance().getRongIMClient().quitDiscussion(targetId, new RongIMClient.OperationCallback() {

			@Override
			public void onSuccess()
			{
				if (isAdmin)
				{
					Tools.openToastShort(GroupDetailsAty.this, "解散群组成功");
				}
				else
				{
					Tools.openToastShort(GroupDetailsAty.this, "退出群组成功");
				}
				Intent intent = new Intent("action_quit_group");
				sendBroadcast(intent);
				finish();
			}

			@Override
			public void onError(RongIMClient.ErrorCode arg0)
			{
				if (isAdmin)
				{
					Tools.openToastShort(GroupDetailsAty.this, "解散群组失败");
				}
				else
				{
					Tools.openToastShort(GroupDetailsAty.this, "退出群组失败");
				}
			}
		});
	}
	/**
	 * 获取消息免打扰设置
	 */
	private void getConversationNotificationStatus()
	{
		RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(type, targetId,
				new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus arg0)
					{
					}

					@Override
					public void onError(RongIMClient.ErrorCode arg0)
					{
					}
				});
	}

	/**
	 * 设置免打扰
	 */
	private void setConversationNotificationStatus(final boolean isCheck)
	{
		// A checked switch means do-not-disturb. The cache key matches the one read in
		// initSwitchButton and is written only after the server confirms. On failure only a toast
		// is shown.
		Conversation.ConversationNotificationStatus status;
		if (isCheck)
			status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
		else
			status = Conversation.ConversationNotificationStatus.NOTIFY;
		RongIM.getInstance().getRongIMClient()
				.setConversationNotificationStatus(type, targetId, status,
						new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
							@Override
							public void onSuccess(Conversation.ConversationNotificationStatus arg0)
							{
								if (isCheck)
									IBOSApp.mCache.put(targetId + "isNotity", "yes");
								else
									IBOSApp.mCache.put(targetId + "isNotity", "no");
							}

							@Override
							public void onError(RongIMClient.ErrorCode arg0)
							{
								Tools.openToastShort(GroupDetailsAty.this, "消息免打扰设置失败");
							}
						});
	}

	/**
	 * 创建群组
	 */
	private void discussionCreate()
	{
		// On success the discussion is recorded in IBOSContext under the name shown in the label.
		// On failure the switch is unchecked again with isClick cleared, so discussionDelete is
		// not triggered.
		showOpDialog(mContext, "正在保存群组");
		IBOSApi.discussionCreate(this, targetId, "yes", discussName, "yes", new RespListener<String>() {
			@Override
			public void onResponse(int responseCode, String t)
			{
				dismissOpDialog();
				if (responseCode == IBOSConst.CODE_SUCCESS)
				{
					KuDiscussion kuDis = new KuDiscussion();
					kuDis.setName(GroupDetailsAty.this.groupName.getText().toString());
					kuDis.setDiscussionid(targetId);
					kuDis.setIspublic(1);
					kuDis.setAllowinvite(1);
					kuDis.setUid(IBOSApp.user.uid);
					IBOSContext.getInstance().addDiscussion(kuDis);
					// The "isSavegroup" + targetId key mirrors the saved state as "yes" or "no".
					IBOSApp.mCache.put("isSavegroup" + targetId, "yes");
				}
				else
				{
					Tools.openToastLong(GroupDetailsAty.this, "群组保存失败");
					isClick = false;
					saveToContacts.setChecked(false);
					isClick = true;
				}
			}
		});
	}

	/**
	 * 删除群组
	 */
	private void discussionDelete()
	{
		// Mirrors discussionCreate and also raises IBOSApp.isUpdate, the flag addMember checks on
		// resume. On failure the switch is re-checked with isClick cleared, so discussionCreate is
		// not triggered.
		showOpDialog(mContext, "正在删除群组");
		IBOSApi.discussionDelete(this, targetId, new RespListener<Integer>() {
			@Override
			public void onResponse(int responseCode, Integer t)
			{
				dismissOpDialog();
				if (responseCode == IBOSConst.CODE_SUCCESS)
				{
					KuDiscussion kuDis = new KuDiscussion();
					kuDis.setName(groupName.getText().toString());
					kuDis.setDiscussionid(targetId);
					kuDis.setIspublic(1);
					kuDis.setAllowinvite(1);
					kuDis.setUid(IBOSApp.user.uid);
					IBOSContext.getInstance().removeDiscussion(kuDis);
					IBOSApp.mCache.put("isSavegroup" + targetId, "no");
					IBOSApp.isUpdate = true;
				}
				else
				{
					Tools.openToastLong(GroupDetailsAty.this, "群组删除失败");
					isClick = false;
					saveToContacts.setChecked(true);
					isClick = true;
				}
			}
		});
	}
}
