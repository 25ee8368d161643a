/*
 * Lists the CorpInfo entries of the presenter's invite list. Each row shows the logo, short name,
 * a description built from the entry's real name, and a status label. The adapter stores no data
 * of its own: the count and every bind read the presenter's list afresh. Both click listeners also
 * come from the presenter, which finds the tapped row from the position stored in the view's tag.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.mvp.InviteMeListPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class InviteMeListAdapter extends RecyclerView.Adapter {
    private InviteMeListPresenter mPresenter;
    public InviteMeListAdapter(InviteMeListPresenter presenter){
        mPresenter=presenter;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inviteme_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is fetched again on every bind, so it must not change size between getItemCount
        // and binding unless a notify call follows.
        CorpInfo item = mPresenter.getInviteMeList().get(position);
        InviteListHolder inviteListHolder = (InviteListHolder)holder;
        // The row and the status view both carry the position as a tag, so the presenter's shared
        // listeners can tell which entry was tapped.
        inviteListHolder.itemView.setTag(position);
        inviteListHolder.itemView.setOnClickListener(mPresenter.getJoinCorpItemListener());
        inviteListHolder.tvName.setText(item.getShortname());
        inviteListHolder.tvDesc.setText(mPresenter.getInviteDesc(item.getRealname()));
        LoadImageUtil.displayImage(item.getLogo(), inviteListHolder.ivAvatar, R.drawable.ic_company_default);
        inviteListHolder.tvStatus.setText(mPresenter.getInviteStatusDesc(item));
        // Status 0 gets white text on a blue circle. Any other status gets hint-coloured text and
        // background resource 0, which removes the background so a recycled row does not keep the
        // button look.
        inviteListHolder.tvStatus.setTextColor(holder.itemView.getResources().getColor(item.getStatus()==0?R.color.white:R.color.text_hint_color));
        inviteListHolder.tvStatus.setBackgroundResource(item.getStatus()==0? R.drawable.btn_blue_circle:0);
        inviteListHolder.tvStatus.setTag(position);
        inviteListHolder.tvStatus.setOnClickListener(mPresenter.getJoinCorpListener());
    }

    @Override
    public int getItemCount() {
        // The presenter's list must not be null, since its size is read directly.
        return mPresenter.getInviteMeList().size();
    }


    static final class InviteListHolder extends BindRecyclerHolder {
        /**
         * 头像
         */
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        /**
         * 公司名称
         */
        @Bind(R.id.tv_contactName)
        TextView tvName;
        /**
         * 邀请状态描述
         */
        @Bind(R.id.tv_desc)
        TextView tvDesc;
        /**
         * 加入按钮状态
         */
        @Bind(R.id.tv_status)
        TextView tvStatus;

        InviteListHolder(View itemView) {
            super(itemView);
        }
    }
}
