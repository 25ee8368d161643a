/*
 * Section adapter for a member picker whose Contacts list mixes phone-contact and WeChat entries,
 * companies, an add-company entry, people, divider and header rows, and a search row.
 * setChoiceType selects single pick (getUser) or multi pick (choiceMany). getView reuses rows, so
 * it first resets every child's visibility and then reapplies it from the contact's type, its
 * itemType and the row before it. In multi mode checkList records positions that show as checked
 * or locked. A tap either opens another picker screen, toggles a person through choiceMember, or,
 * in single mode, finishes the activities and broadcasts the uid.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.ui.activity.DepartmentAty;
import cn.obvizo.ui.activity.choice.ChoicePhoneBookAty;
import cn.obvizo.ui.activity.choice.CommonSearchAty;
import cn.obvizo.ui.activity.contact.AddContactAty;
import cn.obvizo.ui.activity.contact.ChoicePhoneContactsAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成员adapter
 *
 */
public class ChoiceMemberAdp extends CommonSectionAdp<Contacts> {

	private Context context;
	/**
	 * Reassigned in getView before updatePersonView runs, so updatePersonView always works on the
	 * row currently being bound.
	 */
	private ViewHolder holder = null;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * 放置已经选择的成员信息容器
	 */
	private LinearLayout imageLayout;
	/**
	 * 底部确定按钮
	 */
	private Button okBtn;
	private Resources resources;

	/**
	 * Both flags are set only by setChoiceType and stay false if it is never called or gets an
	 * unknown key.
	 */
	private boolean getUser, choiceMany;
	/**
	 * Stores list positions, not ids, so its entries match rows only while mList keeps the same
	 * order.
	 */
	private List<Integer> checkList;

	public ChoiceMemberAdp(Context context, List<Contacts> contactsList) {
		super(context, contactsList);
		this.context = context;
		resources = context.getResources();
		checkList = new ArrayList<Integer>();
	}

	public void setView(LinearLayout imageLayout, Button okBtn, HorizontalScrollView horizontalScrollView) {
		this.imageLayout = imageLayout;
		this.okBtn = okBtn;
		this.horizontalScrollView = horizontalScrollView;
	}

