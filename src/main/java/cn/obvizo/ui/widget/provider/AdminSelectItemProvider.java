/*
 * Renders one selectable admin row for a RemoveAdminPresenter list. newViewHolder inflates
 * item_contact_select_ku into a SearchMixHolder. bindViewHolder fetches the CorpAdmin at that
 * position from the presenter, fills name and avatar, tags the row with the admin and its position
 * for the presenter's shared click listener, and sets the check box from the SelectedMemberHelper
 * singleton. A first-letter header is shown only where the letter differs from the previous item.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.RemoveAdminPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class AdminSelectItemProvider implements IRecyclerItemProvider<RemoveAdminPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new SearchMixHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_contact_select_ku, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, RemoveAdminPresenter presenter) {
        CorpAdmin member = presenter.obtainItem(position);
        SearchMixHolder searchMixHolder = (SearchMixHolder) holder;
        // An admin with an empty uid is shown by mobile number and the default avatar; otherwise
        // by real name, with the avatar loaded from getAvatar() and the default image as fallback.
        if (TextUtils.isEmpty(member.getUid())) {
            searchMixHolder.tvName.setText(member.getMobile());
            searchMixHolder.ivAvatar.setImageResource(R.drawable.ic_avatar_default);
        } else {
            searchMixHolder.tvName.setText(member.getRealname());
            LoadImageUtil.displayImage(member.getAvatar(), searchMixHolder.ivAvatar, R.drawable.ic_avatar_default);
        }
        // One click listener serves all rows, so both tags are set to let it tell which admin and
        // which position was tapped.
        searchMixHolder.itemView.setTag(member);
        searchMixHolder.itemView.setTag(R.id.position_id, position);
        searchMixHolder.itemView.setOnClickListener(presenter.obtainItemClickListener());
        // The check state is read from the shared SelectedMemberHelper on every bind, after
        // converting the admin to a Member, so a recycled holder never keeps a stale tick.
        searchMixHolder.cbSelect.setChecked(SelectedMemberHelper.getInstance().isSelectMember(Member.obtainMember(member)));
        // Reset to visible first, because a recycled holder may still have the header hidden from
        // an earlier bind.
        searchMixHolder.tvLetter.setVisibility(View.VISIBLE);
        // Only from position 2 on is the letter compared with the previous item; positions 0 and 1
        // always show it. E.g. items 2 and 3 both starting with B: item 3 hides its header.
        // getFirstLetter must be non-null here or equals throws.
        if (position > 1) {
            CorpAdmin kuBefore = presenter.obtainItem(position - 1);
            if (member.getFirstLetter().equals(kuBefore.getFirstLetter())) {
                searchMixHolder.tvLetter.setVisibility(View.GONE);
            }
        }
        searchMixHolder.tvLetter.setText(member.getFirstLetter());
    }


    static final class SearchMixHolder extends BindRecyclerHolder {
        @Bind(R.id.ll_label)
        View vLabel;
        @Bind(R.id.contactAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        TextView tvName;
        @Bind(R.id.tv_letter)
        TextView tvLetter;
        @Bind(R.id.cb_select)
        CheckBox cbSelect;

        public SearchMixHolder(View itemView) {
            super(itemView);
        }
    }
}
