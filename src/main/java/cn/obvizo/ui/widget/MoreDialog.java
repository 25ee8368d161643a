/*
 * Shows a like, comment and share menu anchored to a view as soon as it is constructed. In list
 * mode it takes the record at the given index from the adapter, reads its liked state from that
 * record and handles clicks itself. In message mode the caller's listener handles clicks and the
 * liked state is passed in. A like or unlike goes through a server call; on success it updates
 * PopSelectShare's like state, sends a refresh for the record and closes the menu. Sharing closes
 * the menu and fills the share parameters from the same record.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.adapter.CommonAdp;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;

public class MoreDialog {
	private boolean islike = false;
	private int id;
	private View view;
	private Context context;
	private PopComment popComment;
	private String type;
	private PopSelectShare popSelect;
	public static boolean comment = false;
	private FieldworkInfo fwInfo;
	private CommonAdp<FwListData> adp;
	private View.OnClickListener messageOnClick;
	/**
	 * Used only in list mode, and click ids other than the three menu items are ignored.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.pop_like:
				sendLike();
				break;
			case R.id.pop_comment:
				initComment();
				break;
			case R.id.pop_share:
				share();
				break;
			}

		}
	};

	public MoreDialog(Context context, View view, int id,
			CommonAdp<FwListData> adp) {
		this.context = context;
		this.view = view;
		this.id = id;
		// id is used as an index into the adapter's list, so it must be within that list's bounds.
		this.fwInfo = adp.getList().get(id).getFieldwork();
		this.adp = adp;
		type="list";
		initView();

	}

	public MoreDialog(Context context, View view, boolean islike,
			View.OnClickListener listener, FieldworkInfo fw) {
		this.context = context;
		this.view = view;
		this.messageOnClick = listener;
		this.islike = islike;
		type = "message";
		fwInfo = fw;
		initView();

	}
	public boolean isLike(){
		return islike;
	}
	private void initView() {
		popSelect = null;

		if ("message".equals(type)) {
			popSelect = new PopSelectShare(context, messageOnClick, type);
		} else {
			popSelect = new PopSelectShare(context, itemsOnClick, type);

			// likes is the viewer's own flag (1 once liked, 0 after unlike), as FieldworkMsg sets it.
			islike = fwInfo.getLikes() != 0;


		}
		// The offsets are negative dips: the message menu shifts 180 dp left and the list menu 270
		// dp left, and both move 30 dp up from the anchor's bottom.
		if ("message".equals(type)) {
			popSelect.showAsDropDown(view,
					-DisplayUtil.dip2px(context, 180),
					-DisplayUtil.dip2px(context, 30));
		} else {
			popSelect.showAsDropDown(view,
					-DisplayUtil.dip2px(context, 270),
					-DisplayUtil.dip2px(context, 30));
		}
		// IsLike is called on the class rather than on popSelect.
		PopSelectShare.IsLike(islike);
	}

	public void dismissPopup() {
		popSelect.dismiss();
	}

	private void sendLike() {
		// The local flag picks the request: a liked record sends the unlike call, anything else
		// sends the like call.
		if (islike) {
			delLike();
		} else {
			addLike();
		}

	}

	private void initComment() {
		popComment = null;
		popComment = new PopComment(context, fwInfo);
		popComment.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popSelect.dismiss();
	}

	private void addLike() {
		// The op dialog shown here is closed first in the response whatever the code, and on
		// failure the flag and menu stay as they were so the user can try again.
		Tools.showOpDialog(context, "点赞中", false);
		IBOSApi.addLike(context, fwInfo.getFwid(), "fieldwork", IBOSApp.user.uid, new RespListener<String>() {
			@Override
			public void onResponse(int code, String t) {
				Tools.dismissOpDialog();
				if (code == IBOSConst.CODE_SUCCESS) {
					islike=true;
					PopSelectShare.IsLike(islike);
					FieldWorkTools.sendFreshAction(context,
							fwInfo.getFwid());

					popSelect.dismiss();
				} else {
					Tools.openToastLong(context, "点赞失败，请重试");
				}
			}

		});

	}

	private void delLike() {
		Tools.showOpDialog(context, "取消中...", false);
		IBOSApi.delLike(context, fwInfo.getFwid(), "fieldwork", IBOSApp.user.uid,new RespListener<String>() {
			@Override
			public void onResponse(int code, String t) {
				Tools.dismissOpDialog();
				if (code == IBOSConst.CODE_SUCCESS) {
					islike=false;
					PopSelectShare.IsLike(islike);
					FieldWorkTools.sendFreshAction(context,fwInfo.getFwid());
					popSelect.dismiss();
				} else {
					Tools.openToastLong(context, "取消失败，请重试");
				}
			}

		});

	}

	/**
	 * setLike and setDisLike change only the PopSelectShare state, not the local islike flag.
	 */
	public void setLike() {
		PopSelectShare.IsLike(true);
	}

	public void setDisLike() {
		PopSelectShare.IsLike(false);
	}

	private void share() {
		popSelect.dismiss();
		ShareDialog shareDialog = new ShareDialog(context).builder().show();
		shareDialog.setShareContentCallback(new ShareContentCallback(){
			@Override
			public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
				params.setShareType(Platform.SHARE_TEXT);
				params.setShareType(Platform.SHARE_WEBPAGE);
				// The title uses the current user's own name when the record is theirs, and the
				// record's realname otherwise.
				if (IBOSApp.user.uid.equals(fwInfo.getUid())) {
					params.setTitle(IBOSApp.user.userinfo.userName + "的外勤记录!");
				} else {
					params.setTitle(fwInfo.getRealname() + "的外勤记录!");
				}
				// createtime is multiplied by the long 1000L, so the millisecond product is
				// computed in long and cannot overflow int.
				params.setText(DateUtil.get10sDateStr(fwInfo.getCreatetime() * 1000L)+"--"+fwInfo.getAddress());
				params.setImageUrl(fwInfo.getAvatar());
				params.setUrl("http://app.fieldshare.example/page/fieldwork/share.html?id=" + fwInfo.getFwid());
				super.onOtherSharePlatform(platform, params);

			}

			@Override
			public void onIbosSharePlatform(Context context, IbosShare params) {
				params.setType("fieldword");
				// The whole record is serialized to JSON as the extra for the in-app share.
				params.setExtra(JSONObject.toJSONString(fwInfo));
				if (IBOSApp.user.uid.equals(fwInfo.getUid())) {
					params.setContent(IBOSApp.user.userinfo.userName + "的外勤");
				} else {
					params.setContent(fwInfo.getRealname() + "的外勤");
				}
				super.onIbosSharePlatform(context,params);
			}
		});
	}
}
