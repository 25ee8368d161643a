/*
 * Builds the mixed contacts list: entries for phone contacts, WeChat and groups, company rows, a
 * no-company tip row and personal contacts, each drawn according to its Contacts type. getView
 * first hides every optional part of the recycled row. It then shows section titles, letter
 * headers, count badges and the pending-join clock icon, comparing each item with the one before
 * it. Each row's content view carries its position, which MyClickListener uses to open the
 * matching screen, passing the optional share bundle on.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.ui.chat.GroupListAty;
import cn.obvizo.ui.company.CompanyContactAty;
import cn.obvizo.ui.company.CompanyMessage;
import cn.obvizo.ui.company.EnterpriseAty;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.ui.contact.MobileContactAty;
import cn.obvizo.ui.contact.PhoneBookAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.List;

public class ForFgtContactsAdp extends CommonAdp<Contacts>{
	/**
	 * Holder of the row currently being bound. updatePersonView reads it, so it is only valid
	 * during the getView call that set it.
	 */
	private ViewHolder holder = null;
	private Drawable drawble;
	/**
	 * Optional bundle from the caller. When present it is forwarded to the opened screens, either
	 * as is or under the "from" key.
	 */
	private Bundle shareType;
	private Resources resources;
	
	public void setShareType(Bundle shareType) {
		this.shareType = shareType;
	}
	
	public ForFgtContactsAdp(Context context) {
		super(context);
		this.resources = context.getResources(); 
		init();
	}
	public ForFgtContactsAdp(Context context, List<Contacts> contacts) {
		super(context, contacts);
		this.resources = context.getResources(); 
		init();
	}
	
	private void init(){
		// Bounds are needed because setCompoundDrawables draws a drawable at its own bounds. Here
		// the clock is sized to its minimum width and height.
		drawble = resources.getDrawable(R.drawable.clock_gray);
		drawble.setBounds(0, 0, drawble.getMinimumWidth(), 
				drawble.getMinimumHeight());
	}
	
	/**
	 * 获取联系人列表
	 */
	public List<Contacts> getContactsList() {
		return mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contactfgt, null);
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
			holder.relContent = (RelativeLayout)convertView
					.findViewById(R.id.relContent);
			holder.line = convertView.findViewById(R.id.line);
			holder.bottomLine = convertView.findViewById(R.id.item_line);
			holder.nums = (TextView) convertView
					.findViewById(R.id.tv_nums);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every optional part is reset here because rows are recycled. The type branches below
		// turn on only what the current item needs.
		holder.line.setVisibility(View.GONE);
		holder.bottomLine.setVisibility(View.VISIBLE);
		Contacts con = mList.get(position);
		holder.headerLetter.setText(con.getFirstLetter());
		holder.headerLetter.setVisibility(View.GONE);
		holder.serdivide.setVisibility(View.GONE);
		holder.firdivide.setVisibility(View.GONE);
		holder.typeName.setVisibility(View.GONE);
		holder.noCorp.setVisibility(View.GONE);
		holder.nums.setVisibility(View.GONE);
		holder.contactName.setText(con.getName());
		
		// Clears the clock icon that a recycled company row may still carry.
		holder.contactName.setCompoundDrawables(null, null, null, null);

		if (Contacts.TYPE_MOBILECONTACT.equals(con.getType())) {
			holder.contactAvatar.setImageResource(R.drawable.contacts);
		} else if (Contacts.TYPE_WECHAT.equals(con.getType())) {
			holder.contactAvatar.setImageResource(R.drawable.wechat_member);
			// The count badge appears only for a positive getApplyNums; zero or less leaves it
			// hidden.
			if (con.getApplyNums() > 0) {
				holder.nums.setVisibility(View.VISIBLE);
				holder.nums.setText(String.valueOf(con.getApplyNums()));
			}
		} else if (Contacts.TYPE_GROUP.equals(con.getType())) {
			holder.contactAvatar.setImageResource(R.drawable.con_group);
		} else if (Contacts.TYPE_CROP.equals(con.getType())) {
			// A company row gets the company section title only when the previous item has another
			// type, so only the first company row shows it. A company at position 0 gets neither
			// the title nor the clock icon.
			if (position > 0) {
				Contacts contac = mList.get(position - 1);
				if (!contac.getType().equals(con.getType())) {
					holder.firdivide.setVisibility(View.VISIBLE);
					holder.typeName.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
					holder.typeName.setText(resources.getString(R.string.corp));
				}
				// A join status of 0 puts the gray clock to the right of the company name.
				if(con.getJoinstatus()==0){
					holder.contactName.setCompoundDrawables(null, null, drawble, null);
				}
			}
			if (con.getApplyNums() > 0) {
				holder.nums.setVisibility(View.VISIBLE);
				holder.nums.setText(String.valueOf(con.getApplyNums()));
			}
			LoadImageUtil.displayImage(con.getCorp().getLogo(), holder.contactAvatar, R.drawable.ic_company_default);
		} else if (Contacts.TYPE_NO_CROP.equals(con.getType())) {
			holder.firdivide.setVisibility(View.VISIBLE);
			holder.noCorp.setVisibility(View.VISIBLE);
			holder.contactAvatar.setImageResource(R.drawable.ic_company_default);
			
		} else if (Contacts.TYPE_PERSON.equals(con.getType())) {
			updatePersonView(position);
		}
		
		// MyClickListener reads this position tag to find the clicked item. A new listener is
		// attached on every bind.
		holder.relContent.setTag(position);
		holder.relContent.setOnClickListener(new MyClickListener());
		// The last row hides its bottom line so the list does not end with a divider.
		if(position == getCount()-1){
			holder.bottomLine.setVisibility(View.GONE);
		}
		return convertView;
	}
	

	/**
	 * 设置个人的显示样式
	 */
	private void updatePersonView(int position) {
		Contacts con = mList.get(position);
		// At position 0 no header is shown. If the previous item has the same type, only a change
		// of first letter shows the letter header. If it has another type, this is the first
		// personal row and gets the special-attention section title plus its letter header.
		// Example: company, A, A, B gives the title and A on the first person, nothing on the
		// second and B on the third.
		if (position > 0) {
			Contacts contac = mList.get(position-1);
			String letter = con.getFirstLetter();
			
			if(!TextUtils.isEmpty(contac.getType()) && con.getType().equals(contac.getType())){
				if (!contac.getFirstLetter().equals(letter)) {
					holder.serdivide.setVisibility(View.VISIBLE);
					holder.headerLetter.setVisibility(View.VISIBLE);
				}
			}else{
				holder.firdivide.setVisibility(View.VISIBLE);
				holder.typeName.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.serdivide.setVisibility(View.VISIBLE);
				holder.headerLetter.setVisibility(View.VISIBLE);
				holder.typeName.setText(resources.getString(R.string.special_attention));
			}
		}
		LoadImageUtil.displayImage(con.getAvatar(), holder.contactAvatar, R.drawable.ic_avatar_default);
	}

	class MyClickListener implements android.view.View.OnClickListener{
		/**
		 * Assigned by the group, company, person and no-company branches; the WeChat branch passes
		 * it as it stands.
		 */
		Bundle bundle = null;
		@Override
		public void onClick(View v) {
			// Position stored on the content view in getView.
			int postion = (Integer) v.getTag();
			Contacts con = mList.get(postion);
			String type = con.getType();
			if(!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_MOBILECONTACT)){
				if(ObjectUtil.isNotEmpty(shareType)){
					Tools.changeActivity(mContext, MobileContactAty.class, shareType);
				}else{
					Tools.changeActivity(mContext, MobileContactAty.class, null);
				}
			}else if(!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_WECHAT)){
				Tools.changeActivity(mContext, PhoneBookAty.class, bundle);
			}else if(!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_GROUP)){
				bundle = new Bundle();
				bundle.putString("type", "choose_group_name");
				if(ObjectUtil.isNotEmpty(shareType)){
					bundle.putBundle("from", shareType);
				}
				Tools.changeActivity(mContext, GroupListAty.class, bundle);
			}else if(!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_CROP)){
				bundle = new Bundle();
				if(ObjectUtil.isNotEmpty(shareType)){
					bundle.putBundle("from", shareType);
				}
				bundle.putSerializable("corp", con.getCorp());
				// A joined company (status 1) with role 0, 1 or 2 opens the company contacts
				// screen. Status 0 opens the company message screen marked corp_notJoin. Any other
				// status or role opens nothing.
				if(con.getJoinstatus()==1){
					if(con.getRole()==1||con.getRole()==2){
						Tools.changeActivity(mContext, CompanyContactAty.class, bundle);
					}else if(con.getRole()==0){
						Tools.changeActivity(mContext, CompanyContactAty.class, bundle);
					}
				}else if(con.getJoinstatus()==0){
					bundle.putString("type", "corp_notJoin");					
					Tools.changeActivity(mContext, CompanyMessage.class, bundle);
				}
			}else if(!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_PERSON)){
				bundle = new Bundle();
				if(ObjectUtil.isNotEmpty(shareType)){
					bundle.putBundle("from", shareType);
				}
				bundle.putString("uid", con.getOid());
				Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
			}else if(Contacts.TYPE_NO_CROP.equals(con.getType())){
				bundle = new Bundle();
				bundle.putString("type", "contacts");
				Tools.changeActivity(mContext, EnterpriseAty.class, bundle);
			}
		}
		
	}
	class ViewHolder {
		RoundImageView contactAvatar;
		TextView contactName;
		LinearLayout firdivide;
		LinearLayout serdivide;
		TextView headerLetter;
		TextView typeName;
		TextView nums;
		TextView noCorp;
		RelativeLayout relContent;
		View line;
		View bottomLine;
	}
	
	/**
	 * Returns the index of the first item whose first letter is non-empty and equals key, or -1.
	 * Items with an empty letter are skipped.
	 */
	public int getSection(String key){
		for (int i = 0; i < getCount(); i++) {
			Contacts con = mList.get(i);
			String sortStr = con.getFirstLetter();
			if(!TextUtils.isEmpty(sortStr) && sortStr.equals(key)){
				return i;
			}
		}
		return -1;
	}
}
