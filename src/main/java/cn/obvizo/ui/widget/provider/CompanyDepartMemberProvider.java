/*
 * Binds rows of the department and member browsing list, where presenter.getItem returns either a
 * Department or a Member for each adapter position. Department rows show an organization icon, a
 * member count and an arrow, and they respond to the presenter's department listener. Member rows
 * show an avatar and a name and use the member listener. Section headers come from comparing the
 * presenter's corrected position with its department and member counts. They line up only when
 * departments come first, then joined members, then unjoined ones.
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
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class CompanyDepartMemberProvider implements IRecyclerItemProvider<BaseDepartMemeberPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, BaseDepartMemeberPresenter presenter) {

        DepartMemeberHolder holder = (DepartMemeberHolder) vh;
        // The holder is reused across both row kinds, so optional views are hidden first and each
        // branch shows only what it needs. boxSelect is never shown in this list.
        holder.line.setVisibility(View.GONE);
        holder.txtDepartNum.setVisibility(View.GONE);
        holder.boxSelect.setVisibility(View.GONE);
        // Header checks use this corrected index, while the item is fetched by the raw adapter
        // position.
        int fixedPosition = presenter.getPositionFix().packToSelf(position);
        holder.imgNotjoin.setVisibility(View.GONE);

        Object item = presenter.getItem(position);
        if (item instanceof Department) {
            Department depart = (Department) item;

            // The row tag carries the item so that the presenter's shared listeners can tell which
            // department was tapped.
            holder.itemView.setTag(depart);
            holder.itemView.setOnClickListener(presenter.getDepartListener());
            if (fixedPosition == 0) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("部门");
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            holder.txtDepartNum.setVisibility(View.VISIBLE);
            // Both image views are set explicitly because a member row on the same holder may have
            // left an edit icon or a loaded avatar behind.
            holder.imgEnter.setImageResource(R.drawable.ic_right_arrow);
            holder.imgEnter.setVisibility(View.VISIBLE);
            holder.imgAvatar.setImageResource(R.drawable.ic_organization);
            holder.txtDepartNum.setText(depart.getMemberamount() + "人");
            holder.txtDepartName.setText(depart.getDeptname());

        } else if (item instanceof Member) {
            Member member = (Member) item;

            holder.itemView.setTag(member);

            holder.itemView.setOnClickListener(presenter.getMemberListener());

            // With 2 departments and 4 joined members, for example, corrected index 2 shows the
            // members header with the count 4. Index 6 shows the unjoined header if that member's
            // status is "0". Any other row with status "0" only shows the not-joined marker.
            if (fixedPosition == presenter.getDepartSize()
                    && !member.getStatus().equals("0")) {
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("成员" + "(" + presenter.getMemberSize() + ")");
            } else if (fixedPosition == presenter.getDepartSize() + presenter.getMemberSize() && member.getStatus().equals("0")) {
                holder.imgNotjoin.setVisibility(View.VISIBLE);
                holder.txtHead.setVisibility(View.VISIBLE);
                holder.txtHead.setText("未加入" + "(" + presenter.getUnJoinSize() + ")");
            } else if (member.getStatus().equals("0")) {
                holder.imgNotjoin.setVisibility(View.VISIBLE);
                holder.txtHead.setVisibility(View.GONE);
            } else {
                holder.txtHead.setVisibility(View.GONE);
            }
            holder.imgEnter.setImageResource(R.drawable.edit_member);
            // The edit icon appears on member rows only when the presenter reports members as
            // editable.
            holder.imgEnter.setVisibility(presenter.isMemberEditable() ? View.VISIBLE : View.GONE);
            holder.txtDepartNum.setVisibility(View.GONE);
            LoadImageUtil.displayImage(member.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
            holder.txtDepartName.setText(member.getRealname());
        }
    }


    final static class DepartMemeberHolder extends BindRecyclerHolder {

        @Bind(R.id.txtHead)
        TextView txtHead;
        @Bind(R.id.line)
        View line;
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

}
