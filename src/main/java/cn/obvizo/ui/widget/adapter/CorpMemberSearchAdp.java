/*
 * Lists contact search results grouped by a group label, and opens the matching person's contact
 * page when a row is tapped. getView reuses rows through a Holder tag, fills name and avatar,
 * hides the divider under the last row of each group, and shows the phone number only for results
 * whose group equals the mobile_contacts string resource. The row's click area carries the
 * ContactSearchResult itself as tag, which ItemOnclickListener reads to pass its uid on.
 */
package cn.obvizo.ui.widget.adapter;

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
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.List;

public class CorpMemberSearchAdp extends CommonAdp<ContactSearchResult> {
	public CorpMemberSearchAdp(Activity activity) {
		super(activity);
	}

	public CorpMemberSearchAdp(Context context, List<ContactSearchResult> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search, null);
			holder = new Holder();
			holder.serchHeader = (TextView) convertView
					.findViewById(R.id.serchHeader);
			holder.relsearch = (RelativeLayout) convertView
					.findViewById(R.id.relsearch);
			holder.btnCheck = (CheckBox) convertView
					.findViewById(R.id.btnCheck);
			holder.searchAvatar = (RoundImageView) convertView
					.findViewById(R.id.searchAvatar);
			holder.seachName = (TextView) convertView
					.findViewById(R.id.searchName);
			holder.searchTel = (TextView) convertView
					.findViewById(R.id.searchTel);
			holder.isKu = (ImageView) convertView.findViewById(R.id.isKu);
			holder.item_line = convertView.findViewById(R.id.item_line);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ContactSearchResult data = mList.get(position);
		// The whole result is stored as the tag, so the click handler needs no position lookup.
		holder.relsearch.setTag(data);
		holder.relsearch.setOnClickListener(new ItemOnclickListener());
		holder.serchHeader.setText(""+data.getGroup());
		holder.serchHeader.setVisibility(View.VISIBLE);
		holder.item_line.setVisibility(View.VISIBLE);
		// Concatenating with "" turns a null name or mobile into the text "null" instead of
		// throwing.
		holder.seachName.setText(""+data.getRealName());
		holder.searchTel.setText(""+data.getMobile());
		// The phone number starts hidden because a recycled row may still show one, and is shown
		// again below only for mobile contacts.
		holder.searchTel.setVisibility(View.GONE);
		LoadImageUtil.displayImage(data.getAvatar(), holder.searchAvatar, R.drawable.ic_avatar_default);
		holder.serchHeader.setVisibility(View.GONE);
		// The divider stays unless the next row starts a different group; e.g. groups [A, A, B]:
		// row 0 keeps its line, row 1 hides it, and row 2, being last, keeps it.
		if (position < getCount() - 1 && getCount() > 1) {
			ContactSearchResult next = mList.get(position+1);
			if (!next.getGroup().equals(data.getGroup())) {
				holder.item_line.setVisibility(View.GONE);
			}
		}
		if (data.getGroup().equals(mContext.getResources().getString(R.string.mobile_contacts))){
			holder.searchTel.setVisibility(View.VISIBLE);
			holder.searchTel.setText(data.getMobile());
		}
		return convertView;
	}

	class ItemOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ContactSearchResult t = null;
			try {
				t = (ContactSearchResult) v.getTag();
				// A null tag ends the click without opening any screen.
				if (t == null) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bundle bundle = new Bundle();
			// ContactInfoAty receives only the uid under the "uid" key.
			bundle.putString("uid", t.getUid());
			Tools.changeActivity(mContext,ContactInfoAty.class, bundle);
		}
	}



	class Holder {
		TextView serchHeader;
		RelativeLayout relsearch;
		CheckBox btnCheck;
		ImageView isKu;
		RoundImageView searchAvatar;
		TextView seachName;
		TextView searchTel;
		View item_line;
	}

}
