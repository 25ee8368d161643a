/*
 * Binds a sorted contacts list into rows with category and first-letter section headers, for
 * picking members in single- or multi-select mode; the list mixes phone-contact, company,
 * colleague and other entry types. setChoiceType fixes the mode, setView wires the bottom avatar
 * strip and confirm button, and getView rebinds recycled rows by resetting every part before
 * applying the row's type. Picks live in app-wide state: IBOSApp.memberList plus the lists
 * Tools.getList returns for "uidList" and "imgList". checkList records checked positions for
 * redraws. A row tap opens a sub-screen, toggles a member through choiceMember, or in
 * single-select mode closes the screen and broadcasts the chosen uid.
 */
package cn.obvizo.ui.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.ui.company.CompanyContactAty;
import cn.obvizo.ui.contact.AddContactAty;
import cn.obvizo.ui.contact.ChoicePhoneContactsAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人模块通用适配器类
 * 
 */
public class ChoiceMemberAdp extends CommonAdp<Contacts> {
	/**
	 * Holder of the row being bound; updatePersonView depends on getView having set it for the
	 * same position.
	 */
	private ViewHolder holder = null;
	private Context context;
	private Resources resources;
	private LinearLayout imageLayout;
	private Button okBtn;
	/**
	 * getUser marks single-select and choiceMany marks multi-select; both start false, and
	 * setChoiceType only ever sets one of them to true.
	 */
	private boolean getUser;
	private boolean choiceMany;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Positions in mList that are shown as checked; they index the current list, so they stay
	 * meaningful only while mList keeps its order.
	 */
	private List<Integer> checkList;
	private boolean isLook ;

	public ChoiceMemberAdp(Context context, List<Contacts> contactsList) {
		super(context, contactsList);
		this.context = context;
		resources = context.getResources();
		checkList = new ArrayList<Integer>();
	}

