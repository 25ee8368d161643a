/*
 * Fills a list that mixes department rows and person rows, adding a "部门" or "成员" section header
 * where a row's type differs from the row above. Each row's click listener reads the row index
 * from the tag on relDepartment and, depending on the select-mode flag, either toggles a person's
 * selection or opens another screen. In select mode a toggle updates userIds (and possibly
 * userAlreadyAdd), sets the row checkbox, adds or removes that person's avatar ImageView in the
 * strip passed to setView (tracked by oid in imageSelete), rewrites the OK button count and
 * scrolls the strip to its right end. setView must supply all three views before selecting,
 * because the button and scroll view are used whenever the avatar layout is set.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.ui.chat.GroupListAty;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.ui.contact.MobileContactAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** @ClassName OriginalAdp.java
 * @Description *****组织架构列表适配器**** 1.********区分部门和成员的布局排版数据的填充, 通过判断列表中的数据对象中type字段判断是部门还是成员
 * 2.选择模式下单击联系人用来选中某一项把选中人数添加到已选择的头像图标的列表区 */
public class OriginalAdp extends CommonAdp<Contacts> {
	/** HorizontalScrollView便于横向滚动的布局区添加横向滚动条 */
	private HorizontalScrollView horizontalScrollView;
	/** isSelect:AtomicBoolean选择模式切换布局标识 */
	private AtomicBoolean isSelect = new AtomicBoolean(false);
	/** userIds:选择用户所在集合 */
	public ArrayList<String> userIds = new ArrayList<String>();
	/** userAlreadyAdd:已添加过的好友 */
	private ArrayList<String> userAlreadyAdd = new ArrayList<String>();
	/** 讨论组成员 */
	public ArrayList<String> discussionMembers = new ArrayList<String>();
	/** departmentsList:部门集合 */
	private List<DepartmentVo> departmentsList;
	/** imageLayout：已选头像布局区 */
	private LinearLayout imageLayout;
	/** 确定按钮 */
	private Button okBtn;
	/** 已选用户头像数据集合 */
	public HashMap<String, ImageView> imageSelete = new HashMap<String, ImageView>();
	/** 聊天类型 */
	private String chatType;
	/**
	 * Created on the thread that builds the adapter; addView posts the strip scroll through it so
	 * the scroll runs on a later turn of that looper rather than inside the click.
	 */
	Handler mhandler = new Handler();
	/** 当前复选框 */
	private CheckBox checkBox;
	/** 讨论组ID */
	private String discussionId;
	/** 分享类型 */
	private Bundle shareType;

	/** @Title OriginalAdp
	 * @Description 构造方法上下文 */
	public OriginalAdp(Context context) {
		super(context);
	}

	/** @Title setSelect
	 * @Description 判断选择模式的改变 */
	public void setSelect(boolean select) {
		isSelect.set(select);
	}

	public void setType(String type) {
		this.chatType = type;
	}

	/** @Title setDepartments
	 * @Description 传递部门列表 */
	public void setDepartments(List<DepartmentVo> departments) {
		// A null list is ignored, so the previous departments stay in place.
		if (departments != null)
			this.departmentsList = departments;
	}

	/** @Title setAlreadyAdd
	 * @Description 传递已经添加到成员列表 */
	public void setAlreadyAdd(ArrayList<String> userAlreadyAdd) {
		// A null list is ignored; otherwise the caller's list object is kept, so removals made in
		// checkBoxPerson are visible to the caller.
		if (userAlreadyAdd != null)
			this.userAlreadyAdd = userAlreadyAdd;
	}

	/** @Title setView
	 * @Description 给以后的布局赋值 param layout 选择的成员头像布局 param btn 确定按钮 param v 横向滚动条布局 */
	public void setView(LinearLayout layout, Button btn, HorizontalScrollView v) {
		imageLayout = layout;
		okBtn = btn;
		horizontalScrollView = v;
	}

	/**
	 * A null member list keeps the previous one, but the discussion ID is always replaced, even
	 * with null.
	 */
	public void setDiscussionMembers(ArrayList<String> members, String discussionid) {
		if (members != null)
			this.discussionMembers = members;
		this.discussionId = discussionid;
	}

	public void setShareType(Bundle shareType) {
		this.shareType = shareType;
	}

