/*
 * Binds one row of the member-sorting list, where every row shows a member's avatar and real name
 * plus a drag handle. The presenter supplies the member list, the position correction, the click
 * listener and the drag listener, and this provider wires them onto the holder's views. Holders
 * are reused between rows, so each bind sets the visibility of every optional view again instead
 * of relying on its previous state.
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

public class CompanyDepartMemberMemberSortProvider implements IRecyclerItemProvider<DepartMemberManagePresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_member_sort, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, DepartMemberManagePresenter presenter) {

        DepartMemeberHolder holder = (DepartMemeberHolder) vh;
        holder.txtDepartNum.setVisibility(View.GONE);
        holder.boxSelect.setVisibility(View.GONE);
        // The adapter position is passed through the presenter's
        // getmJoinedPositionFix().packToSelf before it indexes getmMemberList(), so the list index
        // can differ from the adapter position.
        int fixedPosition = presenter.getmJoinedPositionFix().packToSelf(position);
        holder.imgNotjoin.setVisibility(View.GONE);

        Member item = presenter.getmMemberList().get(fixedPosition);
        // The member is stored as the row tag so that the single shared click listener can tell
        // which member was tapped.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(presenter.getMemberListener());

        holder.tvSort.setVisibility(View.VISIBLE);
        // 拖动此处进行成员排序
        holder.tvSort.setTag(holder);
        holder.tvSort.setOnTouchListener(presenter.getMemberDragListener());
        holder.imgEnter.setVisibility(View.GONE);

        holder.txtDepartNum.setVisibility(View.GONE);

        LoadImageUtil.displayImage(item.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);

        holder.txtDepartName.setText(item.getRealname());
    }

    final static class DepartMemeberHolder extends BindRecyclerHolder {

        @Bind(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.txtDepartNum)
        TextView txtDepartNum;
        @Bind(R.id.tv_sort)
        TextView tvSort;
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
