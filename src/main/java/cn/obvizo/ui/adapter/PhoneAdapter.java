/*
 * Shows phone contacts with name, number and avatar, and places a letter header only above the
 * first contact of each first-letter group. Rows whose isKuwork value is 1 also show an extra
 * icon. getSection returns the first row for a letter, so the list is expected to be sorted by
 * first letter for the headers and the jump to be correct.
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

public class PhoneAdapter extends CommonAdp<MobileContacts> {


	public PhoneAdapter(Context context, List<MobileContacts> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row.
			convertView = mInflater.inflate(R.layout.item_contact, parent, false);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.contact_layout);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.contactavatar);
			holder.contactName = (TextView) convertView.findViewById(R.id.contactname);
			holder.kuWork = (ImageView) convertView.findViewById(R.id.kuwork);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.header = (TextView) convertView.findViewById(R.id.con_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MobileContacts contacts = mList.get(position);
		holder.header.setText(contacts.getFirstLetter());
		// The header and icon are reset on every bind, because recycled rows may have hidden or
		// shown them for another contact.
		holder.header.setVisibility(View.VISIBLE);
		holder.kuWork.setVisibility(View.GONE);
		holder.contactName.setText(contacts.getContactName());
		holder.phone.setText(contacts.getPhoneNumber());

		// display the avatar
		LoadImageUtil.displayImage(contacts.getAvatarUrl(), holder.avatar, R.drawable.ic_avatar_default);

		// The header is hidden when this contact shares a non-empty first letter with the row
		// above; for letters A, A, B, only the second row hides it.
		if (getCount() > 1 && position > 0) {
			MobileContacts nextContact = mList.get(position - 1);
			if (ObjectUtil.isNotEmpty(contacts.getFirstLetter()) && contacts.getFirstLetter().equals(nextContact.getFirstLetter())) {
				holder.header.setVisibility(View.GONE);
			}
		}

		if (1 == contacts.getIsKuwork()) {
			holder.kuWork.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout layout;
		RoundImageView avatar;
		TextView contactName;
		ImageView kuWork;
		TextView phone;
		TextView header;
	}

	/**
	 * Linear scan giving the first row whose first letter equals str, or -1 when no row matches.
	 */
	public int getSection(String str) {
		for (int i = 0; i < getCount(); i++) {
			MobileContacts contacts = mList.get(i);
			String sortStr = contacts.getFirstLetter();
			if (sortStr.equals(str)) {
				return i;
			}
		}
		return -1;
	}

}
