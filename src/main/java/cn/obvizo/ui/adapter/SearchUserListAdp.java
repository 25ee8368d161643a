/*
 * Lists users from a search, each with avatar, a display name, the mobile number and a view
 * button. The display name is the username, else the real name, else the mobile number. The button
 * carries its user in its tag, so a click opens ContactInfoAty with that user's uid.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.User;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

/**
 * 搜索用户列表适配
 */
public class SearchUserListAdp extends CommonAdp<User> {

    private String name;

    private Bundle share;

    public SearchUserListAdp(Activity paramActivity) {
        super(paramActivity);
    }

    public void setShareType(Bundle share) {
        this.share = share;
    }

    // 搜索用户列表适配
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.msg_item, null);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.imgMsgIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtMsgTitle);
            holder.btnJoin = (Button) convertView.findViewById(R.id.btnJoin);
            holder.btnJoin.setVisibility(View.VISIBLE);
            holder.txtDes = (TextView) convertView.findViewById(R.id.txtMsgContent);
            holder.txtDes.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = mList.get(position);
        // A null entry returns the row without refilling it, so a recycled row keeps whatever user
        // it showed before.
        if (user != null) {
            // String concatenation turns a null avatar into the text null before it reaches
            // LoadImageUtil.
            LoadImageUtil.displayImage(user.getAvatar() + "", holder.logoView, R.drawable.ic_avatar_default);

            name = "";
            // A user with an empty username and a set real name shows the real name. With both
            // empty, the mobile number is shown.
            if (ObjectUtil.isNotEmpty(user.getUsername())) {
                name = user.getUsername();
            } else if (ObjectUtil.isNotEmpty(user.getRealname())) {
                name = user.getRealname();
            } else {
                name = user.getMobile();
            }
            holder.nameView.setText(name);
            holder.txtDes.setText(user.getMobile());

            convertView.findViewById(R.id.btnJoin).setVisibility(View.VISIBLE);
            // The divider is not held in the ViewHolder and is looked up on each call. It is
            // hidden on the last row and shown on all others.
            if (getCount() - 1 == position) {
                convertView.findViewById(R.id.item_line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
            }
            holder.btnJoin.setTag(user);
            holder.btnJoin.setText("查看");
            holder.btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while opening the contact screen is caught and only its stack
                    // trace printed, so a failed click leaves the list as it is.
                    try {
                        User user = (User) v.getTag();
                        Bundle bl = new Bundle();
                        bl.putString("uid", user.getUid());
                        Tools.changeActivity(activity, ContactInfoAty.class, bl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        return convertView;
    }


    /**
     * 视图容器
     */
    private static class ViewHolder {
        ImageView logoView;// 头像
        TextView nameView;// 名称
        TextView txtDes;// 描述
        Button btnJoin;// 查看按钮
    }
}
