/*
 * Shows the management screen for the company passed in the launch extras, and acts on it through
 * IBOSApi calls. Role 2 gets the admin grid, the edit, member, invite and permission entries, and
 * a dissolve option; any other role gets only an exit option. The grid is backed by adminList,
 * which holds the fetched admins followed by two placeholder entries. The adapter, the delete
 * dialog and the server callbacks all read and change that same list. Broadcasts about company
 * edits, added admins and admin transfer trigger refetches, and onResume applies members chosen on
 * another screen through IBOSApp fields.
 */
package cn.obvizo.ui.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.DepartmentAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.adapter.CorpAdminAdp;
import cn.obvizo.ui.contact.CoworkerInviteAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_managercom)
public class ManageCompanyAty extends BaseAty {

	/**
	 * Admins shown in the grid, followed by the add and remove placeholder entries once
	 * setListData has run; indexes here match adapter positions.
	 */
	List<CorpAdmin> adminList;
	@ViewInject(R.id.no_admin)
	private TextView tvAdmin;
	@ViewInject(R.id.gv_manage)
	private GridView girdView;
	private CorpAdminAdp adp;
	@ViewInject(R.id.ll_manageCorp)
	private LinearLayout ll_manageCorp;
	@ViewInject(R.id.txtExitCorp)
	private TextView txtExitCorp;
	@ViewInject(R.id.setCorpInfo)
	private RelativeLayout setCorpInfo;
	@ViewInject(R.id.changePermission)
	private TextView changePermission;
	@ViewInject(R.id.manageMember)
	private RelativeLayout manageMember;
	@ViewInject(R.id.inviteColleague)
	private RelativeLayout inviteColleague;
	@ViewInject(R.id.cancelCorp)
	private LinearLayout cancelCorp;
	private Corpinfo corp;
	private String corpToken;
	/**
	 * Taken from the Corpinfo and refreshed by getCorp; 2 unlocks management, and any other value
	 * limits the screen to leaving the company.
	 */
	private int role;
	/**
	 * Index of the admin whose removal is pending, kept so the setCorpAdmins callback removes the
	 * same entry the dialog named.
	 */
	private int position;
	/**
	 * Set by an admin transfer broadcast: getCorp then skips its loading dialog and reruns
	 * initView, and initView then skips fetching the admin list.
	 */
	private boolean changeAdmin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent data must be read before initView, which branches on role and hands corp to the
		// adapter.
		getIntentData();
		initView();
		registerBroadCast();
	}

	private void getIntentData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			corp = (Corpinfo) mBundle.getSerializable("corp");
			// Without extras, corp stays null and role stays 0, so initView takes the
			// non-management branch.
			role = corp.getRole();
			corpToken = corp.getCorptoken();
		}
	}

	/**
	 * Can run again from getCorp after an admin transfer, so it starts adminList afresh and
	 * reapplies visibility, label and adapter for the current role.
	 */
	private void initView() {
		setTitleCustomer(true, false, "返回", "管理企业", null, null);
		adminList = new ArrayList<CorpAdmin>();

		if (role != 2) {
			ll_manageCorp.setVisibility(View.GONE);
			txtExitCorp.setText("退出企业");
		} else {
			ll_manageCorp.setVisibility(View.VISIBLE);
			txtExitCorp.setText("注销该企业");
			adp = new CorpAdminAdp(mContext);
			adp.setCorp(corp);
			setDelete();
			girdView.setAdapter(adp);
			if (!changeAdmin) {
				getListData();
			}

		}
		setOnClickLeft(new BaseAty.OnClickLeft() {

			@Override
			public void onClickLeft() {
				finish();
			}
		});

	}

	/**
	 * On success, replaces adminList only when the response has items, then appends the
	 * placeholders and refreshes the adapter; on failure, shows a retry toast.
	 */
	private void getListData() {
		IBOSApi.getadminlist(mContext, corpToken, new RespListener<List<CorpAdmin>>() {

			@Override
			public void onResponse(int responseCode, List<CorpAdmin> list) {
				if (responseCode == 0) {
					if (ObjectUtil.isNotEmpty(list)) {
						adminList.clear();
						adminList.addAll(list);
					}
					SetAdminList();
				} else {
					Tools.openToastShort(mContext, "加载失败，请重试");
				}
			}
		});
	}

	/**
	 * Appends two placeholder entries typed add and remove after the real admins, so admins A and
	 * B become A, B, add, remove. Callers clear or rebuild adminList first so the placeholders
	 * appear once.
	 */
	private void setListData() {
		CorpAdmin adminAdd = new CorpAdmin();
		adminAdd.setType("add");
		adminAdd.setRealname("成员");
		CorpAdmin adminRemove = new CorpAdmin();
		adminRemove.setType("remove");
		adminRemove.setRealname("移除");

		adminList.add(adminAdd);
		adminList.add(adminRemove);
	}

	private void SetAdminList() {
		setListData();
		adp.setList(adminList);
		adp.notifyDataSetChanged();

	}

	/**
	 * Routes the adapter's delete taps, with the tapped grid position, to the confirmation dialog.
	 */
	private void setDelete() {
		adp.setDeleteOnClickListener(new CorpAdminAdp.DeleteOnClickListener() {
			@Override
			public void deleteOnclik(int position) {
				deieteAdminDialog(position);
			}
		});

	}

	/**
	 * Each navigation entry passes corp on to the next screen; cancelCorp instead opens a
	 * confirmation whose wording depends on role.
	 */
	@OnClick({ R.id.setCorpInfo, R.id.manageMember, R.id.inviteColleague, R.id.changePermission, R.id.cancelCorp })
	public void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.setCorpInfo:
			Bundle bundle = new Bundle();
			bundle.putString("type", "corp_create");
			bundle.putSerializable("corp", corp);
			Tools.changeActivity(this, CompanyMessage.class, bundle);
			break;
		case R.id.manageMember:
			Bundle manageMemberBundle = new Bundle();
			// Clears the shared department selection and finishes the activities in
			// IBOSApp.activityStack before opening member management.
			IBOSApp.departList.clear();
			IBOSApp.departIds.clear();
			CommonActivityManager.getInstance().finishAllActivity(IBOSApp.activityStack);
			manageMemberBundle.putSerializable("corp", corp);
			Tools.changeActivity(this, ManageDepartAndMemberAty.class, manageMemberBundle);
			break;
		case R.id.inviteColleague:
			Bundle invitedbundle = new Bundle();
			invitedbundle.putString("type", "corp_create");
			invitedbundle.putSerializable("corp", corp);
			Tools.changeActivity(mContext, CoworkerInviteAty.class, invitedbundle);
			break;
		case R.id.changePermission:
			Bundle bundles1 = new Bundle();
			bundles1.putString("typeActionofDepartment", "selectAdmin");
			bundles1.putSerializable("corp", corp);
			Tools.changeActivity(mContext, DepartmentAty.class, bundles1);
			break;
		case R.id.cancelCorp:
			if (role == 2) {
				showSelectDialog("注销企业", "是否注销该企业");
			} else {
				showSelectDialog("退出企业", "是否退出该企业");
			}
			break;
		}
	}

	/**
	 * Shared by dissolve and exit. The positive button picks CorpDelete or CorpExit by role at
	 * click time, so a role refreshed by getCorp in the meantime decides the call.
	 */
	private void showSelectDialog(String title, String msg) {

		AlertDialog aDialog = new AlertDialog(this).builder();
		aDialog.setTitle(title);
		aDialog.setMsg(msg);
		aDialog.setCanceledOnTouchOutside(true);
		aDialog.setNegativeButton("", null);
		aDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (role == 2) {
					CorpDelete();
				} else {
					CorpExit();
				}
			}
		});
		aDialog.show();

	}

	private void CorpDelete() {
		// On success, broadcasts action_delete_corp with the Corpinfo, returns to MainAty with
		// FLAG_ACTIVITY_CLEAR_TOP so the activities above it are cleared, and finishes this one.
		IBOSApi.corpDelete(this, corpToken, null, null, new RespListener<String>() {

			@Override
			public void onResponse(int responseCode, String data) {
				if (responseCode == 0) {
					Tools.openToastShort(mContext, "你注销了" + corp.getShortname());
					Intent deleteCorp = new Intent("action_delete_corp");
					deleteCorp.putExtra("corp", corp);
					sendBroadcast(deleteCorp);
					Intent intent = new Intent(ManageCompanyAty.this, MainAty.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Tools.openToastShort(mContext, "注销失败，请重试");
				}
			}
		});
	}

	private void CorpExit() {
		// On success, broadcasts action_quit_corp with the Corpinfo and starts MainAty with
		// CLEAR_TOP; on failure, shows a retry toast.
		IBOSApi.corpQuit(mContext, corpToken, new RespListener<Integer>() {
			@Override
			public void onResponse(int responseCode, Integer t) {
				if (responseCode == 0) {
					Tools.openToastLong(mContext, "你退出了" + corp.getShortname());
					Intent quitCorp = new Intent("action_quit_corp");
					quitCorp.putExtra("corp", corp);
					sendBroadcast(quitCorp);
					Intent intent = new Intent();
					intent.setClass(mContext, MainAty.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Tools.openToastShort(mContext, "退出失败，请重试");
				}
			}
		});
	}

	/**
	 * Refetches after changes made on other screens: an info edit reloads corp, added admins
	 * reload the grid, and a transfer reloads corp and rebuilds the view because role may have
	 * changed.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// changeAdmin is cleared here so getCorp shows its dialog and updates corp and role
			// without rebuilding the view.
			if ("action_corpinfo_modify".equals(action)) {
				changeAdmin = false;
				getCorp();
			}
			if ("action_corp_add_admins".equals(action)) {
				getListData();
			}
			if ("action_transfer_admin".equals(action)) {
				changeAdmin = true;
				getCorp();
			}
		}

	};

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity.
	 */
	private void registerBroadCast() {
		IntentFilter boardCaseIntent = new IntentFilter();
		boardCaseIntent.addAction("action_corpinfo_modify");
		boardCaseIntent.addAction("action_corp_add_admins");
		boardCaseIntent.addAction("action_transfer_admin");
		registerReceiver(broadcastReceiver, boardCaseIntent);
	}

	/**
	 * Loads the latest Corpinfo by token and, on success, replaces corp and role. Only when
	 * changeAdmin is set does it rerun initView; for example, a transfer that leaves role other
	 * than 2 hides the management section and switches the button text to exit.
	 */
	private void getCorp() {
		if (!changeAdmin) {
			showOpDialog(this, "加载中");
		}
		IBOSApi.getCorpViewByToken(mContext, corpToken, new RespListener<Corpinfo>() {

			@Override
			public void onResponse(int responseCode, Corpinfo corpInfo) {
				dismissOpDialog();
				if (responseCode == 0) {
					corp = null;
					corp = corpInfo;
					role = corp.getRole();
					if (changeAdmin) {
						initView();
					}
				}
			}
		});

	}

	/**
	 * Stores position in the field before the dialog opens, because the removal callback reads
	 * this.position rather than this parameter.
	 */
	private void deieteAdminDialog(final int position) {
		this.position = position;
		String name = adminList.get(position).getRealname();
		AlertDialog aDialog = new AlertDialog(this).builder();
		aDialog.setTitle("移除管理员");
		aDialog.setMsg("是否移除" + name);
		aDialog.setCanceledOnTouchOutside(true);
		aDialog.setNegativeButton("", null);
		aDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> uids = new ArrayList<String>();
				uids.add(adminList.get(position).getUid());
				deleteOrAddAdmin(uids,"0");

			}
		});
		aDialog.show();
	}

	/**
	 * Sends uids as List.toString text, so ids 12 and 34 go as "[12, 34]". After a successful
	 * removal, the entry at position goes, and if only the two placeholders remain the adapter
	 * leaves delete mode. After a successful add, addMember has already rebuilt the list, so only
	 * a refresh is needed.
	 */
	private void deleteOrAddAdmin(List<String> uids, final String action) {
		showOpDialog(mContext, "");
		IBOSApi.setCorpAdmins(mContext, corpToken, uids.toString(), action,
				new RespListener<Integer>() {

					@Override
					public void onResponse(int responseCode, Integer t) {
						dismissOpDialog();
						if (responseCode == 0) {
							if("0".equals(action)){//0为删除管理员，1为添加管理员
								adminList.remove(position);
								if (adminList.size() == 2) {
									adp.isDelete(false);
								}
							}else if("1".equals(action)){
								adp.notifyDataSetChanged();
							}
							adp.notifyDataSetChanged();
						} else {
							if("0".equals(action)){
								Tools.openToastLong(mContext, "删除失败，请重试");
							}else{
								Tools.openToastLong(mContext, "添加失败，请重试");
							}
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Runs before super.onResume so a member selection made on another screen is applied as
		// soon as this screen returns.
		addMember();
		super.onResume();
	}

	/**
	 * Consumes a one-shot flag: it clears IBOSApp.isUpdate and resets actionType so the same
	 * selection is not applied twice. It drops the first entry of IBOSApp.memberList, replaces
	 * adminList with the rest plus the placeholders, and sends their uids as an add request. The
	 * shared list is cleared afterwards.
	 */
	private void addMember() {
		if (IBOSApp.isUpdate) {
			IBOSApp.isUpdate = false;
			IBOSApp.actionType = -1;
			List<String> uids = new ArrayList<String>();
			List<Member> memberList = IBOSApp.memberList;
			if (memberList != null && memberList.size()>0) {
				adminList.clear();
				memberList.remove(0);
				for (Member member : memberList) {
					CorpAdmin corp = new CorpAdmin();
					corp.setAvatar(member.getAvatar());
					corp.setCorpid(member.getCorpid());
					corp.setRealname(member.getRealname());
					corp.setUid(member.getUid());
					uids.add(member.getUid());
					adminList.add(corp);
				}
				setListData();
				deleteOrAddAdmin(uids,"1");
			}
			IBOSApp.memberList.clear();
		}
	}
}
