/*
 * Renders one selectable member row for batch operations. bindViewHolder maps the adapter position
 * into the presenter's member list and stores the Member and the raw position as tags for the
 * shared batch click listener. It shows the selection through the select view's selected state.
 * The current user's own row is disabled and has no click listener, so it cannot be chosen.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.DepartMemberManagePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/** 批量操作成员选择
 *
 */
public class CompanySelectMemberProvider implements IRecyclerItemProvider<DepartMemberManagePresenter> {

    static final class DepartMemeberHolder extends BindRecyclerHolder {

        @Bind(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.cb_select)
        Button cbSelect;
        @Bind(R.id.relDepart)
        RelativeLayout relDepart;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }

    @Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new CompanySelectMemberProvider.DepartMemeberHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_select_member, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, DepartMemberManagePresenter presenter) {
        DepartMemeberHolder departHolder = (DepartMemeberHolder) holder;
        // This uses the same joined-member mapping as the plain member row; the unmapped position
        // is stored separately below.
        int fixPosition = presenter.getmJoinedPositionFix().packToSelf(position);
        final Member member = presenter.getmMemberList().get(fixPosition);
        departHolder.itemView.setTag(member);
        // The keyed tag holds the raw adapter position, while the default tag holds the Member.
        departHolder.itemView.setTag(R.id.position_id, position);
        // The app-wide current user's uid is compared with the member's; it must be non-null here,
        // or equals throws.
        if (IBOSApp.user.uid.equals(member.getUid())) {
            departHolder.cbSelect.setSelected(false);
            departHolder.cbSelect.setEnabled(false);
            // The listener is cleared on purpose, because a recycled holder may still carry the
            // batch listener from another member's row.
            departHolder.itemView.setOnClickListener(null);
        } else {
            // Selection is read from the presenter on each bind, so a toggle shows only once the
            // presenter records it and the row is rebound.
            departHolder.cbSelect.setSelected(presenter.isSelectMember(member));
            departHolder.cbSelect.setEnabled(true);
            departHolder.itemView.setOnClickListener(presenter.getBatchOperationClickListener());
        }

        LoadImageUtil.displayImage(member.getAvatar(), departHolder.imgAvatar, R.drawable.ic_avatar_default);
        departHolder.txtDepartName.setText(member.getRealname());
    }
}