	/** 设置底部已选列表相关的控件 */
	public void setView(LinearLayout imageLayout, Button okBtn,
			HorizontalScrollView horizontalScrollView) {
		this.imageLayout = imageLayout;
		this.okBtn = okBtn;
		this.horizontalScrollView = horizontalScrollView;
		// Replaces any click listener on the confirm button with a call to
		// RongMessageUtils.createDiscussion, passing null as the second argument.
		this.okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RongMessageUtils.createDiscussion(context, null);
			}
		});

	}
	/**
	 * 设置选人类型（单选或多选）
	 * @param type
	 * @param rlyBottom
	 */
	public void setChoiceType(String type, RelativeLayout rlyBottom){
		
		// A null type or bar leaves the mode unchanged, and so does a type string that matches
		// neither value.
		if(type == null || rlyBottom == null)
			return;
		
		if("typeChoiceoneMember".equals(type)){
			rlyBottom.setVisibility(View.GONE);
			getUser = true;
		}else if("typeChoicemanyMember".equals(type)){
			rlyBottom.setVisibility(View.VISIBLE);
			choiceMany = true;
		}
	}

	/***
	 * 获取成员数据
	 * @return
	 */
	public List<Contacts> getContactsList(){
		// Returns the adapter's own list object, so a caller's changes to it affect the rows
		// shown.
		return mList;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and stored in its tag; recycled rows fetch the
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_member, null);
			holder = new ViewHolder();
			holder.contactAvatar = (RoundImageView) convertView
					.findViewById(R.id.contactAvatar);
			holder.contactName = (TextView) convertView
					.findViewById(R.id.contactName);
			holder.firdivide = (LinearLayout) convertView
					.findViewById(R.id.firdivide);
			holder.headerLetter = (TextView) convertView
					.findViewById(R.id.headerLetter);
			holder.serdivide = (LinearLayout) convertView
					.findViewById(R.id.serdivide);

			holder.typeName = (TextView) convertView
					.findViewById(R.id.typeName);
			holder.noCorp = (TextView) convertView
					.findViewById(R.id.txtNoCorpTip);
			holder.relContent = (RelativeLayout) convertView
					.findViewById(R.id.relContent);
			holder.line = (View) convertView.findViewById(R.id.line);
			holder.nums = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.boxSelect = (CheckBox) convertView
					.findViewById(R.id.boxSelect);
			holder.bottomLine = convertView.findViewById(R.id.item_line);
			holder.bottomLine2 = convertView.findViewById(R.id.item_line2);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every visibility and text is reset here, because a recycled row may still show the
		// headers, lines or checkbox of the item it last displayed.
		holder.line.setVisibility(View.GONE);
		// 获取数据
		Contacts contacts = mList.get(position);

		// 初始化
		holder.headerLetter.setText(contacts.getFirstLetter());
		holder.headerLetter.setVisibility(View.GONE);
		holder.serdivide.setVisibility(View.GONE);
		holder.firdivide.setVisibility(View.GONE);
		holder.typeName.setVisibility(View.GONE);
		holder.noCorp.setVisibility(View.GONE);
		holder.nums.setVisibility(View.GONE);
		holder.contactName.setText(contacts.getName());
		holder.contactName.setCompoundDrawables(null, null, null, null);
		holder.relContent.setVisibility(View.VISIBLE);
		holder.bottomLine.setVisibility(View.GONE);
		holder.bottomLine2.setVisibility(View.GONE);
		holder.boxSelect.setVisibility(View.GONE);
		// In multi-select the checked state is recomputed each bind: a position is recorded if,
		// under actionType 3, the contact is already in departIds, or otherwise if its oid is in
		// uidList.
		if(choiceMany){
			holder.boxSelect.setEnabled(true);
			holder.boxSelect.setChecked(false);
			//解决当前已经是部门下的人并且在选人中不能重选此人
			if(3 == IBOSApp.actionType && IBOSApp.departIds.contains(contacts.getOid())){
				if(!checkList.contains(position)){
					checkList.add(position);
				}
			}else{
				if(contacts.getOid() != null && Tools.getList("uidList").contains(contacts.getOid())){
					if(!checkList.contains(position)){
						checkList.add(position);
					}
				}
			}
			// Existing department members and the logged-in user get a disabled, unchecked box, so
			// neither can be toggled; any other recorded position is shown checked.
			if(checkList.contains(position)){
				if(3 == IBOSApp.actionType && IBOSApp.departIds.contains(contacts.getOid())){
					holder.boxSelect.setEnabled(false);
				}else{
					if(contacts.getOid() != null && contacts.getOid().equals(IBOSApp.user.uid)){
						holder.boxSelect.setEnabled(false);
					}else{
						holder.boxSelect.setChecked(true);
					}
				}
				
			}
		}

		if (Contacts.TYPE_MOBILECONTACT.equals(contacts.getType())) {
			// 数据类型是 手机联系人
			holder.contactAvatar.setImageResource(R.drawable.contacts);

		} else if (Contacts.TYPE_WECHAT.equals(contacts.getType())) {
			// 数据类型是 微信
			holder.relContent.setVisibility(View.GONE);

		} else if (Contacts.TYPE_GROUP.equals(contacts.getType())) {
			// 数据类型是群组
			holder.relContent.setVisibility(View.GONE);

		} else if (Contacts.TYPE_CROP.equals(contacts.getType())) {
			// 数据类型是公司
			if (position > 1) {
				// The company heading shows when the previous row has a different type; the check
				// only runs from position 2, so a company at index 0 or 1 gets no heading.
				Contacts contac = mList.get(position - 1);
				if (!contac.getType().equals(contacts.getType())) {
					holder.firdivide.setVisibility(View.VISIBLE);
					holder.typeName.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
					holder.typeName.setText(resources.getString(R.string.corp));
				}
			}
			
			// A company with joinstatus 0 hides its content row, leaving only any heading visible.
			if(contacts.getJoinstatus() == 0){
				holder.relContent.setVisibility(View.GONE);
			} else{
				holder.relContent.setVisibility(View.VISIBLE);
			}
			holder.bottomLine2.setVisibility(View.VISIBLE);
			// String.valueOf turns a null logo into the text "null", which is then handed to the
			// image loader with the default avatar as placeholder.
			LoadImageUtil.displayImage(new StringBuilder(String.valueOf(contacts.getCorp().getLogo())).toString(), holder.contactAvatar,R.drawable.ic_avatar_default);
		} else if (Contacts.TYPE_NO_CROP.equals(contacts.getType())) {
			holder.firdivide.setVisibility(View.GONE);
			holder.relContent.setVisibility(View.GONE);
			holder.noCorp.setVisibility(View.GONE);
			holder.contactAvatar.setImageResource(R.drawable.add_company);
		} else if (Contacts.TYPE_PERSON.equals(contacts.getType())) {
			// 数据类型是 同事
			updatePersonView(position);
		}
		holder.relContent.setTag(position);

		holder.relContent.setOnClickListener(new MyClickListener());

		// 底部线条 最后一条隐藏

		if (position == getCount() - 1) {
			// Example: in a 10-row list, row 9 hides both bottom lines, whatever its type branch
			// turned on.
			holder.bottomLine.setVisibility(View.GONE);
			holder.bottomLine2.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Only runs from position 1 on, so a colleague at index 0 keeps the defaults reset in getView,
	 * with no avatar or checkbox. A letter header shows when the previous row has the same type
	 * but a different first letter; a change of type shows the category header and the letter
	 * header together. Example: rows with letters A then B give the B row its own header.
	 */
	private void updatePersonView(int position){
		//首字母、头像
		Contacts contacts = mList.get(position);
		if (position >= 1) {
			Contacts con = mList.get(position - 1);
			String letter = contacts.getFirstLetter();
			if (!TextUtils.isEmpty(con.getType())
					&& contacts.getType().equals(con.getType())) {
				if (!con.getFirstLetter().equals(letter)) {
					holder.serdivide.setVisibility(View.VISIBLE);
					holder.headerLetter.setVisibility(View.VISIBLE);
				}
				
			} else {
				// 同事 数据上的类型位数最高的 ，不需要判断
				holder.firdivide.setVisibility(View.VISIBLE);
				holder.typeName.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.serdivide.setVisibility(View.VISIBLE);
				holder.headerLetter.setVisibility(View.VISIBLE);
				holder.typeName.setText(resources
						.getString(R.string.special_attention));
			}
			// Multi-select shows the checkbox and the multi-select divider; single-select shows
			// the other divider.
			if(choiceMany){
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.boxSelect.setVisibility(View.VISIBLE);
			}else{
				holder.bottomLine2.setVisibility(View.VISIBLE);
			}

			LoadImageUtil.displayImage(contacts.getAvatar(), holder.contactAvatar,R.drawable.ic_avatar_default);
		}
	}
	
	/**
	 * Linear scan that returns the index of the first row whose first letter equals str, or -1 if
	 * none matches; for letters A, A, B, a query for B returns 2.
	 */
	public int getSection(String str) {
		for (int i = 0; i < getCount(); i++) {
			Contacts contacts = mList.get(i);
			String sortStr = contacts.getFirstLetter();
			if (!TextUtils.isEmpty(sortStr) && sortStr.equals(str))
				return i;
		}
		return -1;
	}

	/**
	 * 选择成员的方法（点击后把选择的成员添加到list里，底部显示）
	 * 
	 * @param position
	 */
	public void choiceMember(Contacts contacts,CheckBox boxSelect,int position) {
		//当前登录成员不能被选中

		if(contacts == null || contacts.getOid() == null || contacts.getOid().equals(IBOSApp.user.uid)){ return;}
		
		// Under actionType 3, contacts already in the department cannot be toggled.
		if(3 == IBOSApp.actionType && IBOSApp.departIds.contains(contacts.getOid())){//新增部门人员
			return;
		}
		// Unchecking happens only when uidList holds the oid, so a checked box whose contact is
		// missing from uidList stays checked. Checking records the position and appends a
		// converted member to IBOSApp.memberList.
		if(boxSelect.isChecked()){
			if(Tools.getList("uidList").contains(contacts.getOid())){
				boxSelect.setChecked(false);
				// Integer.valueOf makes remove match by value; passing the int would remove by
				// index instead.
				checkList.remove(Integer.valueOf(position));
				Tools.removeMember(contacts.getOid());
			}
		}else{
			boxSelect.setChecked(true);
			checkList.add(position);
			IBOSApp.memberList.add(Tools.objToMember(contacts));
		}

		// Without setView the selection still changes, but the strip and the button are not
		// redrawn.
		if (imageLayout != null) {

			imageLayout.removeAllViews();
			addView();
			
			// Counts every entry in the app-wide memberList, not only this list's rows; three
			// members give 确定(3).
			String msg = "";
			if(IBOSApp.memberList.size()!=0){
				msg = "("+IBOSApp.memberList.size()+")";
			}
			
			okBtn.setText("确定"+msg);
		}
	}

	/** 向底部添加图片*/
	private void addView() {

		// Draws one 35dp square avatar per URL in imgList, then scrolls to the right end once
		// after all are added; a null list leaves the strip empty.
		if (Tools.getList("imgList") == null) {
			return;
		} else {
			for (String imgUrl : Tools.getList("imgList")) {
				ImageView image = new ImageView(mContext);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DisplayUtil.dip2px(mContext, 35.0f),
						DisplayUtil.dip2px(mContext, 35.0f));
				layoutParams.setMargins(8, 0, 8, 0);

				LoadImageUtil.displayImage(imgUrl, image,R.drawable.ic_avatar_default);
				imageLayout.addView(image, layoutParams);

			}

			horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
		}
	}

	class ViewHolder {
		RoundImageView contactAvatar; // 头像
		TextView contactName; // 姓名
		LinearLayout firdivide; // 第一层分割 同事、公司、手机联系人
		LinearLayout serdivide; // 第二层分割 根据首字母
		TextView typeName; // 第一层分割的类型名称 同事、公司、手机联系人
		TextView headerLetter; // 第二层分割的首字母
		TextView noCorp; // 显示暂未加入该公司
		RelativeLayout relContent; // 一条数据内容
		TextView nums; // 显示联系人的数量
		View line; // 第一层分割底部的线
		CheckBox boxSelect; // 多选的复选框
		View bottomLine; // 底部线条 多选 分割条目
		View bottomLine2; // 底部线条 单选 分割条目

	}
	
	/**
	 * Finds the tapped row from the tag set in getView; the checkbox is taken as the first child
	 * of the row layout, so item_member must keep it in that place.
	 */
	class MyClickListener implements View.OnClickListener {
		Bundle bundle = null;
		private CheckBox boxSelect;
		@Override
		public void onClick(View v) {
			int postion = (Integer) v.getTag();
			boxSelect = (CheckBox)((RelativeLayout) v).getChildAt(0);
			Contacts contacts = mList.get(postion);
			String type = contacts.getType();
			bundle = new Bundle();
			if (!TextUtils.isEmpty(type)
					&& type.equals(Contacts.TYPE_MOBILECONTACT)) {
				// The mode key tells the phone-contact screen whether to pick one or many; if
				// neither mode is set, no key is added.
				if (getUser) {
					bundle.putString("typeDepartChoiceMemberkey",
							"typeChoiceoneMember");
				} else if (choiceMany) {
					bundle.putString("typeDepartChoiceMemberkey",
							"typeChoicemanyMember");
				}
				
				Tools.changeActivity(mContext, ChoicePhoneContactsAty.class,bundle);
			} else if (!TextUtils.isEmpty(type)
					&& type.equals(Contacts.TYPE_CROP)) {
				// 公司类型，跳到公司的联系人界面
				bundle.putSerializable("corp", contacts.getCorp());
				// Only joined companies (joinstatus 1) open the company contact screen, and any
				// mode other than single-select is passed on as multi-select.
				if(contacts.getJoinstatus() == 1){
					if (getUser) {
						bundle.putString("typeDepartChoiceMemberkey",
								"typeChoiceoneMember");
					} else {
						
						bundle.putString("typeDepartChoiceMemberkey",
								"typeChoicemanyMember");
					}
					
					Tools.changeActivity(mContext,CompanyContactAty.class, bundle);
				}
				
			} else if (!TextUtils.isEmpty(type)
					&& type.equals(Contacts.TYPE_PERSON)) {
				// 联系人类型，调用选择成员方法
				if (choiceMany) {
					
					choiceMember(contacts,boxSelect,postion);
					
				}  else{
					//单选时关闭当前页面并广播所选成员
					bundle = new Bundle();
					// Single-select requires the adapter's context to be an Activity: it finishes
					// that activity and broadcasts the uid with the same action the department
					// picker uses.
					Activity aty = (Activity)mContext;
					aty.finish();
					bundle.putString("uid",contacts.getOid());
					aty.sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
				}
			}else if(Contacts.TYPE_NO_CROP.equals(contacts.getType())){
				bundle = new Bundle();
				// The add-contact screen is opened with no bundle.
				Tools.changeActivity(mContext,AddContactAty.class,null);
			}
		}
	}

}