	/**
	 * "typeChoiceoneMember" hides the bottom bar and enables single pick. "typeChoicemanyMember"
	 * shows it and enables multi pick. A null key or a null layout changes nothing.
	 */
	public void setChoiceType(String key, RelativeLayout rlyBottom) {
		if (key != null && rlyBottom != null) {
			if ("typeChoiceoneMember".equals(key)) {
				rlyBottom.setVisibility(View.GONE);// 隐藏底部
				getUser = true;
			} else if ("typeChoicemanyMember".equals(key)) {// 多选
				rlyBottom.setVisibility(View.VISIBLE);// 打开底部
				choiceMany = true;
			}
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are recycled, which is why every visibility and check state is reset below before
		// the per-type logic runs.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_member, null);
			holder = new ViewHolder();
			holder.contactAvatar = (RoundImageView) view.findViewById(R.id.contactAvatar);
			holder.contactName = (TextView) view.findViewById(R.id.contactName);
			holder.txtDivide = (TextView) view.findViewById(R.id.txtDivide);
			holder.txtHeaderLetter = (TextView) view.findViewById(R.id.txtHeaderLetter);
			holder.typeName = (TextView) view.findViewById(R.id.typeName);
			holder.relContent = (RelativeLayout) view.findViewById(R.id.relContent);
			holder.line = view.findViewById(R.id.line);
			holder.boxSelect = (CheckBox) view.findViewById(R.id.boxSelect);
			holder.bottomLine = view.findViewById(R.id.item_line);
			holder.bottomLine2 = view.findViewById(R.id.item_line2);
			holder.search = (LinearLayout) view.findViewById(R.id.search);
			holder.linearfirdivide = (LinearLayout) view.findViewById(R.id.linearfirdivide);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.line.setVisibility(View.GONE);
		final Contacts contacts = mList.get(position);
		String firstLetter = contacts.getFirstLetter();

		holder.txtHeaderLetter.setText(firstLetter);
		holder.txtHeaderLetter.setVisibility(View.GONE);
		holder.txtDivide.setVisibility(View.GONE);
		holder.typeName.setVisibility(View.GONE);
		holder.contactName.setText(contacts.getName());
		holder.relContent.setVisibility(View.VISIBLE);
		holder.linearfirdivide.setVisibility(View.VISIBLE);
		holder.bottomLine.setVisibility(View.GONE);
		holder.bottomLine2.setVisibility(View.GONE);
		holder.boxSelect.setVisibility(View.GONE);

		holder.search.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);

		// 多选时恢复勾选状态；自己和已在部门中的成员不可点击
		if (choiceMany) {
			// Each bind starts enabled and unchecked. The checkbox is then set again from
			// checkList, so a recycled row carries no state over.
			holder.boxSelect.setEnabled(true);
			holder.boxSelect.setChecked(false);

			// The signed-in user is always recorded as preselected in multi mode.
			if (contacts.getOid() != null && contacts.getOid().equals(IBOSApp.user.uid)) {
				if (!checkList.contains(position)) {
					checkList.add(position);
				}
			}
			// When actionType is 3, ids already in departIds are recorded. Otherwise, ids found in
			// the stored "uidList" are recorded instead.
			if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(contacts.getOid())) {
				if (!checkList.contains(position)) {
					checkList.add(position);
				}
			} else {
				if (contacts.getOid() != null && Tools.getList("uidList").contains(contacts.getOid())) {
					if (!checkList.contains(position)) {
						// 防止重复
						checkList.add(position);
					}
				}
			}
			// Recorded rows for the current user, or for departIds members when actionType is 3,
			// become disabled but stay unchecked. Any other recorded row shows as checked.
			if (checkList.contains(position)) {
				if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(contacts.getOid())) {
					// 默认状态填补圆圈
					holder.boxSelect.setEnabled(false);
				} else if (contacts.getOid() != null && contacts.getOid().equals(IBOSApp.user.uid)) {
					holder.boxSelect.setEnabled(false);
				} else {
					holder.boxSelect.setChecked(true);
				}
			}

		}

		// Phone contacts get a fixed icon. bottomLine2 set here may be hidden again by the
		// itemType and last-row checks further down.
		if (Contacts.TYPE_MOBILECONTACT.equals(contacts.getType())) {
			holder.contactAvatar.setImageResource(R.drawable.ic_mobile_contacts);
			holder.bottomLine2.setVisibility(View.VISIBLE);
		} else if (Contacts.TYPE_WECHAT.equals(contacts.getType())) {
			holder.contactAvatar.setImageResource(R.drawable.ic_wechat_friend);
		} else if (Contacts.TYPE_CROP.equals(contacts.getType())) {
			String oid = contacts.getOid();
			// An oid of "-1" turns the row into a bare divider, and "-2" into a company section
			// header. Both hide the clickable content.
			if ("-1".equals(oid)) {
				holder.txtDivide.setVisibility(View.VISIBLE);
				holder.relContent.setVisibility(View.GONE);
				holder.txtHeaderLetter.setVisibility(View.GONE);

			} else if ("-2".equals(oid)) {
				holder.typeName.setVisibility(View.VISIBLE);
				holder.typeName.setText(resources.getString(R.string.corp));
				holder.relContent.setVisibility(View.GONE);
				holder.txtDivide.setVisibility(View.GONE);

				holder.line.setVisibility(View.VISIBLE);
			} else {
				// A company row placed right after a row of a different type also shows the
				// divider and company section title.
				if (position >= 1) {
					Contacts contac = mList.get(position - 1);
					String type = contac.getType();
					if (!type.equals(contacts.getType())) {
						holder.txtDivide.setVisibility(View.VISIBLE);
						holder.typeName.setVisibility(View.VISIBLE);
						holder.line.setVisibility(View.VISIBLE);
						holder.typeName.setText(resources.getString(R.string.corp));
					}
				}
				// A join status of 0 hides the company row. The itemType check below can make it
				// visible again.
				if (contacts.getJoinstatus() == 0) {
					// 待审核不显示
					holder.relContent.setVisibility(View.GONE);
				} else {
					// 审核通过 显示
					holder.relContent.setVisibility(View.VISIBLE);
				}
				holder.bottomLine2.setVisibility(View.VISIBLE);
				// The string concatenation always hands a String to the loader, with the company
				// default image as the placeholder.
				LoadImageUtil.displayImage("" + contacts.getCorp().getLogo(), holder.contactAvatar, R.drawable.ic_company_default);
			}

		} else if (Contacts.TYPE_NO_CROP.equals(contacts.getType())) {
			holder.txtDivide.setVisibility(View.GONE);
			holder.relContent.setVisibility(View.GONE);
			holder.contactAvatar.setImageResource(R.drawable.add_company);
		} else if (Contacts.TYPE_PERSON.equals(contacts.getType())) {
			// 消除重复代码，调用方法协调布局
			updatePersonView(position);
		}

		// The position stored in the tag is what MyClickListener reads to find the tapped contact.
		holder.relContent.setTag(position);
		holder.relContent.setOnClickListener(new MyClickListener());

		// Runs after the type branches and so takes precedence over their relContent choice:
		// itemType 0 shows the content unless oid is "-1", and any other itemType hides both
		// content and divider.
		int itemViewType = contacts.getItemType();
		if (itemViewType == 0) {
			if ("-1".equals(contacts.getOid())) {
				holder.txtDivide.setVisibility(View.VISIBLE);
				holder.relContent.setVisibility(View.GONE);
				holder.txtHeaderLetter.setVisibility(View.GONE);
			} else {
				holder.relContent.setVisibility(View.VISIBLE);
			}
		} else {
			holder.txtDivide.setVisibility(View.GONE);
			holder.relContent.setVisibility(View.GONE);
		}

		// The row with type "searchEditText" shows only the search bar, and tapping it opens the
		// search screen.
		if ("searchEditText".equals(contacts.getType())) {
			holder.search.setVisibility(View.VISIBLE);
			holder.relContent.setVisibility(View.GONE);
			holder.linearfirdivide.setVisibility(View.GONE);
			holder.search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search();
				}
			});
		}

		// The last row never shows either bottom separator, whatever the branches above set.
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomLine2.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 修改布局重复代码
	 *
	 * @param position 位置
	 */
	private void updatePersonView(int position) {
		Contacts contacts = mList.get(position);
		if (position >= 1) {
			Contacts con = mList.get(position - 1);
			String letter = contacts.getFirstLetter();
			// A change of first letter within the same type shows the letter header. A change of
			// type shows the full section header with the special-attention title plus the letter.
			if (!TextUtils.isEmpty(con.getType()) && contacts.getType().equals(con.getType())) {
				if (!con.getFirstLetter().equals(letter)) {
					holder.txtHeaderLetter.setVisibility(View.VISIBLE);
				}
			} else {
				holder.txtDivide.setVisibility(View.VISIBLE);
				holder.typeName.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.txtHeaderLetter.setVisibility(View.VISIBLE);
				holder.typeName.setText(resources.getString(R.string.special_attention));
			}
			// Multi pick shows the checkbox with one separator style; single pick uses the other
			// separator.
			if (choiceMany) {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.boxSelect.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLine2.setVisibility(View.VISIBLE);
			}
			LoadImageUtil.displayImage(contacts.getAvatar(), holder.contactAvatar, R.drawable.ic_avatar_default);
		}
	}

	/**
	 * Opens CommonSearchAty in member-choice mode, passing single or multi according to
	 * choiceMany.
	 */
	protected void search() {
		Bundle bundle = new Bundle();
		if (choiceMany) {
			bundle.putInt("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_MANY);
		} else {
			bundle.putInt("key_search_manyorsingle", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE_SINGLE);
		}
		bundle.putInt("key_search_type", CommonSearchAty.VALUE_SEARCH_MEMBER_CHOICE);
		Tools.changeActivity(mContext, CommonSearchAty.class, bundle);

	}

	/**
	 * Scans rows in order and returns the index of the first whose first letter equals key, or -1.
	 * For example, with rows A, A, B and key "B", it returns 2.
	 */
	public int getSection(String key) {
		int section = -1;
		Contacts contacts;
		for (int i = 0; i < getCount(); i++) {
			contacts = mList.get(i);
			String sortStr = contacts.getFirstLetter();
			if (!TextUtils.isEmpty(sortStr) && sortStr.equals(key)) {
				section = i;
				break;
			}
		}
		return section;
	}

	class ViewHolder {
		RoundImageView contactAvatar;
		TextView contactName;
		RelativeLayout relContent;
		TextView txtDivide,typeName, txtHeaderLetter ;
		LinearLayout search,linearfirdivide;
		View line,bottomLine,bottomLine2;
		CheckBox boxSelect;
	}

	/**
	 * Routes a tap on a row's content by contact type. The bundle is rebuilt per tap, so extras
	 * from an earlier tap are not carried over.
	 */
	class MyClickListener implements  View.OnClickListener{
		private CheckBox boxSelect;
		Bundle bundle = null;

		@Override
		public void onClick(View v) {
			// Reads the position stored by getView. The checkbox is then taken as the first child
			// of the tapped RelativeLayout.
			int postion = (Integer) v.getTag();
			RelativeLayout realCon = (RelativeLayout) v;
			boxSelect = (CheckBox) realCon.getChildAt(0);
			final Contacts contacts = mList.get(postion);
			final String type = contacts.getType();
			bundle = new Bundle();
			// Phone contacts open ChoicePhoneContactsAty with the current pick mode. If neither
			// mode flag is set, the bundle is empty.
			if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_MOBILECONTACT)) {
				// 通迅录
				if (getUser) {
					bundle.putString("typeDepartChoiceMemberkey", "typeChoiceoneMember");
				} else if (choiceMany) {
					bundle.putString("typeDepartChoiceMemberkey", "typeChoicemanyMember");
				}
				Tools.changeActivity(mContext, ChoicePhoneContactsAty.class, bundle);
			} else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_WECHAT)) {
				// 微信好友
				bundle = new Bundle();
				if (getUser) {
					bundle.putString("typeActionofDepartment", "typeChoiceoneMember");
					Tools.changeActivity(mContext, ChoicePhoneBookAty.class, bundle);
				} else {
					Tools.changeActivity(mContext, ChoicePhoneBookAty.class);
				}
			} else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_CROP)) {
				// 进入联系单位
				bundle = new Bundle();
				if (getUser) {
					bundle.putString("typeActionofDepartment", "typeChoiceoneMember");
				} else {
					bundle.putString("typeActionofDepartment", "selectMember");
				}
				bundle.putSerializable("corp", contacts.getCorp());
				Tools.changeActivity(mContext, DepartmentAty.class, bundle);
			} else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_PERSON)) {
				//人员，需要执行所需操作
				if (choiceMany) {
					choiceMember(contacts, boxSelect, postion);
				} else {
					// 单选，关闭页面
					bundle = new Bundle();
					// The cast requires the adapter to have been created with an Activity context.
					Activity aty = (Activity) mContext;
					CommonActivityManager.getInstance().finishAllActivity();
					bundle.putString("uid", contacts.getOid());
					aty.sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
				}
			} else if (Contacts.TYPE_NO_CROP.equals(contacts.getType())) {
				//添加单位
				bundle = new Bundle();
				Tools.changeActivity(mContext, AddContactAty.class, null);
			}
		}
	}


	/**
	 * Ignores a null contact, a null oid, the current user, and, when actionType is 3, anyone
	 * already in departIds. After any toggle the selection strip and OK button are redrawn through
	 * RongMessageUtils.
	 */
	public void choiceMember(Contacts contacts, CheckBox boxSelect, int position) {
		if (contacts != null) {
			if (contacts.getOid() != null && !contacts.getOid().equals(IBOSApp.user.uid)) {
				if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(contacts.getOid())) {// 重复添加
					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}
		if (boxSelect.isChecked()) {
			// Unchecking happens only when the id is in the stored "uidList"; otherwise the tap
			// leaves the row checked.
			if (Tools.getList("uidList").contains(contacts.getOid())) {
				boxSelect.setChecked(false);
				// The Integer cast makes this call List.remove(Object), which removes the stored
				// position value rather than the element at that index.
				checkList.remove((Integer) position);
				Tools.removeMember(contacts.getOid());
			}
		} else {
			boxSelect.setChecked(true);
			checkList.add(position);
			// A new selection goes into checkList and is also converted and appended to the
			// application-wide memberList.
			IBOSApp.memberList.add(Tools.objToMember(contacts));
		}
		RongMessageUtils.addView(context, horizontalScrollView, imageLayout, okBtn);
	}
}
