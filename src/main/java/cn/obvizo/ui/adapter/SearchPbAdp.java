/*
 * Shows phone-book members matched by a search string and colors the matched part blue in either
 * the real name or the mobile number. Rows come from the list given to setUserList, not from the
 * inherited list. setEntryStr must be called before rows are drawn, because the search string
 * drives the highlighting. The type given to the constructor decides whether rows are grouped
 * under phone-book name headers.
 */
package cn.obvizo.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchPbAdp extends CommonAdp {
	private List<PbGroupUser> userList;
	/**
	 * One span instance, built once in the constructor from the tab_blue color, is applied to
	 * every highlighted row.
	 */
	private ForegroundColorSpan blueSpan;
	private String EntryStr;
	private String type;

	public void setEntryStr(String entryStr) {
		EntryStr = entryStr;
	}

	public void setUserList(List<PbGroupUser> userList) {
		this.userList = userList;
	}

	public SearchPbAdp(Activity paramContext, String type) {
		super(paramContext);
		this.type = type;
		blueSpan = new ForegroundColorSpan(paramContext.getResources()
				.getColor(R.color.tab_blue));
	}

	public int getCount() {
		return ObjectUtil.isNotEmpty(userList)?userList.size():0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.phonebook_group, null);
			holder.groups = (RelativeLayout) convertView
					.findViewById(R.id.item_groups);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.pb_msg_avatar);
			holder.header = (TextView) convertView.findViewById(R.id.pb_header);
			holder.name = (TextView) convertView
					.findViewById(R.id.pb_msg_top_big);
			holder.bottom = (TextView) convertView
					.findViewById(R.id.pb_msg_bottom);
			holder.isclaim = (TextView) convertView
					.findViewById(R.id.pb_pend_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PbGroupUser user = userList.get(position);

		// With Groups, a header shows on the first row and wherever the phone-book name changes
		// from the row above: names X, X, Y give headers on rows 0 and 2.
		if (type.equals("Groups")) {
			String firstLetter = user.getPbname();
			String nextLetter = "";
			if (position == 0) {
				nextLetter = "-1";
			} else {
				nextLetter = userList.get(position - 1).getPbname();
			}

			if (!firstLetter.equals(nextLetter)) {
				holder.header.setText(user.getPbname());
				holder.header.setVisibility(View.VISIBLE);
			} else {
				holder.header.setVisibility(View.GONE);
			}
		} else if (type.equals("Member")) {
			holder.header.setVisibility(View.GONE);
		}

		if (ObjectUtil.isNotEmpty(user.getAvatar())) {
			Picasso.with(activity).load(user.getAvatar()).into(holder.avatar);
		} else {
			Picasso.with(activity).load(R.drawable.ic_avatar_default)
					.into(holder.avatar);
		}

		// The badge view of the shared layout is reused as a plain unclaimed label, with its
		// background removed and its color set to the hint color.
		if (user.getIsclaim().equalsIgnoreCase("0")) {
			holder.isclaim.setText("未认领");
			holder.isclaim.setTextColor(activity.getResources().getColor(R.color.text_hint_color));
			holder.isclaim.setVisibility(View.VISIBLE);
			holder.isclaim
					.setBackgroundDrawable(null);
		} else {
			holder.isclaim.setVisibility(View.GONE);
		}
		// The name is searched first; the mobile number is highlighted only when the name lacks
		// the search string.
		if (checkStr(user.getRealname()) != -1) {
			setColor(holder.name, checkStr(user.getRealname()), user.getRealname());
			holder.bottom.setText(user.getMobile());
		} else {
			holder.name.setText(user.getRealname());
			setColor(holder.bottom, checkStr(user.getMobile()), user.getMobile());
		}
		return convertView;
	}

	private int checkStr(String str) {
		return str.indexOf(EntryStr);
	}
	
	private void setColor(TextView textView,int start,String textStr){
		SpannableStringBuilder style = new SpannableStringBuilder(textStr);
		// The span covers exactly the matched text: search 13 found at index 3 colors characters 3
		// and 4.
		int end = start + EntryStr.length();
		style.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	private class ViewHolder {
		public RelativeLayout groups;
		public RoundImageView avatar;
		public TextView header;
		public TextView name;
		public TextView bottom;
		public TextView isclaim;
	}

}
