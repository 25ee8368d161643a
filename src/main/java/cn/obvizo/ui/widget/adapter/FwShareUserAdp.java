/*
 * Shows the people an item is shared with as an avatar grid that ends with an add entry and a
 * remove entry. A user's type decides how the row draws and what tapping it does. The remove entry
 * asks the host to turn on delete mode. In delete mode each ordinary user shows a delete icon that
 * reports its row position to the host. The add entry copies the current users into app-wide state
 * before opening the member picker.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.FwUser;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.choice.ChoiceMemberAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class FwShareUserAdp extends CommonAdp<FwUser> {
    private DeleteModeOnClickListener deleteModeListener;
    private DeleteOnClickListener deleteListener;
    /**
     * Changed from outside through setDelete. The icons change only when rows are bound again.
     */
    private boolean DELETE = false;

    public FwShareUserAdp(Context context) {
        super(context);
    }

    public void setDeleteModeOnClickListener(DeleteModeOnClickListener DeleteModeOnClickListener) {
        deleteModeListener = DeleteModeOnClickListener;

    }

    public void setDeleteOnClickListener(DeleteOnClickListener DeleteOnClickListener) {
        deleteListener = DeleteOnClickListener;
    }

    public void setDelete(boolean delete) {
        this.DELETE = delete;
    }

    public boolean getDelete() {
        return DELETE;
    }

    public interface DeleteOnClickListener {
        /**
         * Receives the row position of the tapped user.
         */
        public void deleteOnclik(int id);
    }

    public interface DeleteModeOnClickListener {
        public void DeleteModeOnclik();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fw_person, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.imgPersonAvatar);
            holder.name = (TextView) convertView.findViewById(R.id.txtPersonName);
            holder.delete = (ImageView) convertView.findViewById(R.id.person_del);
            holder.word = (TextView) convertView.findViewById(R.id.person_del_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FwUser user = mList.get(position);
        holder.name.setText(user.getRealname());
        // The control entries show a selector drawable instead of an avatar and never show a
        // delete icon.
        if ("add".equals(user.getType())) {
            holder.delete.setVisibility(View.GONE);
            LoadImageUtil.displayImage(null, holder.avatar, R.drawable.btn_add_selector);
        } else if ("remove".equals(user.getType())) {
            holder.delete.setVisibility(View.GONE);
            LoadImageUtil.displayImage(null, holder.avatar, R.drawable.btn_delete_selector);
        } else {
            LoadImageUtil.displayImage(user.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);
            // The listener is set on every bind because a recycled row may now stand for a
            // different position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.deleteOnclik(position);
                }
            });
            if (DELETE) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        }
        // The label beside the delete icon always has the same visibility as the icon.
        holder.word.setVisibility(holder.delete.getVisibility());
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("remove".equals(user.getType())) {
                    // Delete mode starts only if it is not already on and the list has more than
                    // two entries. With just the two control entries, the tap does nothing.
                    if (!DELETE && mList.size() > 2) {
                        deleteModeListener.DeleteModeOnclik();
                    }
                } else if ("add".equals(user.getType())) {
                    // The picker cannot be opened while delete mode is on.
                    if (!DELETE) {
                        addMemberToShare();
                    }
                }

            }
        });
        return convertView;
    }

    protected void addMemberToShare() {
        // Clears the group-chat members and the app-wide member list, then sets the app-wide
        // action type and update flag before launching the picker.
        IBOSContext.getInstance().getGroupChatMembers().clear();
        List<Member> memberList = IBOSApp.memberList;
        IBOSApp.actionType = 3;
        IBOSApp.isUpdate = false;
        memberList.clear();
        if (mList != null && mList.size() > 0) {
            List<FwUser> userList=new ArrayList<FwUser>();
            userList.addAll(mList);
            // Dropping the last two entries of the copy assumes the two control entries sit at the
            // end of the list.
            userList.remove(userList.size()-1);
            userList.remove(userList.size()-1);
            IBOSApp.departIds.clear();
            // Each remaining user is converted to a Member, and its uid also goes into departIds,
            // so the picker receives the current share list.
            for (int i = 0; i < userList.size(); i++) {
                Member member = Tools.objToMember(userList.get(i));
                IBOSApp.departIds.add(member.getUid());
                memberList.add(member);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("typeChoiceMemberkey", "typeChoicemanyMember");
        Tools.changeActivity(mContext, ChoiceMemberAty.class, bundle);
    }

    private class ViewHolder {
        RoundImageView avatar;
        TextView name;
        ImageView delete;
        TextView word;
    }
}
