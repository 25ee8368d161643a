/*
 * Binds each MobileContacts item to an item_contact row showing name, phone number, avatar and a
 * first-letter header, for a list grouped by letter. getView shows the header only on the first
 * row of each letter by comparing the item with the one before it. getSection lets a letter index
 * find where a letter starts.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import java.util.List;

/**
 * 联系人
 */
public class FindFriendAdapter extends CommonAdp<MobileContacts>{

	public FindFriendAdapter(Context context, List<MobileContacts> contactList) {
		super(context,contactList);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contact, parent, false);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.contact_layout);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.contactavatar);
			holder.contactName = (TextView) convertView.findViewById(R.id.contactname);
			holder.kuWork = (ImageView) convertView.findViewById(R.id.kuwork);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.header = (TextView) convertView.findViewById(R.id.con_header);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MobileContacts con = mList.get(position);
		
			// The header is shown by default and hidden below when the previous item has the same
			// first letter. For letters A, A, B, only rows 0 and 2 show a header.
			holder.header.setText(con.getFirstLetter());
			holder.header.setVisibility(View.VISIBLE);
		// Reset before the check below, because a recycled row may still show the icon from an
		// earlier contact.
		holder.kuWork.setVisibility(View.GONE);
		holder.contactName.setText(con.getContactName());
		holder.phone.setText(con.getPhoneNumber());
		LoadImageUtil.displayImage(con.getAvatarUrl(), holder.avatar, R.drawable.ic_avatar_default);
		
		if (getCount()>1) {
			if (position>0) {
				MobileContacts contac = mList.get(position-1);
				// An item whose first letter fails ObjectUtil.isNotEmpty keeps its header even
				// when the previous item has the same value.
				if(ObjectUtil.isNotEmpty(con.getFirstLetter()) && con.getFirstLetter().equals(contac.getFirstLetter())){
					holder.header.setVisibility(View.GONE);
				}
			}
		}

		//是否可以添加到库
		if(1 == con.getIsKuwork()){
			holder.kuWork.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	
	
	/**
	 * Scans from the top and returns the index of the first item whose first letter equals key, or
	 * -1 when none matches.
	 */
	public int getSection(String key){
		for (int i = 0; i < getCount(); i++) {
			MobileContacts contact = mList.get(i);
			String sortStr = contact.getFirstLetter();
			if(sortStr.equals(key)){
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * 内部类控件提高效率
	 */
	class ViewHolder {
		RelativeLayout layout;
		RoundImageView avatar;
		TextView contactName;
		ImageView kuWork;
		TextView phone;
		TextView header;
	}
}
