/*
 * Lists the PbGroupUser members of a group with avatar, real name and company name, adding a
 * creator label and a not-activated label based on string flags. Rows are recycled through a
 * ViewHolder. Each bind shows or hides both labels, so a reused row does not keep the previous
 * member's state.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

public class PbGroupUserAdp extends CommonAdp<PbGroupUser> {

    public PbGroupUserAdp(Activity activity) {
        super(activity);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * The last position passed to getView. getPosition returns it, so it reflects the most
     * recently rendered row, not a selected one.
     */
    private int ItemId;

    public int getPosition() {
        return ItemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.ItemId=position;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.item_phonebook_group, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.pb_msg_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.pb_msg_top_big);
            holder.txtpass = (TextView) convertView.findViewById(R.id.pb_msg_top_small);
            holder.middle = (TextView) convertView.findViewById(R.id.pb_msg_middle);
            holder.isclaim=(TextView) convertView.findViewById(R.id.isclaim_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PbGroupUser user = mList.get(position);
        holder.middle.setVisibility(View.VISIBLE);
        holder.name.setText(user.getRealname());
        // Creator flag "1" shows the creator label; any other value hides it.
        if (user.getIscreator().equals("1")) {
            holder.txtpass.setVisibility(View.VISIBLE);
            holder.txtpass.setText("发起人");
        }else {
            holder.txtpass.setVisibility(View.GONE);
        }
        // Claim flag "0" shows the not-activated label; any other value hides it.
        if (user.getIsclaim().equals("0")){
            holder.isclaim.setText("未激活");
            holder.isclaim.setVisibility(View.VISIBLE);
        }else {
            holder.isclaim.setVisibility(View.GONE);
        }
        holder.middle.setText(user.getCorpname());

        LoadImageUtil.displayImage(user.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);
        return convertView;
    }

    private class ViewHolder {
        public RoundImageView avatar;
        public TextView name, middle,txtpass,isclaim;
    }
}
