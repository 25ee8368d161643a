/*
 * Renders one joined-member row in the department and member management list. newViewHolder
 * inflates the member row layout. bindViewHolder maps the adapter position through the presenter's
 * joined-member mapping and reads that Member from the presenter's member list. It then loads the
 * avatar, sets the real name, and shows the edit icon only when the presenter allows member
 * editing. While touch is enabled, the row's click goes to the presenter's shared member listener,
 * and the Member travels in the view tag.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.DepartMemberManagePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/** 公司成员
 *
 */
public class CompanyMemberProvider implements IRecyclerItemProvider<DepartMemberManagePresenter> {

    /**
     * The fields are package-private so the binder in this package can assign them.
     */
    static final class DepartMemeberHolder extends BindRecyclerHolder {
        @Bind(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.txtDepartNum)
        TextView txtDepartNum;
        @Bind(R.id.imgEnter)
        ImageView imgEnter;
        @Bind(R.id.boxSelect)
        CheckBox boxSelect;
        @Bind(R.id.relDepart)
        RelativeLayout relDepart;
        @Bind(R.id.imgNotjoin)
        ImageView imgNotjoin;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }

    @Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_member, parent, false));
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                                         DepartMemberManagePresenter presenter) {
        // The cast depends on the adapter routing to this provider only holders made by its own
        // newViewHolder.
        DepartMemeberHolder departHolder = (DepartMemeberHolder) holder;
        // The count and checkbox are hidden on every bind because member rows never use them and a
        // recycled holder may still show them.
        departHolder.txtDepartNum.setVisibility(View.GONE);
        departHolder.boxSelect.setVisibility(View.GONE);
        // Members use the joined-member position mapping, so the index is into the member list
        // rather than the adapter.
        int fixPosition = presenter.getmJoinedPositionFix().packToSelf(position);
        departHolder.imgNotjoin.setVisibility(View.GONE);

        // get throws if the mapped index is outside the member list, so the mapping must match the
        // list's current size.
        final Member member = presenter.getmMemberList().get(fixPosition);

        if (presenter.isEnableTouch()) {
            // The shared member listener identifies the clicked member only through this tag.
            departHolder.itemView.setTag(member);
            departHolder.itemView.setOnClickListener(presenter.getMemberListener());
        }
        departHolder.imgEnter.setImageResource(R.drawable.edit_member);
        // Visibility is set on each bind in both directions, so a recycled row follows the current
        // editable flag.
        departHolder.imgEnter.setVisibility(presenter.isMemberEditable() ? View.VISIBLE : View.GONE);
        departHolder.txtDepartNum.setVisibility(View.GONE);

        // The default avatar drawable is passed as the fallback image for the avatar view.
        LoadImageUtil.displayImage(member.getAvatar(), departHolder.imgAvatar, R.drawable.ic_avatar_default);
        departHolder.txtDepartName.setText(member.getRealname());
    }
}
