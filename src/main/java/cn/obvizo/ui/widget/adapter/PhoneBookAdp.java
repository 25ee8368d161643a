/*
 * Backs the phone-book group list, with one fixed "new members" entry prepended at position 0 and
 * the group items shifted down by one. Groups are split into sections by their iscreator value:
 * "1" for groups the user created and anything else for joined groups. Section headers show counts
 * that callers supply through the setters, not counts taken from the list. Tapping the fixed entry
 * opens the join-request screen, and tapping a group opens its detail screen; both are started for
 * a result with the same request code.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.ui.activity.contact.PhoneBookFriendsAty;
import cn.obvizo.ui.activity.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.squareup.picasso.Picasso;

import java.util.Locale;

public class PhoneBookAdp extends CommonAdp<PbGroups> {

    /**
     * Shared by both click targets, so the calling activity receives 55 for either screen.
     */
    private static final int REQUESTCODE = 55;
    private static final int ZERO = 0;

    private Activity activity;
    /**
     * Set together by setApply and only read when binding the fixed row at position 0.
     */
    private boolean APPLY = false;
    private int applyNum;
    /**
     * Shown in the section headers as given; callers must keep them in step with the list.
     */
    private int createGroup;
    private int joinGroup;


    public PhoneBookAdp(Activity context) {
        super(context);
        this.activity = context;
    }

    public void setCreateGroupNum(int createGroup) {
        this.createGroup = createGroup;
    }

    public void setJoinGroupNum(int joinGroup) {
        this.joinGroup = joinGroup;
    }

    /**
     * Adds the fixed entry, so list item i is drawn at position i + 1.
     */
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    public void setApply(boolean isApply, int applyNum) {
        this.APPLY = isApply;
        this.applyNum = applyNum;
    }

    private class ViewHolder {
        public RelativeLayout groups;
        public RoundImageView avatar;
        public TextView name;
        public TextView header;
        public TextView pend;
        public TextView bottom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.phonebook_group, null);
            holder.groups = (RelativeLayout) convertView.findViewById(R.id.item_groups);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.pb_msg_avatar);
            holder.header = (TextView) convertView.findViewById(R.id.pb_header);
            holder.name = (TextView) convertView.findViewById(R.id.pb_msg_top_big);
            holder.bottom = (TextView) convertView.findViewById(R.id.pb_msg_bottom);
            holder.pend = (TextView) convertView.findViewById(R.id.pb_pend_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The fixed entry reflects the pending-request flag and count from setApply.
        if (position == 0) {
            holder.name.setText("新的群友");

            if (APPLY) {
                holder.bottom.setText("你有新的群友加入申请");
                holder.pend.setVisibility(View.VISIBLE);
                // Caps the badge text: 150 shows "99+", 7 shows "7".
                if (applyNum > 99) {
                    holder.pend.setText("99+");
                } else {
                    holder.pend.setText(String.valueOf(applyNum));
                }
            } else {
                holder.bottom.setText("暂无新的申请");
                holder.pend.setVisibility(View.GONE);
            }

            holder.header.setVisibility(View.GONE);
            Picasso.with(activity).load(R.drawable.new_member)
                    .into(holder.avatar);

            holder.groups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    Tools.changeActivityForResult(activity, PhoneBookFriendsAty.class, bundle, REQUESTCODE);
                }
            });
        } else {

            // Hides the badge a recycled row may carry over from the fixed entry.
            holder.pend.setVisibility(View.GONE);
            final PbGroups groups = mList.get(position - 1);

            // The section key is iscreator. A header appears whenever the key differs from the
            // previous item's; position 1 compares against "-1", so the first group always gets a
            // header unless its key is "-1". For keys 1, 1, 0, positions 1 and 3 get the created
            // and joined headers. An unsorted list repeats headers at each change.
            String firstLetter = groups.getIscreator();
            String beforeLetter;
            if (position == 1) {
                beforeLetter = "-1";
            } else {
                PbGroups group = mList.get(position - 2);
                beforeLetter = group.getIscreator();
            }
            if (!firstLetter.equals(beforeLetter)) {
                //标题不同
                if ("1".equals(firstLetter)) {
                    holder.header.setText(String.format(Locale.CHINA, "我发起的 (%d)", createGroup));
                    holder.header.setVisibility(View.VISIBLE);
                    holder.bottom.setText(String.format("%s人  %s 发起", groups.getTotal(), groups.getCreatorname()));
                } else {
                    holder.header.setText("我参与的 (" + joinGroup + ")");
                    holder.header.setVisibility(View.VISIBLE);
                    holder.bottom.setText(String.format("%s人  %s 发起", groups.getTotal(), groups.getCreatorname()));
                }
            } else {    //标题相同
                holder.header.setVisibility(View.GONE);
                holder.bottom.setText(String.format("%s人  %s 发起", groups.getTotal(), groups.getCreatorname()));
            }


            // A group with a logo URL loads it through Picasso; otherwise the type string is
            // parsed to pick a default avatar.
            if (ObjectUtil.isNotEmpty(groups.getLogo())) {
                //图片
                Picasso.with(activity).load(groups.getLogo()).into(holder.avatar);
            } else {
                holder.avatar.setImageResource(setLogo(Integer.valueOf(groups.getType())));
            }
            holder.name.setText(groups.getName());

            // Opens the group's detail screen, passing its pbid.
            holder.groups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("pbid", groups.getPbid());
                    Tools.changeActivityForResult(activity, PhoneBookGroupsAty.class, bundle, REQUESTCODE);
                }
            });
        }

        return convertView;
    }

    /**
     * Maps group types 0 to 3 to default avatars. Any other value gets the avatar of type 3.
     */
    private int setLogo(int type) {
        // The parameter is overwritten with the drawable id and returned.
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
}
