/*
 * Backs the contact search result list, binding each result's name, avatar and mobile number to a
 * row. In type 1, results are grouped by their group label. A header appears where the group
 * changes, the divider before the next group is hidden, a badge marks results with isKuwork 2, and
 * the phone number shows in the mobile-contacts group. Tapping a row reads the result back from
 * the row's tag and opens the contact info screen. It passes the mobile contact object for the
 * mobile-contacts group and the uid otherwise.
 */
package cn.obvizo.ui.widget.adapter;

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

public class SearchContactAdp extends CommonAdp<ContactSearchResult> {

    private int type = 0;

    public SearchContactAdp(Context context, List<ContactSearchResult> mList) {
        super(context, mList);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // Treats a null list as empty.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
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
        ContactSearchResult data = mList.get(position);
        // The tag carries the row's data to the shared click handler; a new listener is attached
        // on each bind.
        holder.relsearch.setTag(data);
        holder.relsearch.setOnClickListener(new ItemOnclickListener());

        // Header, number and badge are hidden by default, and the divider is shown, so recycled
        // views start clean before type 1 turns parts on.
        holder.serchHeader.setText(String.format("%s", data.getGroup()));
        holder.serchHeader.setVisibility(View.GONE);
        holder.item_line.setVisibility(View.VISIBLE);
        holder.seachName.setText(String.format("%s", data.getRealName()));
        holder.searchTel.setText(String.format("%s", data.getMobile()));
        holder.searchTel.setVisibility(View.GONE);
        holder.isKu.setVisibility(View.GONE);
        LoadImageUtil.displayImage(data.getAvatar(), holder.searchAvatar, R.drawable.ic_avatar_default);

        //type==1时 显示分组标题与酷办公标识
        if (type == 1) {
            if (data.getIsKuwork() == 2) {
                holder.isKu.setVisibility(View.VISIBLE);
            }

            // For groups X, X, Y, headers show at rows 0 and 2, and the divider is hidden at row 1
            // because the next row starts a new group.
            if (position == 0) {
                //type==1，开启标题头部
                holder.serchHeader.setVisibility(View.VISIBLE);
            } else if (position > 0) {
                ContactSearchResult before = mList.get(position - 1);
                if (!before.getGroup().equals(data.getGroup())) {
                    holder.serchHeader.setVisibility(View.VISIBLE);
                }
            }
            if (position < getCount() - 1 && getCount() > 1) {
                ContactSearchResult next = mList.get(position + 1);
                if (!next.getGroup().equals(data.getGroup())) {
                    //隐藏分割线
                    holder.item_line.setVisibility(View.GONE);
                }
            }

            // Matches the group against the localized mobile-contacts string, so the label and
            // resource must agree.
            if (data.getGroup().equals(mContext.getResources().getString(R.string.mobile_contacts))) {
                holder.searchTel.setVisibility(View.VISIBLE);
                holder.searchTel.setText(data.getMobile());
            }

        } else if (type == 2) {


        }

        return convertView;
    }

    class Holder {
        RelativeLayout relsearch;
        TextView serchHeader;
        CheckBox btnCheck;
        RoundImageView searchAvatar;
        TextView seachName;
        TextView searchTel;
        View item_line;
        ImageView isKu;
    }


    private class ItemOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ContactSearchResult data = null;
            try {
                data = (ContactSearchResult) v.getTag();
                if (data == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            // Results from the mobile-contacts group pass the whole mobile contact, which has no
            // uid here; other results pass only their uid.
            if (mContext.getResources().getString(R.string.mobile_contacts).equals(data.getGroup())) {
                bundle.putSerializable("mobile_contact", data.getMobileContact());
            } else {
                bundle.putString("uid", data.getUid());
            }
            Tools.changeActivity(mContext, ContactInfoAty.class, bundle);
        }
    }
}