	/** @Description 区分部门和成员的布局排版数据的填充
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder on the
		// tag, and a reused row takes its holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_original, null);
			holder = new ViewHolder();
			holder.departAvatar = (RoundImageView) convertView.findViewById(R.id.departAvatar);
			holder.departName = (TextView) convertView.findViewById(R.id.departName);
			holder.departs = (TextView) convertView.findViewById(R.id.departs);
			holder.headerType = (TextView) convertView.findViewById(R.id.headerType);
			holder.relDepartment = (RelativeLayout) convertView.findViewById(R.id.relDepartment);
			holder.selectView = (CheckBox) convertView.findViewById(R.id.btnSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Contacts contacts = mList.get(position);
		if (!TextUtils.isEmpty(contacts.getType()) && Contacts.TYPE_DEPARTMENT.equals(contacts.getType())) {
			// The first department row gets the "部门" header, and a department row that follows
			// another department hides it; for rows [dept A, dept B, person C], A shows 部门, B
			// shows none and C shows 成员.
			if (position == 0) {
				holder.headerType.setVisibility(View.VISIBLE);
				holder.headerType.setText("部门");
			} else if (position > 0) {
				Contacts con = mList.get(position - 1);
				String type = con.getType();
				if (type.equals(contacts.getType())) {
					holder.headerType.setVisibility(View.GONE);
				}
			}

			// Department rows never show a checkbox and show their member count, e.g. 12 as "12人".
			holder.selectView.setVisibility(View.GONE);
			holder.departName.setText(contacts.getName());
			holder.departs.setText(contacts.getMembernums() + "人");
			holder.departs.setVisibility(View.VISIBLE);

		} else if (!TextUtils.isEmpty(contacts.getType()) && Contacts.TYPE_PERSON.equals(contacts.getType())) {

			if (isSelect.get()) {
				holder.selectView.setVisibility(View.VISIBLE);
			} else {
				holder.selectView.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(contacts.getPosition())) {
				holder.departs.setVisibility(View.GONE);
			} else {
				holder.departs.setText(contacts.getPosition());
				holder.departs.setVisibility(View.VISIBLE);
			}

			// The checked state is set only in select mode: a person counts as checked if their
			// oid is in userIds, userAlreadyAdd or discussionMembers, in that order.
			if (isSelect.get()) {
				holder.selectView.setVisibility(View.VISIBLE);
				if (userIds.contains(contacts.getOid())) {
					holder.selectView.setChecked(true);
				} else {
					if (userAlreadyAdd.contains(contacts.getOid())) {
						holder.selectView.setChecked(true);
					} else {
						if (discussionMembers.contains(contacts.getOid())) {
							holder.selectView.setChecked(true);
						} else {
							holder.selectView.setChecked(false);
						}
					}

				}
			}
			// A person row shows "成员" when it is the first row or when the row above has a
			// different type, such as the last department.
			if (position > 0) {
				Contacts co = mList.get(position - 1);
				if (!TextUtils.isEmpty(contacts.getType()) && contacts.getType().equals(co.getType())) {
					holder.headerType.setVisibility(View.GONE);
				} else {
					holder.headerType.setVisibility(View.VISIBLE);
					holder.headerType.setText("成员");
				}
			} else {
				holder.headerType.setVisibility(View.VISIBLE);
				holder.headerType.setText("成员");
			}
			holder.departName.setText(contacts.getName());

		}
		// The row index is stored on the clickable layout so the listener can find the contact,
		// and a new listener is bound on every call so it holds the checkbox of the row as
		// currently recycled.
		holder.relDepartment.setTag(position);
		holder.relDepartment.setOnClickListener(new OriginalClickListener(holder.selectView));

		return convertView;
	}

	/** @Description :联系人单击事件 选择模式下用来选中某一项把选中人数添加到已选择的头像图标的列表区, 否则打开对应页面 */
	class OriginalClickListener implements View.OnClickListener {

		/** 当前行的复选框 */
		private final CheckBox selectView;

		public OriginalClickListener(CheckBox selectView) {
			this.selectView = selectView;
		}

		@Override
		public void onClick(View v) {
			checkBox = selectView;
			// Reads the index set as the tag in getView.
			int pst = ((Integer) v.getTag()).intValue();
			Contacts contacts = mList.get(pst);
			if (isSelect.get()) {
				checkBoxPerson(contacts, pst);
			} else {
				checkBoxDismiss(contacts, pst);
			}

		}

	}

