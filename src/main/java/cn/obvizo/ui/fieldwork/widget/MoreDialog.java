/*
 * Shows the like, comment and share popup for a field-work entry and carries out the chosen
 * action. The list constructor takes the entry from a CommonAdp at a given index and handles
 * clicks itself. The message constructor receives the entry, the like state and a click listener
 * from the caller, and leaves clicks to that listener. Both constructors show the popup at once
 * through initView. A successful like or unlike updates islike and the popup's static label
 * through PopSelectShare.IsLike, and in list mode it also updates the adapter item's likes count.
 */
package cn.obvizo.ui.fieldwork.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.adapter.CommonAdp;
import cn.obvizo.ui.fieldwork.entity.FieldworkInfo;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.share.ShareContentCallback;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;

public class MoreDialog {

	private Context context;
	private FieldworkInfo fwInfo;
	private View view;
	private PopComment popComment;
	private PopSelectShare popSelect;
	public static boolean comment = false;
	private int id;
	private String type;
	private CommonAdp<FwListData> adp;
	private boolean islike = false;
	private View.OnClickListener messageOnClick;

	/**
	 * id must be a valid index into adp.getList(); the entry is read here and read again by the
	 * same index when a like request succeeds.
	 */
	public MoreDialog(Context context, View view, int id,
			CommonAdp<FwListData> adp) {
		super();
		this.context = context;
		this.view = view;
		this.id = id;
		this.fwInfo = adp.getList().get(id).getFieldwork();
		this.adp = adp;
		type = "list";
		initView();
	}

	public MoreDialog(Context context, View view, boolean islike,
			View.OnClickListener messageOnClick, FieldworkInfo info) {
		this.context = context;
		this.view = view;
		this.messageOnClick = messageOnClick;
		this.islike = islike;
		type = "message";
		this.fwInfo = info;
		initView();
	}

	public boolean isLike() {
		return islike;
	}
	

	private void initView() {
		popSelect = null;
		if ("message".equals(type)) {
			popSelect = new PopSelectShare(context, messageOnClick, type);
		} else {
			popSelect = new PopSelectShare(context, itemsOnClick, type);
			// In list mode the like state comes from the entry: 0 likes means not liked, and any
			// other value means liked.
			if (fwInfo.getLikes() == 0) {
				islike = false;
			} else {
				islike = true;
			}
			
		}
		if ("message".equals(type)) {
			// The popup drops below the anchor view, shifted left by 220 dp in message mode or 270
			// dp in list mode, and up by 30 dp.
			popSelect.showAsDropDown(view, -DisplayUtil.dip2px(context, 220),
					-DisplayUtil.dip2px(context, 30));
		} else {
			popSelect.showAsDropDown(view, -DisplayUtil.dip2px(context, 270),
					-DisplayUtil.dip2px(context, 30));
		}
		// Runs after the PopSelectShare constructor, which sets the static views that IsLike
		// changes.
		PopSelectShare.IsLike(islike);
	}

	public void dismissPopup() {
		popSelect.dismiss();
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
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
			default:
				break;
			}

		}
	};

	/**
	 * 点赞
	 */
	private void sendLike() {
		// The request is chosen from the local islike flag, not from a fresh server reply.
		if (islike) {
			delLike();
		} else {
			addLike();
		}
	}

	/**
	 * 评论弹窗
	 */
	private void initComment() {
		popComment = null;
		// The comment popup gets the entry's fwid and uid and is shown at the bottom of the
		// anchor's window, and then the menu popup is closed.
		popComment = new PopComment(context, fwInfo.getFwid(), fwInfo.getUid());
		popComment.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		popSelect.dismiss();
	}

	/**
	 * 点赞
	 */
	private void addLike() {
		Tools.showLoadingDialog(context, "点赞中。。。");
		IBOSApi.addLike(context, fwInfo.getFwid(), "fieldwork",
				fwInfo.getUid(), new RespListener<String>() {

					@Override
					public void onResponse(int responseCode, String t) {
						Tools.closeLoadingDialog();
						// Only responseCode 0 counts as success; any other code leaves the state
						// unchanged and keeps the popup open for a retry.
						if (responseCode == 0) {
							islike = true;
							PopSelectShare.IsLike(islike);
							if ("list".equals(type)) {

								// Sets likes to exactly 1 rather than adding one, which matches
								// the zero-or-not rule that initView uses to read the like state.
								adp.getList().get(id).getFieldwork()
										.setLikes(1);
								adp.notifyDataSetChanged();
							}
							popSelect.dismiss();

						} else {
							Tools.openToastLong(context, "点赞失败，请重试");
						}
					}
				});

	}

	/**
	 * 取消点赞
	 */
	private void delLike() {
		Tools.showLoadingDialog(context, "取消中。。。");
		IBOSApi.delLike(context, fwInfo.getFwid(), "fieldwork",
				fwInfo.getUid(), new RespListener<String>() {

					@Override
					public void onResponse(int responseCode, String t) {
						Tools.closeLoadingDialog();
						if (responseCode == 0) {
							islike = false;
							PopSelectShare.IsLike(islike);
							if ("list".equals(type)) {
								adp.getList().get(id).getFieldwork()
										.setLikes(0);
								adp.notifyDataSetChanged();
							}
							popSelect.dismiss();
						} else {
							Tools.openToastLong(context, "取消失败，请重试");
						}

					}
				});
	}

	public void setLike() {
		PopSelectShare.IsLike(true);
	}
	
	public void setDisLike() {
		PopSelectShare.IsLike(false);
	}

	/**
	 * 分享
	 */
	private void share() {
		popSelect.dismiss();
		ShareDialog shareDialog = new ShareDialog(context).builder().show();
		
		shareDialog.setShareContentCallback(new ShareContentCallback() {
			@Override
			public void onOtherSharePlatform(Platform platform,
					Platform.ShareParams shareParams) {
				shareParams.setShareType(Platform.SHARE_TEXT);
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(fwInfo.getRealname()+"的外勤记录!");
				// createtime is multiplied by 1000L, so the product is computed in long arithmetic
				// and an int value cannot overflow.
				shareParams.setText(DateUtil.get10sDateStr(fwInfo.getCreatetime()*1000L)
						+ "--" + fwInfo.getAddress());

				shareParams.setImageUrl(fwInfo.getAvatar());
				shareParams.setUrl("http://share.example/page/fieldwork/share.html?id=" + fwInfo.getFwid());
				super.onOtherSharePlatform(platform, shareParams);
			}

			@Override
			public void onIbosSharePlatform(Context context, IbosShare ibosShare) {
				ibosShare.setType("fieldword");
				// The whole FieldworkInfo is serialized to JSON with fastjson and attached as the
				// share's extra data.
				ibosShare.setExtra(JSONObject.toJSONString(fwInfo));
				ibosShare.setContent(fwInfo.getRealname()+"的外勤");
				super.onIbosSharePlatform(context, ibosShare);
			}
		});
		
	}

}
