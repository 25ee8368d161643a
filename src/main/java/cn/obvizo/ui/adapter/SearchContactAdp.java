/*
 * Renders contact search results grouped by their group label. A header shows only on the first
 * row of each group, and a divider only between rows of the same group. Phone numbers stay hidden
 * except on rows whose group equals the mobile-contacts string resource.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import java.util.List;

public class SearchContactAdp extends CommonAdp<ContactSearchResult> {

	public SearchContactAdp(Activity activity) {
		super(activity);
	}

	public SearchContactAdp(Context mContext, List<ContactSearchResult> mList) {
		super(mContext, mList);
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return null == mList ? 0 : mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		holder.relsearch.setTag(data);
		holder.serchHeader.setText(data.getGroup() + "");
		// Header and divider are shown first and then hidden below as needed, because a recycled
		// row may carry the state of another item.
		holder.serchHeader.setVisibility(View.VISIBLE);
		holder.item_line.setVisibility(View.VISIBLE);

		holder.seachName.setText(data.getRealName() + "");
		holder.searchTel.setText(data.getMobile() + "");
		holder.searchTel.setVisibility(View.GONE);

		holder.isKu.setVisibility(View.GONE);
		LoadImageUtil.displayImage(data.getAvatar(), holder.searchAvatar,
				R.drawable.ic_avatar_default);

		if (data.getIsKuwork() == 1) {
			holder.isKu.setVisibility(View.VISIBLE);
		}

		// For groups A, A, B the headers show on rows 0 and 2, and the dividers on rows 0 and 2.
		// Row 1 loses its line because the next row starts group B, and the last row keeps its
		// line because it has no next row.
		if (position > 0) {
			ContactSearchResult contactSearResultBefore = mList
					.get(position - 1);
			if (contactSearResultBefore.getGroup()
					.equals(data.getGroup())) {
				holder.serchHeader.setVisibility(View.GONE);
			}
		}

		if (position < getCount() - 1&&getCount()>1) {
			ContactSearchResult contactSearResultNext = mList.get(position + 1);
			if (!contactSearResultNext.getGroup()
					.equals(data.getGroup())) {
				holder.item_line.setVisibility(View.GONE);
			}
		}
		// The group label is compared with a localized string resource, so the phone number only
		// shows when the label text matches it exactly.
		if (data.getGroup().equals(mContext.getResources().getString(R.string.mobile_contacts))) {
			holder.searchTel.setVisibility(View.VISIBLE);
			holder.searchTel.setText(data.getMobile());
		}

		return convertView;
	}

	class Holder {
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
