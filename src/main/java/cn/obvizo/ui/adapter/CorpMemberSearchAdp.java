/*
 * Renders contact search results as list rows and opens a contact's detail screen when a row is
 * tapped. getView fills each row from the list held by CommonAdp and reuses a Holder stored in the
 * row's tag. It hides the group header, shows the divider only inside a group, and shows the phone
 * number only for the mobile-contacts group. Each row's clickable layout carries its result as a
 * tag. The shared ItemOnclickListener reads that tag back and sends either the serialized mobile
 * contact or the uid to ContactInfoAty.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.List;

/**
 * 
 * @description：成员搜索适配器
 * 
 */
public class CorpMemberSearchAdp extends CommonAdp<ContactSearchResult> {

	/**
	 * Takes no list, so mList can stay null until the base class is given one; getCount treats
	 * that as an empty list.
	 */
	public CorpMemberSearchAdp(Activity context) {
		super(context);
	}

	public CorpMemberSearchAdp(Context context, List<ContactSearchResult> list) {
		super(context,list);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked to index into it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up once per inflated row and cached in the tag; recycled rows skip the
		// findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search, null);
			holder = new Holder();
			holder.serchHeader = (TextView) convertView.findViewById(R.id.serchHeader);
			holder.relsearch = (RelativeLayout) convertView.findViewById(R.id.relsearch);
			holder.btnCheck = (CheckBox) convertView.findViewById(R.id.btnCheck);
			holder.searchAvatar = (RoundImageView) convertView.findViewById(R.id.searchAvatar);
			holder.seachName = (TextView) convertView.findViewById(R.id.searchName);
			holder.searchTel = (TextView) convertView.findViewById(R.id.searchTel);
			holder.isKu = (ImageView) convertView.findViewById(R.id.isKu);
			holder.item_line = convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ContactSearchResult data = mList.get(position);
		// The result is stored on the clickable layout so ItemOnclickListener can recover it from
		// the clicked view.
		holder.relsearch.setTag(data);
		holder.relsearch.setOnClickListener(new ItemOnclickListener());
		// Appending "" turns a null group into the text "null" instead of failing in setText.
		holder.serchHeader.setText(data.getGroup() + "");
		holder.serchHeader.setVisibility(View.VISIBLE);
		holder.item_line.setVisibility(View.VISIBLE);
		holder.seachName.setText(data.getRealName() + "");
		holder.searchTel.setText(data.getMobile() + "");
		// The number is hidden on every bind, so a recycled row that last showed a mobile contact
		// does not keep its number; it is shown again below only for that group.
		holder.searchTel.setVisibility(View.GONE);
		LoadImageUtil.displayImage(data.getAvatar(), holder.searchAvatar, R.drawable.ic_avatar_default);
		// 隐藏分组标题
		holder.serchHeader.setVisibility(View.GONE);
		// The divider is hidden when the next row starts another group. For groups [A, A, B], row
		// 0 keeps its line, row 1 hides it, and the last row never enters this check, so it keeps
		// its line.
		if (position < getCount() - 1 && getCount() > 1) {
			ContactSearchResult next = mList.get(position + 1);
			if (!next.getGroup().equals(data.getGroup())) {
				// 下一项与当前项分组不同时隐藏分隔线
				holder.item_line.setVisibility(View.GONE);
			}
		}
		// 如果是手机联系人里的，显示手机号码
		if (data.getGroup().equals(mContext.getResources().getString(R.string.mobile_contacts))) {
			// This uses the same comparison against the mobile_contacts string as the click
			// listener, so displayed numbers and the extra sent on tap agree.
			holder.searchTel.setVisibility(View.VISIBLE);
			holder.searchTel.setText(data.getMobile());
		}
		return convertView;
	}

	class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ContactSearchResult contact = null;
			try {
				// This tag was set in getView; a tag that is not a ContactSearchResult fails the
				// cast and is caught below.
				contact = (ContactSearchResult) v.getTag();
				if (contact == null)
					return;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Mobile contacts are passed whole under "mobile_contact"; every other group passes
			// only its "uid" string.
			Bundle bundle = new Bundle();
			if (contact.getGroup().equals(mContext.getResources().getString(R.string.mobile_contacts))) {
				bundle.putSerializable("mobile_contact", contact.getMobileContact());
			} else {
				bundle.putString("uid", contact.getUid());
			}
			Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
		}

	}

	/**
	 * Row views are cached per inflated row; btnCheck and isKu are looked up but not touched in
	 * getView.
	 */
	class Holder {// 定义控件
		TextView serchHeader;
		RelativeLayout relsearch;
		CheckBox btnCheck;
		RoundImageView searchAvatar;
		TextView seachName;
		TextView searchTel;
		ImageView isKu;
		View item_line;
	}

}
