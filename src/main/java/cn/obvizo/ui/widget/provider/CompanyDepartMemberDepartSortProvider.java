/*
 * Renders department rows in a reorderable list for DepartMemberManagePresenter. bindViewHolder
 * maps the adapter position to a department index through the presenter's position fix, looks up
 * the Department in the presenter's list, and shows its name, member count and a fixed
 * organization icon. A row click goes to the presenter's department listener. The sort handle
 * carries the holder so the presenter's drag listener can tell which row to move.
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
import cn.obvizo.ui.mvp.DepartMemberManagePresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class CompanyDepartMemberDepartSortProvider implements IRecyclerItemProvider<DepartMemberManagePresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new DepartMemeberHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_department_sort, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, DepartMemberManagePresenter presenter) {
        DepartMemeberHolder h = (DepartMemeberHolder) holder;
        h.txtDepartNum.setVisibility(View.GONE);
        // The check box, the not-joined icon and the enter arrow are hidden on every bind, so a
        // recycled holder never shows them in this sort list.
        h.boxSelect.setVisibility(View.GONE);
        // packToSelf turns the adapter position into an index into getmDepartList(); the list must
        // have an entry at that index or get throws.
        int fixPosition = presenter.getmDepartPositionFix().packToSelf(position);

        h.imgNotjoin.setVisibility(View.GONE);

        Department depart = presenter.getmDepartList().get(fixPosition);
        // Tagging the row lets the shared department listener find the Department that was tapped.
        h.itemView.setTag(depart);
        h.itemView.setOnClickListener(presenter.getDepartListener());
        // The drag listener is attached to tvSort, so the holder is stored on that view to
        // identify which row is being dragged.
        h.tvSort.setTag(holder);
        h.tvSort.setVisibility(View.VISIBLE);
        h.tvSort.setOnTouchListener(presenter.getDepartDragListener());
        h.txtDepartNum.setVisibility(View.VISIBLE);
        h.imgEnter.setVisibility(View.GONE);
        h.imgAvatar.setImageResource(R.drawable.ic_organization);
        // The count carries the suffix 人, meaning people, e.g. a department with 8 members shows
        // 8人.
        h.txtDepartNum.setText(depart.getMemberamount() + "人");
        h.txtDepartName.setText(depart.getDeptname());
    }

    static final class DepartMemeberHolder extends BindRecyclerHolder {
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
