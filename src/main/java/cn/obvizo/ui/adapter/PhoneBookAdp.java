/*
 * Lists phone-book groups under a fixed first row for new member applications, so row 0 is that
 * entry and row n shows the group at index n-1 of the inherited list. getView fills recycled rows
 * through a ViewHolder and starts a section header wherever a group's creator flag differs from
 * the group before it. When a group has no logo, getView falls back to a drawable chosen by group
 * type. setType and setApply hold state that only the first row reads: the value passed on to the
 * friends screen and the pending-application badge.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.ui.contact.PhoneBookFriendsAty;
import cn.obvizo.ui.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

public class PhoneBookAdp extends CommonAdp<PbGroups> {
	private static final int ZERO = 0;
	/**
	 * Both row clicks start their screen for a result with this code, so the result comes back to
	 * the activity given to the constructor with 55 for either row.
	 */
	private static final int REQUESTCODE = 55;
	private int applyNum;
	private boolean APPLY = false;
	private String type;
	private Activity activity;

	public PhoneBookAdp(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// One extra row for the new-members entry, so an empty group list still yields one row.
		return super.getCount() + 1;
	}

	/**
	 * Feeds the first row: with apply false it shows the no-applications text and hides the badge;
	 * with true it shows applyNum in the badge.
	 */
	public void setApply(boolean apply, int applyNum) {
		this.APPLY = apply;
		this.applyNum = applyNum;
	}

	@Override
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
			holder.pend = (TextView) convertView
					.findViewById(R.id.pb_pend_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == ZERO) {
			holder.name.setText("新的群友");
			if (!APPLY) {
				holder.bottom.setText("暂无新的申请");
				holder.pend.setVisibility(View.GONE);

			} else {
				holder.bottom.setText("你有新的群友加入申请");
				holder.pend.setVisibility(View.VISIBLE);

				// Caps the badge text: 150 shows as 99+, 42 shows as 42.
				if (applyNum > 99) {
					holder.pend.setText("99+");
				} else {
					holder.pend.setText(String.valueOf(applyNum));
				}
			}

			// Visibility is set on every path because row views are recycled between the first row
			// and group rows.
			holder.header.setVisibility(View.GONE);
			Picasso.with(activity).load(R.drawable.new_member)
					.into(holder.avatar);

			holder.groups.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("MyGroups", type);
					Tools.changeActivityForResult(activity,
							PhoneBookFriendsAty.class, bundle, REQUESTCODE);

				}
			});
		} else {
			// Shift by one to skip the new-members row: position 3 reads list index 2.
			final PbGroups groups = mList.get(position - 1);
			holder.pend.setVisibility(View.GONE);
			String firstLetter = groups.getIscreator();
			String nextLetter;

			// The first group compares against the placeholder -1, so it gets a header unless its
			// flag is itself -1. Later groups compare with the group just above: flags 1, 1, 0
			// give headers on the first and third group.
			if (position == 1) {
				nextLetter = "-1";
			} else {
				final PbGroups Ngroups = mList.get(position - 2);
				nextLetter = Ngroups.getIscreator();
			}
			if (!firstLetter.equals(nextLetter)) {
				if ("1".equals(firstLetter)) {
					holder.header.setText("我发起的");
					holder.header.setVisibility(View.VISIBLE);
					holder.bottom.setText(groups.getTotal() + "人");

				} else {
					holder.header.setText("我参与的");
					holder.header.setVisibility(View.VISIBLE);
					holder.bottom.setText(groups.getTotal() + "人 · "
							+ groups.getCreatorname() + " 发起");

				}
			} else {
				holder.header.setVisibility(View.GONE);
				holder.bottom.setText(groups.getTotal() + "人");

			}
			if (ObjectUtil.isNotEmpty(groups.getLogo())) {
				Picasso.with(activity).load(groups.getLogo())
						.into(holder.avatar);
			} else {
				// The type string is parsed as an integer, so it must hold digits.
				holder.avatar.setImageResource(setLogo(Integer.valueOf(groups
						.getType())));
			}
			holder.name.setText(groups.getName());
			holder.groups.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("pbid", groups.getPbid());
					Tools.changeActivityForResult(activity,
							PhoneBookGroupsAty.class, bundle, REQUESTCODE);

				}
			});
		}
		return convertView;
	}

	/**
	 * Maps group types 0 to 3 to their default avatar drawables. Any other value gets the avatar of
	 * type 3.
	 */
	private int setLogo(int type) {

		switch (type) {
		case 0:
			type = R.drawable.pb_exp_ava;
			break;
		case 1:
			type = R.drawable.pb_sch_ava;
			break;
		case 2:
			type = R.drawable.pb_hob_ava;
			break;
		case 3:
		default:
			type = R.drawable.pb_oth_ava;
			break;
		}

		return type;

	}

	private class ViewHolder {
		public RelativeLayout groups;
		public RoundImageView avatar;
		public TextView header;
		public TextView name;
		public TextView bottom;
		public TextView pend;
	}
}