	/** @Title addView
	 * @Description 已选择头像显示隐藏 */
	private void addView(boolean isAdd, Contacts user, int pst) {
		// Does nothing until setView has supplied the avatar layout.
		if (imageLayout != null) {
			if (isAdd) {
				// An oid already in the strip is not added twice.
				if (imageSelete.containsKey(user.getOid())) {
					return;
				}
				// 新建图片
				ImageView image = new ImageView(mContext);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setPadding(8, 0, 8, 0);
				// Each avatar is 45 dp wide and 40 dp tall, with 8 px padding on both sides.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 45), DisplayUtil.dip2px(mContext, 40));
				LoadImageUtil.displayImage(user.getAvatar(), image, R.drawable.ic_avatar_default);
				imageLayout.addView(image, layoutParams);
				// 将图片加载到imageSelete集合
				imageSelete.put(user.getOid(), image);
			} else {
				// 移除当前位置的图片
				imageLayout.removeView(imageSelete.get(user.getOid()));

				imageSelete.remove(user.getOid());

			}

			String ss = mContext.getResources().getString(R.string.btn_okstr);
			// 当前群聊成员添加最上面 已经有几个成员时默认加上
			int alreadyAddSize = 0;
			// Members already in the chat count toward the total, minus the current user when
			// listed there; with userAlreadyAdd [me, u2, u3] and userIds [u4], the button shows 2
			// + 1 = 3.
			if (userAlreadyAdd != null && !userAlreadyAdd.isEmpty()) {
				alreadyAddSize = userAlreadyAdd.size();
				if (IBOSApp.user != null && !TextUtils.isEmpty(IBOSApp.user.uid)) {
					String mUserId = IBOSApp.user.uid;
					if (userAlreadyAdd.contains(mUserId)) {
						alreadyAddSize = alreadyAddSize - 1;
					}
				}
			}

			String text = String.format(ss, userIds.size() + alreadyAddSize);
			okBtn.setText(text);
			mhandler.post(new Runnable() { // 用handler.post方法把这个Runnable post到主线程中去
						@Override
						public void run() {
							// 把横向滚动条设置到最右侧
							horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
						}
					});
		}
	}

	private void checkBoxPerson(Contacts contacts, int pst) {

		// A row named CHOOSE_GROUP_NAME opens the group list in "choose_group_name" mode and
		// passes the share bundle on as "from" when one is set.
		if (contacts.getName().equals(Contacts.CHOOSE_GROUP_NAME)) {// 选择群组对象
			Bundle bundle = new Bundle();
			if (ObjectUtil.isNotEmpty(shareType)) {
				bundle.putBundle("from", shareType);
			}
			bundle.putString("type", "choose_group_name");
			Tools.changeActivity(mContext, GroupListAty.class, bundle);

		} else

		// 人员
		if (contacts.getType().equals(Contacts.TYPE_PERSON)) {
			// Existing discussion members cannot be cleared; a click only keeps their box checked.
			if (discussionMembers.contains(contacts.getOid())) { // 当前已添加到讨论组成员 只能选中,不做任何操作
				checkBox.setChecked(true);

			} else {
				// 查看当前选中的用户是否为已添加用户 如果是的话点击后移除
				if (userAlreadyAdd.contains(contacts.getOid())) {
					checkBox.setChecked(false);
					userAlreadyAdd.remove(contacts.getOid());
					IBOSContext.getInstance().removeGroupChatMember(contacts.getOid());
					userIds.remove(contacts.getOid());
					addView(false, contacts, pst);
				} else {
					// Other people toggle: a selected oid is removed and its avatar dropped, and
					// an unselected one is added and its avatar shown.
					if (userIds.contains(contacts.getOid())) {
						userIds.remove(contacts.getOid());
						checkBox.setChecked(false);
						addView(false, contacts, pst);
					} else {
						userIds.add(contacts.getOid());
						checkBox.setChecked(true);
						addView(true, contacts, pst);
					}
				}

			}
		}
	}

	/**
	 * Outside select mode, a person opens the contact detail screen with their uid and a from_type
	 * of "share" (with the share bundle) or "normal"; a department does nothing; a mobile-contact
	 * row opens the phone contacts screen.
	 */
	private void checkBoxDismiss(Contacts contacts, int pst) {

		if (contacts != null && !TextUtils.isEmpty(contacts.getType())) {
			String type = contacts.getType();
			Bundle bundle = new Bundle();
			if (type.equals(Contacts.TYPE_PERSON)) {// 用户
				bundle.putString("uid", contacts.getOid());
				if (ObjectUtil.isNotEmpty(shareType)) {
					bundle.putString("from_type", "share");
					bundle.putBundle("from", shareType);
				} else {
					bundle.putString("from_type", "normal");
				}
				Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
			} else if (type.equals(Contacts.TYPE_DEPARTMENT)) {// 部门
			} else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_MOBILECONTACT)) {// 手机联系人
				Tools.changeActivity(mContext, MobileContactAty.class, null);
			}
		}
	}

	class ViewHolder {
		RoundImageView departAvatar;
		TextView departName;
		TextView departs;
		TextView headerType;
		CheckBox selectView;
		RelativeLayout relDepartment;
	}

	/**
	 * Linear scan giving the first row whose first letter equals str, or -1 when no row matches.
	 */
	public int getSection(String str) {
		for (int i = 0; i < getCount(); i++) {
			Contacts contact = mList.get(i);
			String sortStr = contact.getFirstLetter();
			if (sortStr.equals(str)) {
				return i;
			}
		}

		return -1;
	}

}
