/*
 * Displays users from a search as rows holding only an avatar and a real name, using the shared
 * search row layout.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.User;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

/**
 * The base adapter is used without a type argument, so each item is cast to User in getView, and a
 * non-User item fails there with a ClassCastException.
 */
public class SearchFriendAdp extends CommonAdp {

	public SearchFriendAdp(Context context) {
		super(context);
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
			
			holder.searchAvatar = (RoundImageView) convertView
					.findViewById(R.id.searchAvatar);
			holder.seachName = (TextView) convertView
					.findViewById(R.id.searchName);
			holder.searchTel = (TextView) convertView
					.findViewById(R.id.searchTel);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		User user = (User) mList.get(position);

		LoadImageUtil.displayImage(user.getAvatar(), holder.searchAvatar,
				R.drawable.ic_avatar_default);

		holder.seachName.setText(user.getRealname());
		// The phone line is hidden on every row, which also clears it on recycled rows.
		holder.searchTel.setVisibility(View.GONE);

		return convertView;
	}

	class Holder {
		TextView serchHeader;
		RelativeLayout relsearch;
		RoundImageView searchAvatar;
		TextView seachName;
		TextView searchTel;
	}
}
