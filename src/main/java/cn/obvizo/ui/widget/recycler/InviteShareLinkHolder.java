/*
 * View holder for the invite share-link row, with four option areas and a tips text; they are
 * bound in the constructor, so callers can attach listeners right away.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteShareLinkHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as plain View, so any view type works under these ids.
     */
    @Bind(R.id.ll_group_chat)
    public View vGroupChat;
    @Bind(R.id.ll_roster)
    public View vRoster;
    @Bind(R.id.ll_phone_contact)
    public View vPhoneContact;
    @Bind(R.id.ll_card_folder)
    public View vCardFolder;
    @Bind(R.id.tv_tips)
    public TextView tvTips;

    public InviteShareLinkHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
